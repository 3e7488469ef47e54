/*
 * Maps message priority codes 1 to 3 to LOW, MEDIUM and HIGH, and exposes each constant's code
 * through value() for the reverse direction.
 */
package im.zego.zim.enums;

public enum ZIMMessagePriority {
    /**
     * 未知状态
     */
    UNKNOWN(-1),
    /**
     * 低优先级
     */
    LOW(0x1),

    /**
     * 中等优先级
     */
    MEDIUM(0x2),
    /**
     * 高优先级
     */
    HIGH(0x3);

    private int value;

    ZIMMessagePriority(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * A code of 0, 4 or any other value outside 1 to 3 returns UNKNOWN instead of the nearest
     * priority.
     */
    public  static ZIMMessagePriority getZIMMessagePriority(int intZIMMessagePriority){
        try{
            if(LOW.value==intZIMMessagePriority){
                return LOW;
            } else if(MEDIUM.value==intZIMMessagePriority){
                return MEDIUM;
            }else if(HIGH.value==intZIMMessagePriority){
                return HIGH;
            }else{
                return UNKNOWN;
            }
        }catch (Exception e) {
            throw new RuntimeException("The enumeration cannot be found");
        }
    }
}
