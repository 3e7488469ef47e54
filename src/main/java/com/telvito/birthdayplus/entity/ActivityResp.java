package com.telvito.birthdayplus.entity;

public class ActivityResp {

    private String activities;


}
