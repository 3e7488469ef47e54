package com.telvito.birthdayplus.entity;

public class GoodsItem {




}
