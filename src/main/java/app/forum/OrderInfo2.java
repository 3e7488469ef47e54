/*
 * Mutable order record: code, method, phone, note and address strings; score, weight, quantity,
 * rank, counts, page fields, amount and discount as ints; refunded, enabled and paid flags; and
 * shop and coupon lists with a consignee. A second group adds cityId, items, mindServiceId,
 * showShippingOption and source, which have setters only. Each accessor stores or returns its
 * field directly, with no checks and no derived values.
 */
package app.forum;

import com.telvito.birthdayplus.entity.ConsigneeEntity;
import com.telvito.birthdayplus.entity.CouponItem;
import com.telvito.birthdayplus.entity.ShopEntity;

import java.util.ArrayList;

public class OrderInfo2 {
    private String code;
    private int score;
    private int weight;
    private int quantity;
    private String method;
    private String phone;
    private String note;
    private int rank;
    private int totalCount;
    /**
     * Held by reference: setShops keeps the caller's list and getShops returns that same list, so
     * later edits on either side are shared.
     */
    private ArrayList<ShopEntity> shops;
    private ConsigneeEntity consignee;
    private String address;
    private int pageCount;
    private int pageIndex;
    private ArrayList<CouponItem> coupons;
    /**
     * amount and discount are ints with no unit fixed here. Nothing in this class combines them,
     * so any net total is the caller's to compute.
     */
    private int amount;
    /**
     * refunded, enabled and paid default to false until set, and nothing here keeps them
     * consistent with one another.
     */
    private boolean refunded;
    private int discount;
    private boolean enabled;
    private boolean paid;

    /**
     * totalCount is stored on its own, so nothing here keeps it equal to shops.size().
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setShops(ArrayList<ShopEntity> arrayList) {
        this.shops = arrayList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRefunded(boolean refunded) {
        this.refunded = refunded;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getAmount() {
        return this.amount;
    }

    public int getDiscount() {
        return this.discount;
    }

    public ConsigneeEntity getConsignee() {
        return this.consignee;
    }

    public int getScore() {
        return this.score;
    }

    public ArrayList<CouponItem> getCoupons() {
        return this.coupons;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public ArrayList<ShopEntity> getShops() {
        return this.shops;
    }

    public String getCode() {
        return this.code;
    }

    public String getMethod() {
        return this.method;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public String getNote() {
        return this.note;
    }

    public String getPhone() {
        return this.phone;
    }

    public int getPageCount() {
        return this.pageCount;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public String getAddress() {
        return this.address;
    }

    public int getRank() {
        return this.rank;
    }

    public int getWeight() {
        return this.weight;
    }

    public boolean isRefunded() {
        return this.refunded;
    }

    public boolean isPaid() {
        return this.paid;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setConsignee(ConsigneeEntity consigneeEntity) {
        this.consignee = consigneeEntity;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * The coupon list is stored by reference; it is null until set, and getCoupons returns that
     * same list.
     */
    public void setCoupons(ArrayList<CouponItem> arrayList) {
        this.coupons = arrayList;
    }

    /**
     * The fields from here on are written through setters, and this class defines no getters for
     * them.
     */
    private int cityId;
    /**
     * items is a separate list from shops, so setting one leaves the other unchanged.
     */
    private ArrayList<ShopEntity> items;
    private int mindServiceId;
    private boolean showShippingOption;
    private String source;

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setItems(ArrayList<ShopEntity> items) {
        this.items = items;
    }

    public void setMindServiceId(int mindServiceId) {
        this.mindServiceId = mindServiceId;
    }

    public void setShowShippingOption(boolean showShippingOption) {
        this.showShippingOption = showShippingOption;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
