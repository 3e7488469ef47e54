package com.telvito.birthdayplus.entity;

import java.io.Serializable;

/**
 * 被关注者小概览信息
 */
public class CareUserInfo implements Serializable {

}
