package com.telvito.birthdayplus.view;

/**
 * The source of a NewsPageIndicator's tabs, where one is attached; the tabs themselves come from
 * the bound pager's adapter.
 */
public interface TabAdapterBridge {
}
