// Stand-in for the ZEGO ZIM SDK's ZIMGroupMemberState: whether a member is in a group (native codes).
package im.zego.zim.enums;

public enum ZIMGroupMemberState {
    UNKNOWN(-1),
    QUIT(0),
    ENTER(1);

    private final int value;

    ZIMGroupMemberState(int value) {
        this.value = value;
    }

    public static ZIMGroupMemberState getZIMGroupMemberState(int intValue) {
        for (ZIMGroupMemberState state : values()) {
            if (state.value == intValue) {
                return state;
            }
        }
        return UNKNOWN;
    }

    public int value() {
        return value;
    }
}
