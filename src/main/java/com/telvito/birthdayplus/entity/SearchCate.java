/*
 * Describes one search category: a keyword, an id, a title and its list of hot words. Several
 * setters write fields that already have setters: setCate writes keyword, setId writes cateId,
 * setLabel writes title and setItems writes words.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchCate implements Serializable {
    private String keyword;
    private int cateId;
    private String title;
    private ArrayList<SearchHotWordV2Entity> words = new ArrayList<>();

    public ArrayList<SearchHotWordV2Entity> getWords() {
        return words;
    }

    public String getTitle() {
        return title;
    }

    public int getCateId() {
        return cateId;
    }

    public void setKeyword(String k) {
        keyword = k;
    }

    public void setPageNum(int pageNum) {
    }

    /**
     * Copies the category's current keyword onto every word, so setKeyword or setCate has to run
     * before this call for the words to carry it. A null list throws when the loop iterates over
     * it.
     */
    public void setWords(ArrayList<SearchHotWordV2Entity> words) {
        this.words = words;
        for (SearchHotWordV2Entity w : words) {
            w.setKeyword(keyword);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    private int line;

    public void setCate(String keyword) {
        this.keyword = keyword;
    }

    public void setId(int cateId) {
        this.cateId = cateId;
    }

    /**
     * Unlike setWords, this does not copy the keyword onto the words.
     */
    public void setItems(ArrayList<SearchHotWordV2Entity> words) {
        this.words = words;
    }

    public void setLabel(String title) {
        this.title = title;
    }

    public void setLine(int line) {
        this.line = line;
    }
}
