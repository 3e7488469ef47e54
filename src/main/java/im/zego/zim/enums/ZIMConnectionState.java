/*
 * Maps integer codes to connection states and back. Each constant stores its code, value() returns
 * it, and getZIMConnectionState compares an input against each known code in turn.
 */
package im.zego.zim.enums;

public enum ZIMConnectionState
{
    /**
     * Unknown
     */
    UNKNOWN(-1),

    /**
     * Disconnected
     */
    DISCONNECTED(0),

    /**
     * Connecting
     */
    CONNECTING(1),

    /**
     * Connected
     */
    CONNECTED(2),

    /**
     * Reconnecting
     */
    RECONNECTING(3);

    private int value;

    ZIMConnectionState(int value)
    {
        this.value = value;
    }

    public static ZIMConnectionState getZIMConnectionState(int intValue)
    {
        try
        {
            // Codes other than 0 to 3, including UNKNOWN's own -1, fall through to UNKNOWN; for
            // example, 7 yields UNKNOWN rather than an error.
            if (DISCONNECTED.value() == intValue) return DISCONNECTED;
            if (CONNECTING.value() == intValue) return CONNECTING;
            if (CONNECTED.value() == intValue) return CONNECTED;
            if (RECONNECTING.value() == intValue) return RECONNECTING;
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
