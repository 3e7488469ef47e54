/*
 * Holds one goods entry as used by cart, order and privilege data: product data, prices, counts,
 * delivery choices, a cake accessory and a list of privilege options. Many setters write the same
 * field under another key: setTitle, setName and setProductName all write title, and setSku,
 * setSkuId and setUnitId all write sku, so whichever runs last decides the value. Identity rests
 * on the id alone through getId, which both equals and hashCode use. ShopOrderResp reads shopType,
 * pdTypeId, limit and imageUrl to sort entries into goods groups, writes priority back, and fills
 * pdType later.
 */
package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.utils.StringUtils;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Lists and hash-based collections match instances by id only, because equals and hashCode look at
 * nothing else.
 */
public class ShopEntity implements AdapterItem, Serializable, Cloneable {
    private String id;
    /**
     * Starts at 0; getOriginalPrice boxes it, so that getter never returns null.
     */
    private double originalPrice = 0;
    private String imageUrl;
    /**
     * Stays -1 until set; ShopOrderResp.setShops sets it to 0 for every entry of shop type 3.
     */
    private int priority = -1;
    private String title;
    private String spec;
    private String description;
    /**
     * Starts empty rather than null; setPrivilegeList replaces the whole list and derives
     * privilegeId from it.
     */
    private ArrayList<ShopPrivilegeInfo> privilegeList = new ArrayList<>();
    /**
     * Either set directly or taken from the first selected entry of privilegeList.
     */
    private int privilegeId;
    private int pickupType;
    private double price;
    private String remark;
    /**
     * Chooses the grouping in ShopOrderResp.setShops: 3 joins one shared group, 2 and 4 each get a
     * group of their own, 1 groups by pdTypeId, and any other value gets no group. setRootCateId
     * writes it too.
     */
    private int shopType;
    /**
     * Group key for type-1 entries in ShopOrderResp, and the value attachPdTypes matches against
     * ShopPdType ids; setBrandId writes it too.
     */
    private int pdTypeId;
    /**
     * ShopOrderResp uses it as the label of type-2 and type-4 groups, and compares it with
     * pdTypeId to pick the label of a new type-1 group.
     */
    private int limit;
    private int maxBuy;
    private String sku;
    private int soldCount;
    private long deliverTime;
    private int minBuy;
    private int maxCount;
    private int sortOrder;
    private String brand;
    /**
     * Both counters start at 0 and change only through their own setters.
     */
    private int selectedCount = 0;
    private int cartCount = 0;
    private CakeAccessoryEntity accessory;
    /**
     * Starts as an empty list; setAccessoryList and setAccessories both replace it, and a clone
     * shares it with the original.
     */
    private ArrayList<CakeAccessoryEntity> accessoryList = new ArrayList<CakeAccessoryEntity>();
    private String code;
    private String extraInfo;
    private String shippingNote;
    /** Where the item was put into the cart or order from, e.g. "shoppingcar". */
    private String source;
    /** Whether the cart entry comes with the mind service (1) or not (0). */
    private int hasMindService;
    /** When the entry was put into the cart, in seconds. */
    private long addOnTime;
    private ShippingDate shippingDate;
    private ShopDelivery delivery;
    private ShippingTime shippingTime;
    /**
     * Null until set; ShopOrderResp.attachPdTypes assigns it only while it is still null, so a
     * value set earlier is kept.
     */
    private ShopPdType pdType;
    private boolean available;
    /**
     * Both flags start false; ShopPrivilegeEntity reads and writes selected in its select-all and
     * selected-goods helpers.
     */
    private boolean selected;

    public String getId() {
        // Ids that StringUtils.isBlank reports as blank come back as "", so two entries with such
        // ids share the id "" and compare equal.
        return StringUtils.isBlank(id) ? "" : id;
    }

    public ShopDelivery getDelivery() {
        return delivery;
    }

    public String getSpec() {
        return spec;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setCoverUrl(String coverUrl) {

    }

    public void setWeight(double weight) {

    }

    public void setShowPrice(boolean showPrice) {

    }

    public void setTipText(String tipText) {

    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAccessory(CakeAccessoryEntity accessory) {
        this.accessory = accessory;
    }

    public void setAccessoryList(ArrayList<CakeAccessoryEntity> accessoryList) {
        this.accessoryList = accessoryList;
    }

    public void setNote(String note) {

    }

    public void setCoverText(String coverText) {

    }

    public void setDeliverTime(long deliverTime) {
        this.deliverTime = deliverTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPdTypeId(int pdTypeId) {
        this.pdTypeId = pdTypeId;
    }

    public CakeAccessoryEntity getAccessory() {
        return accessory;
    }

    public ArrayList<CakeAccessoryEntity> getAccessoryList() {
        return accessoryList;
    }

    public void setSoldCount(int soldCount) {
        this.soldCount = soldCount;
    }

    public long getDeliverTime() {
        return deliverTime;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies every field by reference, so the copy shares privilegeList,
        // accessoryList and the delivery and shipping objects with the original.
        ShopEntity shopEntity = null;
        try {
            shopEntity = (ShopEntity) super.clone();
            // Only the accessory gets its own clone. If this call throws, for example because
            // accessory is null, the catch ignores it and the field-by-field copy from the line
            // above is returned with the original's accessory reference.
            shopEntity.accessory = (CakeAccessoryEntity) this.accessory.clone();
        } catch (Exception e) {

        }

        return shopEntity;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public int getPdTypeId() {
        return pdTypeId;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (!(o instanceof ShopEntity)) {
            return false;
        }

        ShopEntity t = (ShopEntity) o;
        return getId().equals(t.getId());
    }

    @Override
    public int hashCode() {
        // Hashes the same getId value that equals compares, which keeps the two consistent.
        return getId().hashCode();
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getSoldCount() {
        return soldCount;
    }

    public int getCartCount() {
        return cartCount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getLimit() {
        return limit;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getBrand() {
        return brand;
    }

    public void setMinBuy(int minBuy) {
        this.minBuy = minBuy;
    }

    public String getRemark() {
        return remark;
    }

    public void setMaxBuy(int maxBuy) {
        this.maxBuy = maxBuy;
    }

    public String getSku() {
        return sku;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getMinBuy() {
        return minBuy;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getMaxBuy() {
        return maxBuy;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getPriority() {
        return priority;
    }

    public void setPrivilegeId(int privilegeId) {
        this.privilegeId = privilegeId;
    }

    /**
     * Returns the primitive price boxed, so it is never null; the default is 0.
     */
    public Double getPrice() {
        return price;
    }

    public void setPrivilegeList(ArrayList<ShopPrivilegeInfo> privilegeList) {
        // The list is stored before it is scanned, so passing null stores null and then the loop
        // throws NullPointerException.
        this.privilegeList = privilegeList;
        // The first selected option wins and the loop stops there. Example: options 4 (not
        // selected), 9 (selected) and 11 (selected) give privilegeId 9. With none selected,
        // privilegeId keeps its previous value.
        for (ShopPrivilegeInfo item : privilegeList) {
            if (item.isSelected()) {
                setPrivilegeId(item.getId());
                break;
            }
        }
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getHasMindService() {
        return hasMindService;
    }

    public void setHasMindService(int hasMindService) {
        this.hasMindService = hasMindService;
    }

    public long getAddOnTime() {
        return addOnTime;
    }

    public void setAddOnTime(long addOnTime) {
        this.addOnTime = addOnTime;
    }

    public void setShippingNote(String shippingNote) {
        this.shippingNote = shippingNote;
    }

    public int getPrivilegeId() {
        return privilegeId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public ArrayList<ShopPrivilegeInfo> getPrivilegeList() {
        return privilegeList;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public String getShippingNote() {
        return shippingNote;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setPickupType(int pickupType) {
        this.pickupType = pickupType;
    }

    public int getShopType() {
        return shopType;
    }

    public void setShippingDate(ShippingDate shippingDate) {
        this.shippingDate = shippingDate;
    }

    public int getPickupType() {
        return pickupType;
    }

    public void setShippingTime(ShippingTime shippingTime) {
        this.shippingTime = shippingTime;
    }

    public ShippingDate getShippingDate() {
        return shippingDate;
    }

    public void setPdType(ShopPdType pdType) {
        this.pdType = pdType;
    }

    public ShippingTime getShippingTime() {
        return shippingTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ShopPdType getPdType() {
        return pdType;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    /**
     * Shared by getCount and getQuantity, and written by setCount, setAmount and setCnt.
     */
    private int count;
    private int goodsId;
    private String uri;
    private int scorePrice;
    private ShippingInfo shippingInfo;
    private int shippingType;
    private int supportVas;
    private String tag;
    private String imgCover;
    private int needMind;
    private String r;
    private int shopId;
    private double skuPrice;
    private boolean soldOut;
    private int stockCnt;
    private int supportMind;
    private int vasStatus;

    /**
     * Same field as getAccessory, under another name.
     */
    public CakeAccessoryEntity getAddition() {
        return accessory;
    }

    public int getCount() {
        return count;
    }

    public int getGoodsId() {
        return goodsId;
    }

    /**
     * Same field as getImageUrl; setImageUrl and setImg both write it.
     */
    public String getImage() {
        return imageUrl;
    }

    /**
     * Same field as getUri; setUri and setProductUri both write it.
     */
    public String getLink() {
        return uri;
    }

    /**
     * Same field as getTitle.
     */
    public String getName() {
        return title;
    }

    /**
     * Same value as getCount.
     */
    public int getQuantity() {
        return count;
    }

    public int getScorePrice() {
        return scorePrice;
    }

    public ShippingInfo getShippingInfo() {
        return shippingInfo;
    }

    public int getShippingType() {
        return shippingType;
    }

    /**
     * getSkuId and getUnitId both return sku, as getSku does.
     */
    public String getSkuId() {
        return sku;
    }

    /**
     * Returns description, which setDescription and setDesc both write.
     */
    public String getSubtitle() {
        return description;
    }

    public int getSupportVas() {
        return supportVas;
    }

    public String getTag() {
        return tag;
    }

    public String getUnitId() {
        return sku;
    }

    public String getUri() {
        return uri;
    }

    public void setAccessories(ArrayList<CakeAccessoryEntity> accessoryList) {
        // Same effect as setAccessoryList.
        this.accessoryList = accessoryList;
    }

    public void setAddOn(long addOnTime) {
        // Same effect as setAddOnTime.
        this.addOnTime = addOnTime;
    }

    public void setAmount(int count) {
        this.count = count;
    }

    /** The brand groups the goods for delivery: it is the pdTypeId the order groups read. */
    public void setBrandId(int brandId) {
        this.pdTypeId = brandId;
    }

    public void setCnt(int count) {
        // Writes both count and soldCount. Example: setCnt(3) makes getCount, getQuantity and
        // getSoldCount all return 3, and a later setCount(1) changes only count.
        this.count = count;
        this.soldCount = count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDesc(String description) {
        this.description = description;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setImg(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImgCover(String imgCover) {
        this.imgCover = imgCover;
    }

    public void setNeedMind(int needMind) {
        this.needMind = needMind;
    }

    public void setOriPrice(double originalPrice) {
        // Same field as setOriginalPrice.
        this.originalPrice = originalPrice;
    }

    public void setProductId(int goodsId) {
        // Same field as setGoodsId.
        this.goodsId = goodsId;
    }

    public void setProductName(String title) {
        this.title = title;
    }

    public void setR(String r) {
        this.r = r;
    }

    /** The root category is the shop type the order groups read (a type-1 group offers dishware, candles and cards). */
    public void setRootCateId(int rootCateId) {
        this.shopType = rootCateId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setSkuId(String sku) {
        this.sku = sku;
    }

    public void setSkuName(String spec) {
        // Writes spec, the same field as setSpec.
        this.spec = spec;
    }

    public void setSkuPrice(double skuPrice) {
        this.skuPrice = skuPrice;
    }

    public void setSoldOut(boolean soldOut) {
        this.soldOut = soldOut;
    }

    public void setStockCnt(int stockCnt) {
        this.stockCnt = stockCnt;
    }

    public void setSupportMind(int supportMind) {
        this.supportMind = supportMind;
    }

    public void setSupportVas(int supportVas) {
        this.supportVas = supportVas;
    }

    public void setUnitId(String sku) {
        // Same field as setSku and setSkuId.
        this.sku = sku;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setVasStatus(int vasStatus) {
        this.vasStatus = vasStatus;
    }

    private String brandUri;
    private String actionUri;
    private String actionLabel;

    public void setName(String name) {
        // Same field as setTitle and setProductName.
        this.title = name;
    }

    public void setProductUri(String productUri) {
        // Same field as setUri.
        this.uri = productUri;
    }

    public String getBrandUri() {
        return brandUri;
    }

    public void setBrandUri(String brandUri) {
        this.brandUri = brandUri;
    }

    public String getActionUri() {
        return actionUri;
    }

    public void setActionUri(String actionUri) {
        this.actionUri = actionUri;
    }

    public String getActionLabel() {
        return actionLabel;
    }

    public void setActionLabel(String actionLabel) {
        this.actionLabel = actionLabel;
    }

    private int payType;

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setShippingType(int shippingType) {
        this.shippingType = shippingType;
    }
}
