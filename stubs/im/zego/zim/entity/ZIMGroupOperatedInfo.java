// Stand-in for the ZEGO ZIM SDK's ZIMGroupOperatedInfo: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

public class ZIMGroupOperatedInfo {
    public ZIMGroupMemberInfo operatedUserInfo;
    public String userID = "";
    public String userName = "";
    public String memberNickname = "";
    public int memberRole;
}
