package com.telvito.birthdayplus.entity;

/**
 * The birthday group's sign-in settings: the group screen asks for a WeChat binding of this type.
 */
public class BirthgroupConfig {

    public static final int WEIXIN = SnsEntity.TYPE_WEIXIN;
}
