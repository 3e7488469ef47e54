package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

/**
 * Implements AdapterItem and declares no members of its own.
 */
public class CakeReviewEntity implements AdapterItem {

}
