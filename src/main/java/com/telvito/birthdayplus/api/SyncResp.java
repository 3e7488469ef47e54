/*
 * Has no members of its own and simply implements AdapterItem.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

public class SyncResp implements AdapterItem {}
