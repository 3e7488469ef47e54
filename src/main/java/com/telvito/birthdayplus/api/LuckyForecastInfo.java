/*
 * Serializable response type that declares no fields or methods.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

import java.io.Serializable;

public class LuckyForecastInfo implements AdapterItem, Serializable {

}
