/*
 * An adapter item type with no fields or accessors of its own.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

public class ReceivedWeixinOrder implements AdapterItem {
    public ReceivedWeixinOrder() {
        new ArrayList<>();
        new ArrayList<>();
    }
}
