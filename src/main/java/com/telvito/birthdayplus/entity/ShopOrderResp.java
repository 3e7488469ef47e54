/*
 * Models a checkout response: the flat list of goods, the consignee, payment, hint, privilege and
 * gifts, plus goodsList, which holds the goods split into display groups. setShops, also reached
 * through setGoods, stores the list and appends GoodsInfo groups chosen by each entry's shopType.
 * attachPdTypes, reached through setPdTypes, then fills each entry's pdType from the matching
 * ShopPdType. findByType and findByGroupId scan goodsList in insertion order and return the first
 * match.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

import app.forum.IndexHolder;
import app.forum.PrivilegeInfo;

public class ShopOrderResp implements AdapterItem, Serializable {
    private IndexHolder payment;
    private ConsigneeEntity consignee;
    /**
     * Starts as an empty list, so attachPdTypes does nothing before setShops or setGoods has
     * stored the goods.
     */
    private ArrayList<ShopEntity> shops = new ArrayList<>();
    /**
     * Starts empty and is only appended to, by addGoodsGroup and setShops; nothing here removes
     * groups.
     */
    private ArrayList<GoodsInfo> goodsList = new ArrayList<>();
    private ShopHintEntity hint;
    private boolean checked = false;

    public ConsigneeEntity getConsignee() {
        return consignee;
    }

    public void setConsignee(ConsigneeEntity consignee) {
        this.consignee = consignee;
    }

    public void addGoodsGroup(ArrayList<ShopEntity> shops) {
        // The group gets type -1 and keeps groupId 0, so a later type-1 entry whose pdTypeId is 0
        // can join it through findByGroupId. This call does not add the entries to shops, so
        // attachPdTypes does not reach them through it.
        GoodsInfo group = new GoodsInfo();
        group.setType(-1);
        for (ShopEntity shop : shops) {
            group.addShop(shop);
        }
        this.goodsList.add(group);
    }

    public ArrayList<GoodsInfo> getGoodsList() {
        return goodsList;
    }

    public ShopHintEntity getHint() {
        return hint;
    }

    public void setHint(ShopHintEntity hint) {
        this.hint = hint;
    }

    public ArrayList<ShopEntity> getShops() {
        return shops;
    }

    public void setShops(ArrayList<ShopEntity> shops) {
        // The list is stored first, and then each entry is sorted into goodsList by shopType.
        // Groups are appended to whatever goodsList already holds, so entries can join groups made
        // by earlier calls.
        this.shops = shops;
        for (int i = 0; i < shops.size(); i++) {
            ShopEntity shop = shops.get(i);
            // Entries whose shopType is not 1, 2, 3 or 4 get no group and appear only in shops.
            switch (shop.getShopType()) {
                case 3:
                    // All type-3 entries share the first group of type 3. The first entry creates
                    // it with its pdTypeId as groupId and the label "3", and later entries are
                    // appended to it. Every type-3 entry gets priority 0.
                    GoodsInfo gift = findByType(shop.getShopType());
                    shop.setPriority(0);
                    if (gift == null) {
                        gift = new GoodsInfo();
                        gift.setRemark(shops.get(i).getImageUrl());
                        gift.setGroupId(shop.getPdTypeId());
                        gift.setType(shop.getShopType());
                        gift.addShop(shop);
                        gift.setLabel(String.valueOf(shop.getShopType()));
                        this.goodsList.add(gift);
                    } else {
                        gift.addShop(shop);
                    }
                    break;
                case 4:
                case 2:
                    // Types 2 and 4 never share a group: each entry gets its own group, labelled
                    // with its limit, so limit 5 gives the label "5".
                    GoodsInfo addon = new GoodsInfo();
                    addon.setRemark(shops.get(i).getImageUrl());
                    addon.setGroupId(shop.getPdTypeId());
                    addon.setType(shop.getShopType());
                    addon.addShop(shop);
                    addon.setLabel(String.valueOf(shop.getLimit()));
                    this.goodsList.add(addon);
                    break;
                case 1:
                    // findByGroupId compares groupId only, so a type-1 entry joins the first group
                    // of any type with that id, such as a type-3 group created from an entry with
                    // the same pdTypeId.
                    GoodsInfo group = findByGroupId(shop.getPdTypeId());
                    if (group == null) {
                        group = new GoodsInfo();
                        group.setRemark(shops.get(i).getImageUrl());
                        group.setGroupId(shop.getPdTypeId());
                        group.setType(shop.getShopType());
                        group.addShop(shop);
                        // The label is the pdTypeId unless it equals limit, in which case it is
                        // the entry's index. So pdTypeId 7 with limit 2 gives "7", and pdTypeId 5
                        // with limit 5 at index 3 gives "3".
                        if (shop.getPdTypeId() != shop.getLimit()) {
                            group.setLabel(String.valueOf(shop.getPdTypeId()));
                        } else {
                            group.setLabel(String.valueOf(i));
                        }
                        this.goodsList.add(group);
                    } else {
                        group.addShop(shop);
                    }
                    break;
            }
        }
    }

    public void attachPdTypes(ArrayList<ShopPdType> pdTypes) {
        for (ShopEntity shop : shops) {
            for (ShopPdType type : pdTypes) {
                // A ShopPdType matches when its long id equals the int pdTypeId once widened.
                // Because the check also needs pdType to be null, the first matching type wins,
                // and entries that already had a pdType keep it.
                if (shop.getPdType() == null && shop.getPdTypeId() == type.getId()) {
                    shop.setPdType(type);
                }
            }
        }
    }

    public IndexHolder getPayment() {
        return payment;
    }

    public GoodsInfo findByGroupId(int groupId) {
        // Scans in insertion order and returns the first match, or null when no group has that id.
        for (GoodsInfo info : goodsList) {
            if (groupId == info.getGroupId()) {
                return info;
            }
        }
        return null;
    }

    public GoodsInfo findByType(int type) {
        for (GoodsInfo info : goodsList) {
            if (info.getType() == type) {
                return info;
            }
        }
        return null;
    }

    public void setContactInfo(ContactEntity contactInfo) {

    }

    public void setPayment(IndexHolder payment) {
        this.payment = payment;
    }

    public void setNote(String note) {

    }

    public boolean isChecked() {
        return checked;
    }

    /** The checkout's goods; grouped into goodsList as setShops does. */
    public void setGoods(ArrayList<ShopEntity> goods) {
        setShops(goods);
    }

    public ArrayList<ShopEntity> getItems() {
        return shops;
    }

    public ArrayList<GoodsInfo> getGoodsInfos() {
        return goodsList;
    }

    public void setPdTypes(ArrayList<ShopPdType> pdTypes) {
        // Must come after setGoods or setShops, because it only reaches entries that are already
        // in shops.
        attachPdTypes(pdTypes);
    }

    public void setContact(ContactEntity contact) {
        setContactInfo(contact);
    }

    public void setPlaceholder(ShopHintEntity placeholder) {
        // Same field as setHint; getHint and getShopHint both read it.
        setHint(placeholder);
    }

    public ShopHintEntity getShopHint() {
        return hint;
    }

    /**
     * An inner, non-static class, so each group holds a reference to the ShopOrderResp that
     * created it, and Java serialization of a group writes that response as well.
     */
    public class GoodsInfo implements AdapterItem, Serializable {
        /**
         * Holds entries in the order addShop received them; addShop does not check for duplicates.
         */
        private ArrayList<ShopEntity> shops = new ArrayList<>();
        private String label;
        private int type;
        private ZTEntity zt;
        private ShippingDate shippingDate;
        private ShippingTime shippingTime;
        private int groupId;
        private int status = -1;

        public GoodsInfo() {
        }

        public void addShop(ShopEntity entity) {
            shops.add(entity);

        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public String getLabel() {
            return label;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }

        public ShippingDate getShippingDate() {
            return shippingDate;
        }

        public ShippingTime getShippingTime() {
            return shippingTime;
        }

        public ArrayList<ShopEntity> getShops() {
            return shops;
        }

        public void setRemark(String remark) {
        }

        public ZTEntity getZt() {
            return zt;
        }

        public void setZt(ZTEntity zt) {
            this.zt = zt;
        }

        private String ticket;

        public ArrayList<ShopEntity> getItems() {
            return shops;
        }

        public ZTEntity getShop() {
            return zt;
        }

        public String getTicket() {
            return ticket;
        }

        public void setShop(ZTEntity zt) {
            this.zt = zt;
        }
    }

    private PrivilegeInfo privilege;
    private boolean needBindPhone;
    private ArrayList<ShopEntity> gifts;

    public PrivilegeInfo getPrivilege() {
        return privilege;
    }

    public boolean isNeedBindPhone() {
        return needBindPhone;
    }

    public void setGifts(ArrayList<ShopEntity> gifts) {
        this.gifts = gifts;
    }

    public void setPrivilegeInfo(PrivilegeInfo privilege) {
        this.privilege = privilege;
    }

    private String remark;

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }
}
