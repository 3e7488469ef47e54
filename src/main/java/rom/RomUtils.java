package rom;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells which vendor ROM the device runs, for StatusBarUtil's dark status bar icons: from the
 * system properties, the hidden MIUI window classes and the Build fields.
 */
public class RomUtils {

    /** A system property, or "" when it is not set or cannot be read. */
    private static String getProp(String name) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, name, "");
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    /** The MIUI major version ("V12" gives 12), or -1 off MIUI. */
    private static int getMiuiVersion() {
        String name = getProp("ro.miui.ui.version.name");
        if (name.startsWith("V") || name.startsWith("v")) {
            try {
                return Integer.parseInt(name.substring(1));
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name"));
    }

    /** MIUI 6 to 8 darken the status bar icons only through MIUI's own window extra flags. */
    public static boolean usesMiuiExtraFlags() {
        int version = getMiuiVersion();
        return version >= 6 && version < 9;
    }

    /** The MIUI window class that carries the status bar extra flags is present. */
    public static boolean hasMiuiStatusBarApi() {
        try {
            Class.forName("android.view.MiuiWindowManager$LayoutParams");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** The MIUI dark status bar flag can be read from that class. */
    public static boolean supportsMiuiDarkStatusBar() {
        try {
            Class<?> c = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            c.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** A Xiaomi or Redmi device, whose ROM follows MIUI even when the version property is missing. */
    public static boolean isMiuiStyleRom() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || "redmi".equalsIgnoreCase(Build.BRAND);
    }

    /** Before KitKat no ROM lets the app change the status bar icon colour. */
    public static boolean isDarkModeUnsupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }
}
