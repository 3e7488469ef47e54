package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a shop entry or a server dialog button leads to: a goods/list/tab target with its filters
 * (splash and shop-list parsers), or a button text and the uri it opens (app-start dialog). It
 * travels in intents under "action".
 */
public class ShopAction implements Serializable {

    private int goodsId;
    /**
     * Parsers store the numeric type from the server; the festival screen names the shop kind
     * ("flower", "gift").
     */
    private String type;
    private int unitId;
    private String tabName;
    private int tabOrder;
    private String cate;
    private String url;
    private int listId;
    private ArrayList<ShopActionFilter> filters;
    private String uri;
    private String text;

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setType(int type) {
        this.type = String.valueOf(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setTabOrder(int tabOrder) {
        this.tabOrder = tabOrder;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public void setFilters(ArrayList<ShopActionFilter> filters) {
        this.filters = filters;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
