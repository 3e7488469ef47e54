/*
 * Declares no members; it is only an AdapterItem that can be serialized.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;

public class FiletersResp implements AdapterItem,Serializable {
}
