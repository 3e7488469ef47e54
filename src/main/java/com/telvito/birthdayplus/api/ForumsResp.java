/*
 * Response type that declares no fields or accessors.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

import android.util.SparseArray;

import java.util.ArrayList;

public class ForumsResp implements AdapterItem {

    public ForumsResp() {
        new ArrayList<>();
        new SparseArray<>(10);
    }
}
