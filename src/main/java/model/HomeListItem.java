package model;

public class HomeListItem {

    private int viewType;
    private com.telvito.birthdayplus.entity.MainItemEntity entity;
    private boolean showDivider;
    private java.util.ArrayList<com.telvito.birthdayplus.entity.ShopListItemEntity> shopList;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public com.telvito.birthdayplus.entity.MainItemEntity getEntity() {
        return entity;
    }

    public void setEntity(com.telvito.birthdayplus.entity.MainItemEntity entity) {
        this.entity = entity;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public java.util.ArrayList<com.telvito.birthdayplus.entity.ShopListItemEntity> getShopList() {
        return shopList;
    }

    public void setShopList(java.util.ArrayList<com.telvito.birthdayplus.entity.ShopListItemEntity> shopList) {
        this.shopList = shopList;
    }
}
