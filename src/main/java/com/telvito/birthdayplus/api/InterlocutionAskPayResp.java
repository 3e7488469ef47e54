/*
 * Data for a paid-question dialog: title, price, description, a list of priced answer options, tag
 * and notice explain items, a uri, notice text, a link uri and a count of options shown at first.
 * All options live in one answers list; setAnswers and setItems both replace it, and getAnswers
 * and getPriceOptions both return it. selectAnswer, also reached through selectOption, marks
 * options as paid by matching quantity.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;
import common.ExplainItem;

import app.forum.OrderItem;

import java.util.ArrayList;

public class InterlocutionAskPayResp implements AdapterItem {

    private String title;

    private int price;

    /**
     * Starts empty, so a selection does nothing until a list is set. The setters store the
     * caller's list itself, not a copy.
     */
    private ArrayList<OrderItem> answers = new ArrayList<OrderItem>();

    /**
     * tags and notices stay null until their setters run, unlike answers, which starts as an empty
     * list.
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
     * Sets each answer's paid flag to whether its quantity equals the quantity of the given order,
     * so one call both marks and clears. With quantities 1, 5 and 10, passing an order of quantity
     * 5 leaves only the middle answer paid. Two answers with the same quantity are both marked. A
     * null order throws NullPointerException when the list is not empty.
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

    private String uri;
    private String notice;
    private int firstShowNum;
    private String linkUri;
    private ArrayList<ExplainItem> notices;

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * The "uri" value; the pay dialog hands it on as the chosen reward's action uri.
     */
    public String getRewardId() {
        return uri;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setFirstShowNum(int firstShowNum) {
        this.firstShowNum = firstShowNum;
    }

    /**
     * How many price options show before the list is expanded.
     */
    public int getMaxVisible() {
        return firstShowNum;
    }

    public void setLinkUri(String linkUri) {
        this.linkUri = linkUri;
    }

    public String getRedirectUrl() {
        return linkUri;
    }

    // The price options are the parsed "items"; they share the answers list and its selection.
    public void setItems(ArrayList<OrderItem> items) {
        this.answers = items;
    }

    public ArrayList<OrderItem> getPriceOptions() {
        return answers;
    }

    public void selectOption(OrderItem option) {
        selectAnswer(option);
    }

    public void setNotices(ArrayList<ExplainItem> notices) {
        this.notices = notices;
    }

    public ArrayList<ExplainItem> getExplainItems() {
        return notices;
    }
}
