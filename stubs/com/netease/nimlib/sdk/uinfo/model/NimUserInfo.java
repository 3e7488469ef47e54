// Stand-in for the NetEase NIM SDK's NimUserInfo.
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo extends UserInfo {
}
