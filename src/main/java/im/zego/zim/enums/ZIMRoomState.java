/*
 * Converts room connection state codes into enum constants and back, with 0 as disconnected, 1 as
 * connecting and 2 as connected.
 */
package im.zego.zim.enums;

public enum ZIMRoomState {
    /**
     * 未知状态
     */
    UNKNOWN(-1),

    /**
     * ZIM_CONNECTION_STATE_DISCONNECTED
     */
    DISCONNECTED(0x0),

    /**
     * ZIM_CONNECTION_STATE_CONNECTING
     */
    CONNECTING(0x1),

    /**
     * ZIM_CONNECTION_STATE_CONNECTED
     */
    CONNECTED(0x2),

    ;

    private int value;

    ZIMRoomState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Checks 0, 1 and 2 in that order; any other code, including -1 or 3, returns UNKNOWN, so a
     * caller can pass raw codes without first checking the range.
     */
    public static ZIMRoomState getZIMRoomState(int intRoomState) {
        try {
            if (DISCONNECTED.value == intRoomState) {
                return DISCONNECTED;
            } else if (CONNECTING.value == intRoomState) {
                return CONNECTING;
            } else if (CONNECTED.value == intRoomState) {
                return CONNECTED;
            } else {
                return UNKNOWN;
            }
        } catch (Exception e) {
            throw new RuntimeException("The enumeration cannot be found");
        }
    }
}
