/*
 * Groups a titled list of ECardEntity cards, together with a link (uri) and instruction text, as
 * one AdapterItem that can also be serialized. setCards and setList both store the given list
 * reference rather than a copy, so later changes to the caller's list show up here.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class ECardResp implements AdapterItem,Serializable {
    String title;
    /**
     * Null until setCards or setList runs; getCards returns this same list.
     */
    ArrayList<ECardEntity> cards;

    public String getTitle() {
        return title;
    }

    public ArrayList<ECardEntity> getCards() {
        return cards;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCards(ArrayList<ECardEntity> cards) {
        this.cards = cards;
    }

    public void setMessage(String message) {
        
    }

    /** The card parsers' name for the cards. */
    public void setList(ArrayList<ECardEntity> cards) {
        this.cards = cards;
    }

    private String uri;
    private String instructions;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }
}
