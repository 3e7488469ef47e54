/*
 * Holds a shop action filter as a name and a value, each set through its own setter.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class ShopActionFilter implements Serializable {

    //动作
    public void setAction(String string) {

    }

    // 来源
    public void setSource(String string) {
    }

    private String name;
    private String value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
