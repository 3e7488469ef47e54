package com.telvito.birthdayplus.entity;

public class StrategyItem {




}
