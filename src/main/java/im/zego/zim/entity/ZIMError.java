package im.zego.zim.entity;

import im.zego.zim.enums.ZIMErrorCode;

/**
 * ZIM error information class
 * Used to record ZIM error code and error message
 */
public class ZIMError {

    /**
     * error code
     * Note: For the specific values of error codes, please refer to {@link ZIMErrorCode}
     */
    public ZIMErrorCode code;
    /**
     * error message
     */
    public String message;

    /**
     * Get error code
     *
     * @return
     * Error code {@link ZIMErrorCode}
     */
    public ZIMErrorCode getCode() {
        // This can be null if no code was ever set, because the field has no default.
        return code;
    }

    /**
     * Get error message
     * @return
     * Error message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Set error code
     * @param code
     * Error code {@link ZIMErrorCode}
     */
    public void setCode(ZIMErrorCode code) {
        this.code = code;
    }

    /**
     * Set error message
     * @param message
     * Error message
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
