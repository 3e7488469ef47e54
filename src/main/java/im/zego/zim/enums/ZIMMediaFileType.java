/*
 * Names the kinds of file a media message can carry and converts their integer codes to constants;
 * only codes 1 to 4 map to a real file type and everything else becomes UNKNOWN.
 */
package im.zego.zim.enums;

/**
 * 多媒体消息文件类型。
 */
public enum ZIMMediaFileType {
    /**
     * 未知类型
     */
    UNKNOWN(-1),
    /**
 * 多媒体消息的原始文件。
 */
    ORIGINAL_FILE(1),
    /**
 * 多媒体消息的大图文件。（仅支持图片消息和视频消息）。
 */
    LARGE_IMAGE(2),
    /**
 * 多媒体消息的缩略图文件。（仅支持图片消息和视频消息）。
 */
    THUMBNAIL_IMAGE(3),

    /**
     * 多媒体消息的视频第一帧图片文件。（仅支持视频消息）。
     */
    VIDEO_FIRST_FRAME_IMAGE(4),
 ;


    private final int value;

    ZIMMediaFileType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }


    /**
     * Checks codes 1 through 4 in order; 0, -1 or 5 all return UNKNOWN, whose own value() is -1.
     */
    public  static ZIMMediaFileType getZIMMediaFileType(int intZIMMediaFileType){

        try{
            if(ORIGINAL_FILE.value()==intZIMMediaFileType){
                return ORIGINAL_FILE;
            } else if(LARGE_IMAGE.value==intZIMMediaFileType){
                return LARGE_IMAGE;
            }else if(THUMBNAIL_IMAGE.value==intZIMMediaFileType){
                return THUMBNAIL_IMAGE;
            }else if(VIDEO_FIRST_FRAME_IMAGE.value==intZIMMediaFileType){
                return VIDEO_FIRST_FRAME_IMAGE;
            }else{
                return UNKNOWN;
            }
        }catch (Exception e) {
            throw new RuntimeException("The enumeration cannot be found");
        }
    }

}
