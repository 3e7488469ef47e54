// Stand-in for the ZEGO ZIM SDK's ZIMGroupInfo: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

public class ZIMGroupInfo {
    public String groupID = "";
    public String groupName = "";
    public String groupAvatarUrl = "";
}
