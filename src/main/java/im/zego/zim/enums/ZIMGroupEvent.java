/*
 * Maps integer group event codes to named constants and back: value() gives each constant's code,
 * and getZIMGroupEvent turns a received code into the matching constant, falling back to UNKNOWN.
 */
package im.zego.zim.enums;

public enum ZIMGroupEvent {
    /**
     * 未知操作
     */
    UNKNOWN(-1),

    /**
     * 群组创建操作
     */
    CREATED(0x1),

    /**
     * 群组解散操作
     */
    DISMISSED(0x2),

    /**
     * 主动入群
     */
    JOINED(0x3),

    /**
     * 被邀请入群
     */
    INVITED(0x4),

    /**
     * 成员离开
     */
    LEFT(0x5),

    /**
     * 被踢出群
     */
    KICKED_OUT(0x6),

    ;

    /**
     * Code for the constant, set once by the constructor; UNKNOWN holds -1 and the real events run
     * from 1 to 6.
     */
    private int value;

    ZIMGroupEvent(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Compares the code against each known event in turn; any code outside 1 to 6, such as -1, 0
     * or 7, yields UNKNOWN.
     */
    public static ZIMGroupEvent getZIMGroupEvent(int intGroupEvent) {
        try {
            if (CREATED.value == intGroupEvent) {
                return CREATED;
            } else if (DISMISSED.value == intGroupEvent) {
                return DISMISSED;
            } else if (JOINED.value == intGroupEvent) {
                return JOINED;
            } else if (INVITED.value == intGroupEvent) {
                return INVITED;
            } else if (LEFT.value == intGroupEvent) {
                return LEFT;
            } else if (KICKED_OUT.value == intGroupEvent) {
                return KICKED_OUT;
            } else {
                return UNKNOWN;
            }
        } catch (Exception e) {
            throw new RuntimeException("The enumeration cannot be found");
        }
    }
}
