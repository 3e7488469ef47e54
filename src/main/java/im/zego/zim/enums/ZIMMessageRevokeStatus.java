/*
 * Identifies who revoked a message by converting revoke status codes into constants; codes 0 to 4
 * each name a revoker and any other code becomes UNKNOWN.
 */
package im.zego.zim.enums;

public enum ZIMMessageRevokeStatus {
    /**
     * 未知状态
     */
    UNKNOWN(-1),

    /**
     * 通过 revokeMessage 撤回命令
     */
    SELF_REVOKE(0),

    /**
     * 系统撤回
     */
    SYSTEM_REVOKE(0x1),

    /**
     * 服务端 Server API 发起的撤回
     */
    SERVER_API_REVOKE(0x2),

    /**
     * 群管理员撤回成员消息
     */
    GROUP_ADMIN_REVOKE(0x3),

    /**
     * 群主撤回成员消息
     */
    GROUP_OWNER_REVOKE(0x4),

    ;

    /**
     * Code for the constant; SELF_REVOKE uses 0, so a zero code is a real status, not the
     * fallback.
     */
    private int value;

    ZIMMessageRevokeStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Walks the five known codes in order and returns the first match; for example 3 gives
     * GROUP_ADMIN_REVOKE and 5 gives UNKNOWN.
     */
    public  static ZIMMessageRevokeStatus getZIMMessageRevokeStatus(int intZIMMessageRevokeStatus){
        try{
            if(SELF_REVOKE.value==intZIMMessageRevokeStatus){
                return SELF_REVOKE;
            } else if(SYSTEM_REVOKE.value==intZIMMessageRevokeStatus){
                return SYSTEM_REVOKE;
            }else if(SERVER_API_REVOKE.value==intZIMMessageRevokeStatus){
                return SERVER_API_REVOKE;
            }else if(GROUP_ADMIN_REVOKE.value==intZIMMessageRevokeStatus){
                return GROUP_ADMIN_REVOKE;
            }else if(GROUP_OWNER_REVOKE.value==intZIMMessageRevokeStatus){
                return GROUP_OWNER_REVOKE;
            }else{
                return UNKNOWN;
            }
        }catch (Exception e) {
            throw new RuntimeException("The enumeration cannot be found");
        }
    }
}
