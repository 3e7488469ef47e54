// Stand-in for the ZEGO ZIM SDK's ZIMGroupAttributesUpdateInfo: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

import im.zego.zim.enums.ZIMGroupAttributesUpdateAction;
import java.util.HashMap;

public class ZIMGroupAttributesUpdateInfo {
    public ZIMGroupAttributesUpdateAction action;
    public HashMap<String, String> groupAttributes = new HashMap<>();
}
