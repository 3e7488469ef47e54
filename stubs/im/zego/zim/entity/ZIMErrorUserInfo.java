// Stand-in for the ZEGO ZIM SDK's ZIMErrorUserInfo: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

public class ZIMErrorUserInfo {
    public String userID = "";
    public int reason;
}
