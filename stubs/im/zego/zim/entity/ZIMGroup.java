// Stand-in for the ZEGO ZIM SDK's ZIMGroup: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

import im.zego.zim.enums.ZIMGroupMessageNotificationStatus;

public class ZIMGroup {
    public ZIMGroupMessageNotificationStatus notificationStatus;
    public ZIMGroupInfo baseInfo;
}
