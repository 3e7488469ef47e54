/*
 * Converts group message notification settings between their integer codes and enum constants,
 * with UNKNOWN as the catch-all for codes it does not recognise.
 */
package im.zego.zim.enums;

public enum ZIMGroupMessageNotificationStatus {
    /**
     * 未知状态
     */
    UNKNOWN(-1),

    /**
     * 接收通知
     */
    NOTIFY(0x1),

    /**
     * 拒绝通知
     */
    DISTURB(0x2),

    ;

    private int value;

    ZIMGroupMessageNotificationStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Only 1 and 2 resolve to real statuses; for example 0 or -1 returns UNKNOWN, so callers must
     * check for it.
     */
    public  static ZIMGroupMessageNotificationStatus getZIMGroupMessageNotificationStatus(int intZIMGroupMessageNotificationStatus){
        try{
            if(NOTIFY.value==intZIMGroupMessageNotificationStatus){
                return NOTIFY;
            } else if(DISTURB.value==intZIMGroupMessageNotificationStatus){
                return DISTURB;
            } else {
                return UNKNOWN;
            }
        }catch (Exception e) {
            throw new RuntimeException("The enumeration cannot be found");
        }
    }
}
