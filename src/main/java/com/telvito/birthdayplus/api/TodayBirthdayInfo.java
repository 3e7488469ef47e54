package com.telvito.birthdayplus.api;

import java.io.Serializable;

import adapter.AdapterItem;

/**
 * Response of the today_birthdays request (HomeApi.getTodayBirthdays), filled by JsonBeanParser
 * and handed to the home adapter as a whole. Its callers read no fields from it.
 */
public class TodayBirthdayInfo implements AdapterItem, Serializable {
}
