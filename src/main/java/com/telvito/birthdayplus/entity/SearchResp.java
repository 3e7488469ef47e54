package com.telvito.birthdayplus.entity;

import api.AdapterItem;

public class SearchResp implements AdapterItem {

}
