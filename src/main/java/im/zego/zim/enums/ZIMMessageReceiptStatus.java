/*
 * Translates read receipt status codes into enum constants and back; the codes 0 to 4 cover no
 * receipt, in progress, done, expired and failed, and anything else maps to UNKNOWN.
 */
package im.zego.zim.enums;

public enum ZIMMessageReceiptStatus {
    /**
     * 未知状态
     */
    UNKNOWN(-1),
    /**
     * 无已读回执状态
     */
    NONE(0),
    /**
     * 已读回执处理中
     */
    PROCESSING(1),
    /**
     * 已读回执已完成
     */
    DONE(2),
    /**
     *  已读回执过期
     */
    EXPIRED(3),
    /**
     *  已读回执失败
     */
    FAILED(4),
    ;

    private int value;

    ZIMMessageReceiptStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Tests the code against NONE through FAILED in declaration order; 0 gives NONE rather than
     * UNKNOWN, while 5 or -1 falls through to UNKNOWN.
     */
    public  static ZIMMessageReceiptStatus getZIMMessageReceiptStatus(int intZIMMessageReceiptStatus){
        try{
            if(NONE.value==intZIMMessageReceiptStatus){
                return NONE;
            } else if(PROCESSING.value==intZIMMessageReceiptStatus){
                return PROCESSING;
            }else if(DONE.value==intZIMMessageReceiptStatus){
                return DONE;
            }else if(EXPIRED.value==intZIMMessageReceiptStatus){
                return EXPIRED;
            }else if(FAILED.value==intZIMMessageReceiptStatus){
                return FAILED;
            }else{
                return UNKNOWN;
            }
        }catch (Exception e) {
            throw new RuntimeException("The enumeration cannot be found");
        }
    }
}
