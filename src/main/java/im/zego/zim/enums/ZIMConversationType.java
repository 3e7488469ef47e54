/*
 * Maps integer codes to conversation kinds (peer, room and group) and back. value() yields a
 * constant's code, and getZIMConversationType tests an input against each known code in
 * declaration order.
 */
package im.zego.zim.enums;

public enum ZIMConversationType
{

    /**
     * Unknown type
     */
    UNKNOWN(-1),

    /**
     * Peer-to-peer conversation
     */
    PEER(0),

    /**
     * Room conversation
     */
    ROOM(1),

    /**
     * Group conversation
     */
    GROUP(2);

    /** @hide */
    private int value;

    /** @hide */
    ZIMConversationType(int value)
    {
        this.value = value;
    }

    /** @hide */
    public static ZIMConversationType getZIMConversationType(int intValue)
    {
        try
        {
            // Only 0, 1 and 2 are recognised; for example, 5 or -1 returns UNKNOWN.
            if (PEER.value() == intValue) return PEER;
            if (ROOM.value() == intValue) return ROOM;
            if (GROUP.value() == intValue) return GROUP;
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
