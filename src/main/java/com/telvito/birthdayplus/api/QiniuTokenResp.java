/*
 * Declares no members of its own; only implements AdapterItem.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

public class QiniuTokenResp implements AdapterItem {}
