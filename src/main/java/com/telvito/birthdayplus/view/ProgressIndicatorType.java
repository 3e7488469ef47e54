package com.telvito.birthdayplus.view;

/**
 * Declaration order fixes each constant's ordinal.
 */
public enum ProgressIndicatorType {
    /** The type of indicator which should be used. */
    WHEEL, PIE, INDETERMINATE
}
