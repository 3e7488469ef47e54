package com.telvito.birthdayplus.api;

import adapter.AdapterItem;
import common.ExplainItem;

import app.forum.OrderItem;

import java.util.ArrayList;

public class InterlocutionAskPayResp implements AdapterItem {

    private String title;

    private int price;

    private ArrayList<OrderItem> answers = new ArrayList<OrderItem>();

    /**
     * tags has no default, so getTags returns null until setTags is called.
     */
    private ArrayList<ExplainItem> tags;

    private String desc;

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }

    public ArrayList<OrderItem> getAnswers() {
        return answers;
    }

    public ArrayList<ExplainItem> getTags() {
        return tags;
    }

    public String getDesc() {
        return desc;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setAnswers(ArrayList<OrderItem> answers) {
        this.answers = answers;
    }

    /**
     * Marks as paid every answer whose quantity equals the chosen order's quantity and unmarks the
     * rest, so several answers with equal quantities are all marked. order must be non-null.
     */
    public void selectAnswer(OrderItem order){
        for(OrderItem answer : answers){
            answer.setPaid(answer.getQuantity() == order.getQuantity());
        }
    }

    public void setNote(String note){

    }

    public void setTags(ArrayList<ExplainItem> tags) {
        this.tags = tags;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
