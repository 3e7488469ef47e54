package com.telvito.birthdayplus.entity;

import api.AdapterItem;

/**
 * Adapter item type that declares no fields or methods of its own.
 */
public class RecommendThemeResp implements AdapterItem {

}
