/*
 * Single-method contract for code that reacts to the physical back key and reports the outcome as
 * a boolean.
 */
package com.telvito.birthdayplus.utils;

/**
 * 处理 物理后退键
 */
public interface BackPressHandler {
    boolean onBackPressed();
}
