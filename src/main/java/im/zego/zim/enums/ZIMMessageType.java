/*
 * Converts message type codes into enum constants and back; the codes are sparse, with text and
 * command at 1 and 2, the media types at 11 to 14, barrage at 20, and system and revoke at 30 and
 * 31.
 */
package im.zego.zim.enums;

public enum  ZIMMessageType {
    /**
     * 错误类型, 不能正确解析content的类型
     */
    UNKNOWN(0),

    /**
     * 文本类型消息
     */
    TEXT(0x1),

    /**
     * 自定义command类型消息
     */
    COMMAND(0x2),

    /**
     * 图片类型消息
     */
    IMAGE(0xB),

    /**
     * 文件类型消息
     */
    FILE(0xC),

    /**
     * 音频类型消息
     */
    AUDIO(0xD),

    /**
     * 视频类型消息
     */
    VIDEO(0xE),

    /**
     * 弹幕类型消息
     */
    BARRAGE(0x14),

    /**
     * 系统消息类型
     */
    SYSTEM(0x1E),

    /**
     * 撤回消息类型
     */
    REVOKE(0x1F);
    /**
     * Code for the constant; unlike the other enums here, UNKNOWN holds 0 rather than -1, so
     * value() on an unrecognised type returns 0.
     */
    private int value;

    ZIMMessageType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }


    /**
     * The checks run in a different order from the declarations, which does not change the result
     * because all codes are distinct; 15 or 0 yields UNKNOWN.
     */
    public  static ZIMMessageType getZIMMessageType(int intZIMMessageType){
        try{
            if(TEXT.value==intZIMMessageType){
                return TEXT;
            }else if(COMMAND.value==intZIMMessageType){
                return COMMAND;
            }else if(BARRAGE.value ==intZIMMessageType){
                return BARRAGE;
            }else if(AUDIO.value==intZIMMessageType){
                return AUDIO;
            }else if(IMAGE.value ==intZIMMessageType){
                return IMAGE;
            }else if(FILE.value ==intZIMMessageType){
                return FILE;
            }else if(VIDEO.value ==intZIMMessageType){
                return VIDEO;
            }else if(SYSTEM.value==intZIMMessageType){
                return SYSTEM;
            }else if(REVOKE.value==intZIMMessageType){
                return REVOKE;
            }else{
                return UNKNOWN;
            }
        }catch (Exception e) {
            throw new RuntimeException("The enumeration cannot be found");
        }
    }
}
