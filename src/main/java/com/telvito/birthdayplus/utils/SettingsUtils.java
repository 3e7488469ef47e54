package com.telvito.birthdayplus.utils;

public class SettingsUtils {
}
