/*
 * Response type that declares no fields or accessors.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

import java.util.HashSet;

public class HashNumberResp implements AdapterItem {

    public HashNumberResp() {
        new HashSet<>();
    }
}
