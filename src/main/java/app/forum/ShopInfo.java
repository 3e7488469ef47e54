package app.forum;

import com.telvito.birthdayplus.entity.ShopEntity;

import java.util.ArrayList;

/**
 * Shop data. The shops list starts empty, and setShops can replace it with null.
 */
public class ShopInfo {
    private String name;
    private String code;
    private int score;
    private int total;
    private int count;
    private String address;
    private String banner;
    private String phone;
    private String tag;
    private String category;
    private ArrayList<ShopEntity> shops = new ArrayList();
    private long updateTime;
    private String logo;
    /**
     * favorite and open default to false. distance and rating default to 0.
     */
    private boolean favorite;
    private String city;
    private int rating;
    private boolean open;
    private int distance;

    /**
     * Empty hooks that change no state.
     */
    public void onTagClick(String str) {
    }

    public void setCode(String str) {
        this.code = str;
    }

    public void onItemCount(int i) {

    }

    public void setTotal(int i) {
        this.total = i;
    }

    public void setCount(int i) {
        this.count = i;
    }

    public void setCity(String str) {
        this.city = str;
    }

    public void setScore(int i) {
        this.score = i;
    }

    public void setAddress(String str) {
        this.address = str;
    }

    public void setBanner(String str) {
        this.banner = str;
    }

    public void setPhone(String str) {
        this.phone = str;
    }

    public void setTag(String str) {
        this.tag = str;
    }

    public void setOpen(boolean z) {
        this.open = z;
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

    public void setFavorite(boolean z) {
        this.favorite = z;
    }

    public void setDistance(int i) {
        this.distance = i;
    }

    public void setRating(int i) {
        this.rating = i;
    }

    public void setCategory(String str) {
        this.category = str;
    }

    public void setLogo(String str) {
        this.logo = str;
    }

    public void setShops(ArrayList<ShopEntity> arrayList) {
        this.shops = arrayList;
    }

    public void setUpdateTime(long j) {
        this.updateTime = j;
    }

    public void setName(String str) {
        this.name = str;
    }

    private long expireTime;
    private ArrayList<ShopEntity> goods;
    private String iconUrl;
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
