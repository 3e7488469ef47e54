package com.telvito.birthdayplus.util;

/**
 * The user's vote on a square post or comment: none, up ("ding") or down ("cai").
 */
public enum VoteType {
    TYPE_NONE,
    TYPE_DING,
    TYPE_CAI
}
