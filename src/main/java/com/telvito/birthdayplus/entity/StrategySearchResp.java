/*
 * Declares no members; it only supplies a type that implements AdapterItem.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

public class StrategySearchResp implements AdapterItem {

}
