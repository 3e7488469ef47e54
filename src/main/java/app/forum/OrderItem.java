/*
 * Holds one order's number, coupon code, price, refund status, product, payment time and paid
 * state, remark, receiver and quantity. The price is stored in cents and is converted to a decimal
 * amount only when read.
 */
package app.forum;

public class OrderItem {
    private String orderNo;
    /**
     * Defaults to an empty string, so getCouponCode returns non-null until a setter stores null.
     */
    private String couponCode = "";
    private double priceCents;
    /**
     * Starts at -1 rather than 0 before any refund status is set.
     */
    private int refundStatus = -1;
    private PriceBadge product;
    private String payTime;
    private String remark;
    private String receiverName;
    private int quantity;

    private boolean paid;

    public int getRefundStatus() {
        return refundStatus;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public PriceBadge getProduct() {
        return product;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Divides the stored cents by 100.0, so 1999 gives 19.99. Because this is double arithmetic,
     * some results are not exact decimals. Note that the setter takes cents while this getter
     * returns whole units.
     */
    public double getPrice() {
        return priceCents / 100.0;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setProduct(PriceBadge product) {
        this.product = product;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setPriceCents(double priceCents) {
        this.priceCents = priceCents;
    }
}
