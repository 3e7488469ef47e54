/*
 * One privilege offer: type, name, description, timed items, donations and the goods it applies
 * to, each goods entry carrying its own selected flag. getItemsText joins the item labels.
 * hasSelectedShop, getSelectedShops and setAllSelected read or write the selected flags of the
 * stored ShopEntity list.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

import app.forum.TimedValue;

public class ShopPrivilegeEntity implements AdapterItem {
    public int getType() {
        return type;
    }

    private int type;
    private String name;
    private String desc;
    /**
     * items, shops and donations start as empty lists, so the helpers below work before any setter
     * runs; a setter given null would make the loops over that list throw NullPointerException.
     */
    private ArrayList<TimedValue> items= new ArrayList<TimedValue>();
    private ArrayList<ShopEntity> shops = new ArrayList<>();
    private ArrayList<ShopDonationInfo> donations = new ArrayList<ShopDonationInfo>();

    public void setDonations(ArrayList<ShopDonationInfo> donations) {
        this.donations = donations;
    }

    public String getDesc() {
        return desc;
    }

    public ArrayList<ShopDonationInfo> getDonations() {
        return donations;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getItemsText() {
        // Joins the labels with no separator, so labels "A" and "B" give "AB", and an empty list
        // gives "".
        StringBuilder sb = new StringBuilder();
        for(TimedValue value:items){
            sb.append(value.getLabel());
        }
        return sb.toString();
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTips(String tips) {

    }

    public void setItems(ArrayList<TimedValue> items) {
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public void setStartTime(long startTime) {

    }

    public boolean hasSelectedShop(){
        for(ShopEntity entity:shops){
            if(entity.isSelected()){
                return true;
            }
        }
        return false;
    }
    public ArrayList<ShopEntity> getSelectedShops(){
        // Builds a new list on each call and keeps the order of shops; an empty result is the same
        // case that hasSelectedShop reports as false.
        ArrayList<ShopEntity> selectedShop = new ArrayList<>();
        for(ShopEntity entity:shops){
            if(entity.isSelected()){
                selectedShop.add(entity);
            }
        }

        return selectedShop;
    }
    public void setExpireTime(long expireTime) {

    }

    public void setCaption(String caption) {

    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<TimedValue> getItems() {
        return items;
    }

    /**
     * An AdapterItem with no members, declared as an inner class, so each instance holds a
     * ShopPrivilegeEntity.
     */
    public class ShopBrandEntity implements AdapterItem {
    }

    public void setAllSelected(boolean allSeleted) {
        // Sets the same flag on every entry, overwriting any individual choices.
        for(ShopEntity entity:shops){
            entity.setSelected(allSeleted);
        }
    }

    public ArrayList<ShopEntity> getShops() {
        return shops;
    }

    public void setShops(ArrayList<ShopEntity> shops) {
        this.shops = shops;
    }

    private String actionUri;

    public void setActionUri(String actionUri) {
        this.actionUri = actionUri;
    }
}
