/*
 * Translates integer codes into conversation event kinds and back. getZIMConversationEvent checks
 * an input against ADDED, UPDATED and DISABLED in that order, and value() gives a constant's
 * stored code.
 */
package im.zego.zim.enums;

public enum ZIMConversationEvent
{
    /**
     * Unknown
     */
    UNKNOWN(-1),

    /**
     * Added conversation
     */
    ADDED(0),

    /**
     * Updated conversation
     */
    UPDATED(1),

    /**
     * Disabled conversation
     */
    DISABLED(2);

    private int value;

    ZIMConversationEvent(int value)
    {
        this.value = value;
    }

    public static ZIMConversationEvent getZIMConversationEvent(int intValue)
    {
        try
        {
            // Any other code, such as 3 or UNKNOWN's own -1, returns UNKNOWN.
            if (ADDED.value() == intValue) return ADDED;
            if (UPDATED.value() == intValue) return UPDATED;
            if (DISABLED.value() == intValue) return DISABLED;
            return UNKNOWN;
        }
        catch (Exception e)
        {
            throw new RuntimeException("The enumeration cannot be found");
        }
    }

    public int value()
    {
        return value;
    }
}
