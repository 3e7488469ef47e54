/*
 * Response to a batch delete of questions. It holds the list of question ids and a message and
 * hint string, and each value has a plain getter and setter.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

import java.util.ArrayList;

public class DelQuestionBatchResp implements AdapterItem {

    /**
     * Starts as an empty list, so getQuestionIds returns non-null until setQuestionIds passes
     * null. The setter stores the caller's list itself, not a copy.
     */
    private ArrayList<String> questionIds = new ArrayList<String>();
    private String message;
    private String hint;

    public ArrayList<String> getQuestionIds() {
        return questionIds;
    }

    public String getMessage() {
        return message;
    }

    public String getHint() {
        return hint;
    }

    public void setQuestionIds(ArrayList<String> questionIds){
        this.questionIds = questionIds;
    }

    public void setMessage(String message){
        this.message = message;
    }

    public void setHint(String hint){
        this.hint = hint;
    }
}
