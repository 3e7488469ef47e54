package com.telvito.birthdayplus.entity;

public class CartItem {

    private int count;
    private String skuId;
    private int productId;
    private int storeId;
    private int privilegeId;
    private String imageUrl;
    private String name;
    private String skuDesc;
    private double price;
    private Double originalPrice;
    private String url;
    private String label;
    private int num;
    private boolean valid;
    private String image;
    private double oriPrice;
    private String skuName;
    private boolean noteShown;
    private String note;
    private String specification;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSkuId() {
        return skuId;
    }

    public int getProductId() {
        return productId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setPrivilegeId(int privilegeId) {
        this.privilegeId = privilegeId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getSkuDesc() {
        return skuDesc;
    }

    public double getPrice() {
        return price;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public String getUrl() {
        return url;
    }

    public String getLabel() {
        return label;
    }

    public int getNum() {
        return num;
    }

    public boolean isValid() {
        return valid;
    }

    public String getImage() {
        return image;
    }

    public double getOriPrice() {
        return oriPrice;
    }

    public String getSkuName() {
        return skuName;
    }

    public boolean isNoteShown() {
        return noteShown;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSpecification() {
        return specification;
    }

    private int goodsId;

    public int getGoodsId() {
        return goodsId;
    }

    public void setNoteShown(boolean noteShown) {
        this.noteShown = noteShown;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }
}
