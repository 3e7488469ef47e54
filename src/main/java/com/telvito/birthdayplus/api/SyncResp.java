package com.telvito.birthdayplus.api;

import common.AdapterItem;

/**
 * Has no fields and stands only as an AdapterItem type.
 */
public class SyncResp implements AdapterItem {}
