/*
 * Serializable item with a fixed serialVersionUID, so its serialized form stays compatible as long
 * as the field layout does.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderConfirmItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public OrderConfirmItem() {
        new ArrayList<String>();
    }

    public void setList(ArrayList<String> list) {
    }

    public void setText(String text) {
    }

}
