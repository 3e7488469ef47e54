package com.telvito.birthdayplus.view;

/**
 * Type passed to wheel change listeners.
 */
public interface WheelItem {
}
