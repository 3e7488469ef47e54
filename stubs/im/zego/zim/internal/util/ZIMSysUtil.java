// Stand-in for the ZEGO ZIM SDK's ZIMSysUtil: loads the ZIM native library from a given file
// instead of the packaged one. A missing or unloadable file raises UnsatisfiedLinkError, as
// System.load does.
package im.zego.zim.internal.util;

import android.content.Context;

import java.io.File;

public class ZIMSysUtil {
    public static void loadSpecialLibrary(String soPath, Context context) {
        System.load(new File(soPath).getAbsolutePath());
    }
}
