/*
 * Converts group membership state codes to enum constants and back; QUIT is 0, so a zero code
 * means not in the group rather than unknown.
 */
package im.zego.zim.enums;

public enum ZIMGroupState {
    /**
     * 未知状态
     */
    UNKNOWN(-1),

    /**
     * 未入群状态
     */
    QUIT(0x0),

    /**
     * 入群状态
     */
    ENTER(0x1),

    ;

    private int value;

    ZIMGroupState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }


    /**
     * Codes other than 0 and 1 return UNKNOWN, for example 2 or -1.
     */
    public  static ZIMGroupState getZIMGroupState(int intGroupState){
        try{
            if(QUIT.value==intGroupState){
                return QUIT;
            } else if(ENTER.value==intGroupState){
                return ENTER;
            } else{
                return UNKNOWN;
            }
        }catch (Exception e) {
            throw new RuntimeException("The enumeration cannot be found");
        }
    }
}
