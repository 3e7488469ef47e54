/*
 * Converts between integer codes and conversation notification settings.
 * getZIMConversationNotificationStatus matches an input against NOTIFY and then DO_NOT_DISTURB,
 * and value() reads back a constant's code.
 */
package im.zego.zim.enums;

public enum ZIMConversationNotificationStatus
{
    /**
     * Unknown
     */
    UNKNOWN(-1),

    /**
     * Normal notification
     */
    NOTIFY(1),

    /**
     * Do Not Disturb notification
     */
    DO_NOT_DISTURB(2);

    /** @hide */
    private int value;

    /** @hide */
    ZIMConversationNotificationStatus(int value)
    {
        this.value = value;
    }

    /** @hide */
    public static ZIMConversationNotificationStatus getZIMConversationNotificationStatus(int intValue)
    {
        try
        {
            // No constant uses code 0, so 0 and every code besides 1 and 2 map to UNKNOWN.
            if (NOTIFY.value() == intValue) return NOTIFY;
            if (DO_NOT_DISTURB.value() == intValue) return DO_NOT_DISTURB;
            return UNKNOWN;
        }
        catch (Exception e)
        {
            throw new RuntimeException("The enumeration cannot be found");
        }
    }

    /** @hide */
    public int value()
    {
        return value;
    }
}
