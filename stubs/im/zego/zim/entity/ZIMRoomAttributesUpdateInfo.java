// Stand-in for the ZEGO ZIM SDK's ZIMRoomAttributesUpdateInfo: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

import im.zego.zim.enums.ZIMRoomAttributesUpdateAction;
import java.util.HashMap;

public class ZIMRoomAttributesUpdateInfo {
    public ZIMRoomAttributesUpdateAction action;
    public HashMap<String, String> roomAttributes = new HashMap<>();
}
