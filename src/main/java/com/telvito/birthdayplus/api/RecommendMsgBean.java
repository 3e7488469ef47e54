package com.telvito.birthdayplus.api;

import java.io.Serializable;

import common.AdapterItem;

/**
 * An empty serializable type that carries no state of its own.
 */
public class RecommendMsgBean implements AdapterItem, Serializable {}
