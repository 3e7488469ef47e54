package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

public class LiveOpenInfo implements AdapterItem {
}
