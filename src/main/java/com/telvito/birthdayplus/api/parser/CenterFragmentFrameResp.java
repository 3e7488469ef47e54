/*
 * Empty marker type that can be placed in adapter lists as an AdapterItem.
 */
package com.telvito.birthdayplus.api.parser;

import adapter.AdapterItem;

public class CenterFragmentFrameResp implements AdapterItem {
}
