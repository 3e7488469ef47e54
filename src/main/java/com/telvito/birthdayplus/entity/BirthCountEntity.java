/*
 * An empty marker type that can sit in adapter lists.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

public class BirthCountEntity implements AdapterItem {
}
