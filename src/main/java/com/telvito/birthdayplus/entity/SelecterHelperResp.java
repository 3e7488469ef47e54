package com.telvito.birthdayplus.entity;

import api.AdapterItem;

public class SelecterHelperResp implements AdapterItem {

}
