/*
 * Stores only the evaluated flag, which reads false until setEvaluated is called.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

public class EvaluteResp implements AdapterItem {

    private boolean evaluated;

    public boolean isEvaluated() {
        return evaluated;
    }

    public void setTag(String tag) {

    }

    public void setNote(String note) {

    }

    public void setCount(int count) {

    }

    public void setEvaluated(boolean evaluated) {
        this.evaluated = evaluated;
    }
}
