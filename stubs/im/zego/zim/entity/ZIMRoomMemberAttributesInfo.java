// Stand-in for the ZEGO ZIM SDK's ZIMRoomMemberAttributesInfo: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

import java.util.HashMap;

public class ZIMRoomMemberAttributesInfo {
    public String userID = "";
    public HashMap<String, String> attributes = new HashMap<>();
}
