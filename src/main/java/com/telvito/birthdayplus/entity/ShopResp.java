/*
 * Marker type, both an AdapterItem and Serializable, with no members of its own.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;

public class ShopResp implements AdapterItem, Serializable {
}
