/*
 * Declares no members; it is only a serializable AdapterItem type without state.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;

public class VoiceModuleEntity implements AdapterItem, Serializable {
}
