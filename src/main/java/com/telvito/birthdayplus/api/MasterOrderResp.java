/*
 * Serializable record of one master order. It holds the order id, time, name, address, phone,
 * service, price, count, rating, comment, remark, avatar, tags and status, each behind its own
 * getter and setter. getTitle is the only getter under another name, and it reads the serviceName
 * field. A further group of setters, from setAccid to setUserId, stores coupon, payment, timing
 * and user fields of the order.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class MasterOrderResp implements AdapterItem, Serializable {

    /**
     * Every field is a String, an int or an ArrayList of Strings, so default Java serialization
     * covers the whole order.
     */
    private String orderId;

    private String time;

    private String name;

    private String address;

    private String phone;

    private String service;

    /**
     * price, count, rating and status are plain ints that read 0 until their setters run.
     */
    private int price;

    private int count;

    private int rating;

    private String comment;

    /**
     * Starts as an empty list, so getTags returns non-null unless setTags is passed null. The
     * setter keeps the caller's list, not a copy.
     */
    private ArrayList<String> tags = new ArrayList<>();

    private int status;

    public String getOrderId() {
        return orderId;
    }

    public String getComment() {
        return comment;
    }

    public int getStatus() {
        return status;
    }

    public String getService() {
        return service;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public String getPhone() {
        return phone;
    }

    public int getRating() {
        return rating;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Writes remark, a field declared further down; Java lets a method use a field declared later
     * in the class.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDescription(String description) {

    }

    public void setService(String service) {
        this.service = service;
    }

    public void setLevel(int level) {

    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * serviceName and serName are separate fields. Only setServiceName changes what getTitle
     * returns; setSerName and setService write other fields.
     */
    private String serviceName;

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /** The service name ("ser_name") an open order shows in the chat's order list. */
    public String getTitle() {
        return serviceName;
    }

    private String remark;
    private String avatar;

    public String getRemark() {
        return remark;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    private String accid;
    private String couponId;
    private String couponName;
    private int couponValue;
    private String createdAt;
    private int endTime;
    private ArrayList<String> instructions;
    private String nickname;
    private int payPrice;
    private String serName;
    private String userId;

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponValue(int couponValue) {
        this.couponValue = couponValue;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setInstructions(ArrayList<String> instructions) {
        this.instructions = instructions;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPayPrice(int payPrice) {
        this.payPrice = payPrice;
    }

    public void setSerName(String serName) {
        this.serName = serName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
