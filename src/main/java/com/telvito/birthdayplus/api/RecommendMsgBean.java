/*
 * Declares no members of its own; implements AdapterItem and Serializable.
 */
package com.telvito.birthdayplus.api;

import java.io.Serializable;

import adapter.AdapterItem;

public class RecommendMsgBean implements AdapterItem, Serializable {}
