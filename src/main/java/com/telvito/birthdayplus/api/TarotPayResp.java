package com.telvito.birthdayplus.api;

import common.AdapterItem;

public class TarotPayResp implements AdapterItem {}
