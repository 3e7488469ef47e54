// Stand-in for the Agora RTC 3.x SDK's models.UserInfo: a user's uid and account (no accounts are registered in the stand-in).
package io.agora.rtc.models;

public class UserInfo {
    public int uid;
    public String userAccount;
}
