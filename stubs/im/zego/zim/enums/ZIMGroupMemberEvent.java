// Stand-in for the ZEGO ZIM SDK's ZIMGroupMemberEvent: how a member entered or left a group (native codes).
package im.zego.zim.enums;

public enum ZIMGroupMemberEvent {
    UNKNOWN(-1),
    JOINED(1),
    LEFT(2),
    KICKED_OUT(4),
    INVITED(5);

    private final int value;

    ZIMGroupMemberEvent(int value) {
        this.value = value;
    }

    public static ZIMGroupMemberEvent getZIMGroupMemberEvent(int intValue) {
        for (ZIMGroupMemberEvent event : values()) {
            if (event.value == intValue) {
                return event;
            }
        }
        return UNKNOWN;
    }

    public int value() {
        return value;
    }
}
