// Stand-in for the ZEGO ZIM SDK's ZIMConnectionEvent: why the connection state changed (native codes).
package im.zego.zim.enums;

public enum ZIMConnectionEvent {
    UNKNOWN(-1),
    SUCCESS(0),
    ACTIVE_LOGIN(1),
    LOGIN_TIMEOUT(2),
    LOGIN_INTERRUPTED(3),
    KICKED_OUT(4);

    private final int value;

    ZIMConnectionEvent(int value) {
        this.value = value;
    }

    public static ZIMConnectionEvent getZIMConnectionEvent(int intValue) {
        for (ZIMConnectionEvent event : values()) {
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
