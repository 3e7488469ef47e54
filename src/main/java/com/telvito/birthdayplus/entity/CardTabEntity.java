package com.telvito.birthdayplus.entity;

/**
 * One tab of a card list answer (CardTabResp).
 */
public class CardTabEntity {
}
