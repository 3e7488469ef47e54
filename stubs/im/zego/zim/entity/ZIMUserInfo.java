// Stand-in for the ZEGO ZIM SDK's ZIMUserInfo: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

public class ZIMUserInfo {
    public String userID = "";
    public String userName = "";
}
