package im.zego.zim.enums;

/**
 * Each constant carries a fixed integer code; getZIMCallUserState maps codes back, and any code
 * not listed, including -1, yields UNKNOWN.
 */
public enum ZIMCallUserState
{
    /**
     * Unknown
     */
    UNKNOWN(-1),

    /**
     * The invited user is to be responded
     */
    INVITING(0),

    /**
     * The invited user has agreed to join call
     */
    ACCEPTED(1),

    /**
     * The invited user has refused to join call
     */
    REJECTED(2),

    /**
     * The inviting user cancelled calling end to call
     */
    CANCELLED(3),

    /**
     * The invited user is currently offline
     */
    OFFLINE(4),
    /**
     * RECEIVED is matched by code 5 in getZIMCallUserState; a new state needs its own check there
     * too.
     */
    RECEIVED(5);

    /** @hide */
    private int value;

    /** @hide */
    ZIMCallUserState(int value)
    {
        this.value = value;
    }

    /** @hide */
    public static ZIMCallUserState getZIMCallUserState(int intValue)
    {
        try
        {
            if (INVITING.value() == intValue) return INVITING;
            if (ACCEPTED.value() == intValue) return ACCEPTED;
            if (REJECTED.value() == intValue) return REJECTED;
            if (CANCELLED.value() == intValue) return CANCELLED;
            if (OFFLINE.value() == intValue) return OFFLINE;
            if (RECEIVED.value() == intValue) return RECEIVED;
            // Unmatched codes fall back to UNKNOWN rather than throwing.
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
