package com.telvito.birthdayplus.calendar;

/**
 * The festivals the birthday detail page makes countdown cards for.
 */
public enum FestivalType {
    FUQINJIE,
    MUQINJIE,
    QINGRENJIE,
    QIXI,
    CHONGYANG
}
