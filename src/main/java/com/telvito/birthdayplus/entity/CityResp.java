/*
 * Adapter item for the city response; it declares no fields or accessors.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

public class CityResp implements AdapterItem {

    public CityResp() {
        new ArrayList<String>();
        new ArrayList<CityEntity>();
    }
}
