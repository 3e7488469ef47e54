package com.telvito.birthdayplus.api;

public class OrderResult {

    private String paidText;
    private double paidAmount;
    private com.telvito.birthdayplus.entity.PresentCard presentCard;
    private int orderId;
    private double price;
    private java.util.List<com.telvito.birthdayplus.entity.OrderItem> items;

    public void setPaidText(String paidText) {
        this.paidText = paidText;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setPresentCard(com.telvito.birthdayplus.entity.PresentCard presentCard) {
        this.presentCard = presentCard;
    }

    public int getOrderId() {
        return orderId;
    }

    public double getPrice() {
        return price;
    }

    public java.util.List<com.telvito.birthdayplus.entity.OrderItem> getItems() {
        return items;
    }
}
