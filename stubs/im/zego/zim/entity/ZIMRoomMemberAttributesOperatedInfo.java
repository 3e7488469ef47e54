// Stand-in for the ZEGO ZIM SDK's ZIMRoomMemberAttributesOperatedInfo: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

import java.util.ArrayList;

public class ZIMRoomMemberAttributesOperatedInfo {
    public ZIMRoomMemberAttributesInfo attributesInfo;
    public ArrayList<String> errorKeys = new ArrayList<>();
}
