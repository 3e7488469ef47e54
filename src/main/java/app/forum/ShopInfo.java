/*
 * Shop record with a name, code, score, counts, contact fields, category, flags and a shop list. A
 * second group holds order-style fields: expire time, goods, icon, main goods, order id, title,
 * title color, URI, and deletable and expirable flags. onTagClick and onItemCount are empty hooks.
 * Each accessor reads or writes its field directly.
 */
package app.forum;

import com.telvito.birthdayplus.entity.ShopEntity;

import java.util.ArrayList;

public class ShopInfo {
    private String name;
    private String code;
    private int score;
    /**
     * total and count are stored separately, and nothing here ties count to total or to
     * shops.size().
     */
    private int total;
    private int count;
    private String address;
    private String banner;
    private String phone;
    private String tag;
    private String category;
    /**
     * Starts as an empty list, so getShops returns non-null until setShops is given null. setShops
     * keeps the caller's list itself, so later edits are shared.
     */
    private ArrayList<ShopEntity> shops = new ArrayList();
    /**
     * updateTime is a raw long, and this class fixes no unit for it.
     */
    private long updateTime;
    private String logo;
    /**
     * favorite and open default to false until their setters run.
     */
    private boolean favorite;
    private String city;
    private int rating;
    private boolean open;
    /**
     * distance, rating and score are plain ints with no unit or range enforced here.
     */
    private int distance;

    /**
     * Empty: ignores the tag and changes no field.
     */
    public void onTagClick(String str) {
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void onItemCount(int i) {

    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getDistance() {
        return this.distance;
    }

    public int getRating() {
        return this.rating;
    }

    public String getCategory() {
        return this.category;
    }

    public String getLogo() {
        return this.logo;
    }

    public ArrayList<ShopEntity> getShops() {
        return this.shops;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public String getName() {
        return this.name;
    }

    public String getCode() {
        return this.code;
    }

    public int getTotal() {
        return this.total;
    }

    public int getCount() {
        return this.count;
    }

    public String getCity() {
        return this.city;
    }

    public int getScore() {
        return this.score;
    }

    public String getAddress() {
        return this.address;
    }

    public String getBanner() {
        return this.banner;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getTag() {
        return this.tag;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    public boolean isOpen() {
        return this.open;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setShops(ArrayList<ShopEntity> arrayList) {
        this.shops = arrayList;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Each field from here on has a getter but no setter in this class.
     */
    private long expireTime;
    /**
     * goods is a separate list from shops and, unlike shops, is not initialized, so it starts
     * null.
     */
    private ArrayList<ShopEntity> goods;
    private String iconUrl;
    /**
     * A single ShopEntity held apart from the goods list.
     */
    private ShopEntity mainGoods;
    private String orderId;
    private String title;
    private int titleColor;
    private String uri;
    private boolean deletable;
    private boolean expirable;

    public long getExpireTime() {
        return expireTime;
    }

    public ArrayList<ShopEntity> getGoods() {
        return goods;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public ShopEntity getMainGoods() {
        return mainGoods;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public String getUri() {
        return uri;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public boolean isExpirable() {
        return expirable;
    }
}
