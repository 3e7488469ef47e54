/*
 * Converts message direction codes to constants and back, where 0 means sent and 1 means received.
 */
package im.zego.zim.enums;

public enum ZIMMessageDirection {
    /**
     * 未知类型
     */
    UNKNOWN(-1),
    /**
     * 发送的消息。
     */
    SEND(0),
    /**
     * 接收的消息。
     */
    RECEIVE(1),

 ;
    private final int value;

    ZIMMessageDirection(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Any code besides 0 and 1 returns UNKNOWN; because 0 is a valid direction, a zero code reads
     * as SEND, not UNKNOWN.
     */
    public  static ZIMMessageDirection getZIMMessageDirection(int intZIMMessageDirection){
        try{
            if(SEND.value()==intZIMMessageDirection){
                return SEND;
            } else if(RECEIVE.value==intZIMMessageDirection){
                return RECEIVE;
            }else{
                return UNKNOWN;
            }
        }catch (Exception e) {
            throw new RuntimeException("The enumeration cannot be found");
        }
    }
}
