/*
 * An empty type whose only role here is being an AdapterItem.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

public class LuckyCoinDetailEntity implements AdapterItem {
}
