/*
 * An empty response type that only marks itself as an AdapterItem.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

public class BirthdayIdListResp implements AdapterItem {
}
