/*
 * Carries no members of its own beyond implementing AdapterItem.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

public class TarotPayResp implements AdapterItem {}
