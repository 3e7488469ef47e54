/*
 * Converts message send status codes to constants and back, with SENDING at 0, SUCCESS at 1 and
 * FAILED at 2.
 */
package im.zego.zim.enums;

public enum ZIMMessageSentStatus {
    /**
     * 未知状态
     */
    UNKNOWN(-1),

    /**
     * 发送中
     */
    SENDING(0x0),
    /**
     *  发送成功
     */
    SUCCESS(0x1),

    /**
     *  发送失败
     */
    FAILED(0x2),
    ;

    private int value;

    ZIMMessageSentStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Returns UNKNOWN for every code outside 0 to 2; a zero code maps to SENDING, not to UNKNOWN.
     */
    public  static ZIMMessageSentStatus getZIMMessageSentStatus(int intZIMMessageSentStatus){
        try{
            if(SENDING.value==intZIMMessageSentStatus){
                return SENDING;
            } else if(SUCCESS.value==intZIMMessageSentStatus){
                return SUCCESS;
            }else if(FAILED.value==intZIMMessageSentStatus){
                return FAILED;
            }else{
                return UNKNOWN;
            }
        }catch (Exception e) {
            throw new RuntimeException("The enumeration cannot be found");
        }
    }
}
