/*
 * Payment options for a paid question: a title, a remark, a list of price options, a list of extra
 * options and a uri. Each list has two setter names and two getter names over one field. For
 * options these are setOptions/setPrices and getOptions/getPrices; for extraOptions they are
 * setExtraOptions/setSenior and getExtraOptions/getOperatorOptions. Selection walks one list and
 * sets each option's selected flag by comparing it with the tapped option, either by id or by
 * index.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

import app.forum.PayOption;

import java.util.ArrayList;

public class InterlocutionPayResp implements AdapterItem {

    private String title;
    /**
     * Both lists start empty, so selecting an option before a list is set changes nothing.
     */
    private ArrayList<PayOption> options = new ArrayList<>();
    private String remark;
    private ArrayList<PayOption> extraOptions = new ArrayList<>();
    private int amount;

    public String getTitle() {
        return title;
    }

    public ArrayList<PayOption> getOptions() {
        return options;
    }

    public String getRemark() {
        return remark;
    }

    public ArrayList<PayOption> getExtraOptions() {
        return extraOptions;
    }

    public int getAmount() {
        return amount;
    }

    public void setTitle(String title){
        this.title = title;
    }
    public void setAmount(int amount) {

    }

    public void setOptions(ArrayList<PayOption> options) {
        this.options = options;
    }

    public void setExtraOptions(ArrayList<PayOption> extraOptions) {
        this.extraOptions = extraOptions;
    }

    /**
     * Marks each option selected only when its id equals the given option's id, and clears all the
     * others. It walks only options and never touches extraOptions.
     */
    public void selectOption(PayOption option){
        for(PayOption opt : options){
            opt.setSelected(opt.getId() == option.getId());
        }
    }

    public void selectExtraOption(PayOption option){
        for(PayOption opt : extraOptions){
            opt.setSelected(opt.getId() == option.getId());
        }
    }

    private String uri;
    private int firstShowNum;
    private int code;
    private String message;

    // The parser fills "prices" into options and "senior" into extraOptions; the pay dialog reads
    // them under these names.
    public ArrayList<PayOption> getPrices() {
        return options;
    }

    public void setPrices(ArrayList<PayOption> prices) {
        this.options = prices;
    }

    public ArrayList<PayOption> getOperatorOptions() {
        return extraOptions;
    }

    public void setSenior(ArrayList<PayOption> senior) {
        this.extraOptions = senior;
    }

    // The parsed options carry their list position as index (their id stays 0), so the tapped
    // option is matched by index.
    public void selectPrice(PayOption option) {
        // For example, with options at indexes 0, 1 and 2 and index 1 tapped, only the second
        // option ends up selected. A null option throws NullPointerException when the list is not
        // empty.
        for (PayOption opt : options) {
            opt.setSelected(opt.getIndex() == option.getIndex());
        }
    }

    /**
     * Walks only extraOptions, so a selection here leaves the selected flags in options as they
     * were.
     */
    public void selectOperatorOption(PayOption option) {
        for (PayOption opt : extraOptions) {
            opt.setSelected(opt.getIndex() == option.getIndex());
        }
    }

    public String getUrl() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setFirstShowNum(int firstShowNum) {
        this.firstShowNum = firstShowNum;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
