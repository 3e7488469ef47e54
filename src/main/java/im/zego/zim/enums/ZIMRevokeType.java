/*
 * Converts revoke scope codes to constants and back, where 0 revokes the message for everyone and
 * 1 only for the operator.
 */
package im.zego.zim.enums;

public enum ZIMRevokeType {
    /**
     * 未知状态
     */
    UNKNOWN(-1),

    /**
     * 消息对所有人都撤回
     */
    TWO_WAY(0x0),

    /**
     * 仅操作者自己撤回
     */
    ONE_WAY(0x1),

    ;

    private int value;

    ZIMRevokeType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Codes other than 0 and 1 give UNKNOWN; for example 2 returns UNKNOWN, whose value() is -1.
     */
    public  static  ZIMRevokeType getZIMRevokeType(int intZIMRevokeType){
        try{
            if(TWO_WAY.value==intZIMRevokeType){
                return TWO_WAY;
            } else  if(ONE_WAY.value==intZIMRevokeType){
                return ONE_WAY;
            }else {
                return UNKNOWN;
            }
        }catch (Exception e){
            throw new RuntimeException("The enumeration cannot be found");
        }
    }
}
