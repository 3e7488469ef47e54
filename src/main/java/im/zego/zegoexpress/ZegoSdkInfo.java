package im.zego.zegoexpress;

/**
 * SDK library name and version.
 */
public final class ZegoSdkInfo {

    /**
     * Fixed name and version strings for the SDK library.
     */
    public static final String LIBRARY_NAME = "ZegoExpressVideo";
    public static final String VERSION = "3.2.0.26333";
}
