/*
 * An adapter item type that declares no fields or methods.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

public class SearchResp implements AdapterItem {

}
