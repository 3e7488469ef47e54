/*
 * Response type that declares no fields or accessors.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

import java.util.ArrayList;

public class LuckyCoinMissionResp implements AdapterItem {

    public LuckyCoinMissionResp() {
        new ArrayList<>();
    }
}
