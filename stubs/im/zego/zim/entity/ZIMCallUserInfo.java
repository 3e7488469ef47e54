// Stand-in for the ZEGO ZIM SDK's ZIMCallUserInfo: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

import im.zego.zim.enums.ZIMCallUserState;

public class ZIMCallUserInfo {
    public String userID = "";
    public ZIMCallUserState state;
}
