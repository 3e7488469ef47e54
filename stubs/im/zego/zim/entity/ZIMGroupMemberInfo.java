// Stand-in for the ZEGO ZIM SDK's ZIMGroupMemberInfo: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

public class ZIMGroupMemberInfo extends ZIMUserInfo {
    public String memberAvatarUrl = "";
    public String memberNickname = "";
    public int memberRole;
}
