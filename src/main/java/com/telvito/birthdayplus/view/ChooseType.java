package com.telvito.birthdayplus.view;

/**
 * Whether a phone entry field takes one number or several (setChooseMode takes the ordinal).
 */
public enum ChooseType {
    SingleMode,
    MultiMode
}
