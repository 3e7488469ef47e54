/*
 * Serializable pair of an int id and a PdType; setId and setBrandId write the same id, and setType
 * and setPdType write the same type.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;

public class ShopPdType implements AdapterItem, Serializable {
    private int id;
    private PdType type;

    /**
     * Widens the int id to long; ShopOrderResp.attachPdTypes compares it with an entry's int
     * pdTypeId.
     */
    public long getId() {
        return id;
    }

    public PdType getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(PdType type) {
        this.type = type;
    }

    /** An entry's brand is the id the goods' pdTypeId is matched with. */
    public void setBrandId(int brandId) {
        this.id = brandId;
    }

    public void setPdType(PdType type) {
        this.type = type;
    }
}
