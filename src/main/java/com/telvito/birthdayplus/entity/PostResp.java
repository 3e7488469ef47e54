/*
 * Empty adapter item that carries no data of its own.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

public class PostResp implements AdapterItem {
}
