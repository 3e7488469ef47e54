package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

/**
 * Has no fields; it stands only as an AdapterItem type.
 */
public class GrabInfoResp implements AdapterItem {

}
