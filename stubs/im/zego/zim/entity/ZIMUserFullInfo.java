// Stand-in for the ZEGO ZIM SDK's ZIMUserFullInfo: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

public class ZIMUserFullInfo {
    public ZIMUserInfo baseInfo;
    public String userAvatarUrl = "";
    public String extendedData = "";
}
