// Stand-in for the ZEGO ZIM SDK's ZIMGroupFullInfo: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

import im.zego.zim.enums.ZIMGroupMessageNotificationStatus;
import java.util.HashMap;

public class ZIMGroupFullInfo {
    public ZIMGroupInfo baseInfo;
    public String groupNotice = "";
    public ZIMGroupMessageNotificationStatus notificationStatus;
    public HashMap<String, String> groupAttributes = new HashMap<>();
}
