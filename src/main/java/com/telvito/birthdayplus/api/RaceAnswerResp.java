/*
 * Declares no members of its own; it only implements AdapterItem.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

public class RaceAnswerResp implements AdapterItem {}
