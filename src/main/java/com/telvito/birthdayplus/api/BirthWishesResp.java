/*
 * A response type with no fields or accessors of its own.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

import java.util.ArrayList;

public class BirthWishesResp implements AdapterItem {

    public BirthWishesResp() {
        new ArrayList<>();
    }
}
