/*
 * Marker type: an AdapterItem with no fields or methods of its own.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

public class ShopEntranceResp implements AdapterItem {
}
