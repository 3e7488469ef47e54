package com.telvito.birthdayplus.entity;

public class AccessoryInfo {

    private String explain;
    private String name;
    private String icon;
    private String image;
    private int quantity;
    private double value;
    private final java.util.ArrayList<String> details = new java.util.ArrayList<>();
    private String title;
    private String headerName;
    private String phone;
    private String address;
    private String uri;
    private int privilegeId;
    private String privilegeType;

    public String getExplain() {
        return explain;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setPrivilegeId(int privilegeId) {
        this.privilegeId = privilegeId;
    }

    public void setPrivilegeType(String privilegeType) {
        this.privilegeType = privilegeType;
    }

    /** Adds one line of the accessory's description (e.g. a delivery note). */
    public void addDetail(String detail) {
        details.add(detail);
    }
}
