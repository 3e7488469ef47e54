package com.telvito.birthdayplus;

/**
 * The order screen for orders shared through WeChat. It takes the same extras as
 * OrderConfirmActivity and shows the order the same way.
 */
public class WeixinOrderConfirmActivity extends OrderConfirmActivity {
}
