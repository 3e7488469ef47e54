/*
 * Converts room attribute update action codes into constants and back, telling whether an
 * attribute was set or deleted.
 */
package im.zego.zim.enums;

public enum ZIMRoomAttributesUpdateAction {
    /**
     * 未知状态
     */
    UNKNOWN(-1),

    /**
     * 房间属性设置
     */
    SET(0x0),

    /**
     * 房间属性删除
     */
    DELETE(0x1),
    ;

    private int value;

    ZIMRoomAttributesUpdateAction(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * 0 maps to SET and 1 to DELETE; any other code, such as 2, returns UNKNOWN instead of
     * throwing.
     */
    public  static ZIMRoomAttributesUpdateAction getZIMRoomAttributesUpdateAction(int intZIMRoomAttributesUpdateAction){
        try{
            if(SET.value==intZIMRoomAttributesUpdateAction){
                return SET;
            } else if(DELETE.value==intZIMRoomAttributesUpdateAction){
                return DELETE;
            }else{
                return UNKNOWN;
            }
        }catch (Exception e) {
            throw new RuntimeException("The enumeration cannot be found");
        }
    }
}
