package com.telvito.birthdayplus.api;

import common.AdapterItem;

/**
 * Has no fields; it stands only as an AdapterItem type.
 */
public class GrabInfoResp implements AdapterItem {

}
