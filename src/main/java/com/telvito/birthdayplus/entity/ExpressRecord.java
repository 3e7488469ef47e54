/*
 * A marker type that declares no members and only implements AdapterItem.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

public class ExpressRecord implements AdapterItem {
}
