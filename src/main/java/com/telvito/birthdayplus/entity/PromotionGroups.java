package com.telvito.birthdayplus.entity;

public class PromotionGroups {

    private String promotions;


}
