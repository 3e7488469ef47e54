/*
 * Converts room event codes 0 to 9 into enum constants and back. value() returns a constant's
 * integer code, and getZIMRoomEvent resolves a received code by comparing it against each known
 * event, falling back to UNKNOWN.
 */
package im.zego.zim.enums;

public enum ZIMRoomEvent {
    /**
     * 未知事件, 预留值
     */
    UNKNOWN(-1),

    /**
     * 成功事件
     */
    SUCCESS(0x0),

    /**
     * 主动断网事件
     */
    NETWORK_INTERRUPTED(0x1),

    /**
     * 被动断网事件
     */
    NETWORK_DISCONNECTED(0x2),

    /**
     * 房间不存在事件
     */
    ROOM_NOT_EXIST(0x3),

    /**
     * 主动创建事件
     */
    ACTIVE_CREATE(0x4),

    /**
     * 创建失败事件
     */
    CREATE_FAILED(0x5),

    /**
     * 主动进房事件
     */
    ACTIVE_ENTER(0x6),

    /**
     * 进房失败事件
     */
    ENTER_FAILED(0x7),

    /**
     * 踢出事件
     */
    KICKED_OUT(0x8),

    /**
     * 连接超时事件
     */
    CONNECT_TIMEOUT(0x9),

    ;

    /**
     * Code for the constant; SUCCESS is 0, so the valid codes form the contiguous range 0 to 9 and
     * only UNKNOWN sits outside it, at -1.
     */
    private int value;

    ZIMRoomEvent(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Ten comparisons run in ascending code order, so the number of checks grows with the code;
     * for example 8 returns KICKED_OUT on the ninth check, and 10 or -1 falls through to UNKNOWN.
     */
    public static ZIMRoomEvent getZIMRoomEvent(int intRoomEvent) {
        try {
            if (SUCCESS.value == intRoomEvent) {
                return SUCCESS;
            } else if (NETWORK_INTERRUPTED.value == intRoomEvent) {
                return NETWORK_INTERRUPTED;
            } else if (NETWORK_DISCONNECTED.value == intRoomEvent) {
                return NETWORK_DISCONNECTED;
            } else if (ROOM_NOT_EXIST.value == intRoomEvent) {
                return ROOM_NOT_EXIST;
            } else if (ACTIVE_CREATE.value == intRoomEvent) {
                return ACTIVE_CREATE;
            } else if (CREATE_FAILED.value == intRoomEvent) {
                return CREATE_FAILED;
            } else if (ACTIVE_ENTER.value == intRoomEvent) {
                return ACTIVE_ENTER;
            } else if (ENTER_FAILED.value == intRoomEvent) {
                return ENTER_FAILED;
            } else if (KICKED_OUT.value == intRoomEvent) {
                return KICKED_OUT;
            } else if (CONNECT_TIMEOUT.value == intRoomEvent) {
                return CONNECT_TIMEOUT;
            } else {
                return UNKNOWN;
            }
        } catch (Exception e) {
            throw new RuntimeException("The enumeration cannot be found");
        }
    }
}
