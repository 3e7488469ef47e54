/*
 * A list of FriendInfo entries that can be used wherever a Payload is expected.
 */
package com.telvito.birthdayplus.sns.bean;

import snscommon.FriendInfo;

import snsbase.Payload;

import java.util.ArrayList;

public class FriendsArrayList extends ArrayList<FriendInfo> implements Payload{
	private static final long serialVersionUID = 1L;
	
}
