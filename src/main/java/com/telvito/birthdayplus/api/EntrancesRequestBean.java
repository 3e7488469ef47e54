/*
 * Request bean with no fields or methods; it only declares itself an AdapterItem.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

public class EntrancesRequestBean implements AdapterItem {

}
