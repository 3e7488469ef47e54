package com.telvito.birthdayplus.entity;

import base.AdapterItem;

/**
 * Has no members; it serves only as an AdapterItem type.
 */
public class ShopEntranceResp implements AdapterItem {
}
