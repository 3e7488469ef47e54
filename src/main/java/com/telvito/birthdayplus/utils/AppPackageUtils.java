/*
 * Queries the package manager about other installed apps: which entry of a list is present, what
 * version code an app has, and whether one fixed package is installed at version code 212 or
 * higher. Each lookup turns a missing package or any other exception into a sentinel value (null
 * or -1), so callers never see an exception.
 */
package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;

public class AppPackageUtils {

    /**
     * Walks the list in order and returns the first name the package manager resolves; lookup
     * failures are swallowed, so an empty list or no installed match returns null.
     */
    public static String findInstalledPackage(Context context, ArrayList<String> packages) {
        for (String pack : packages) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(pack, 0);
                if (info != null) {
                    return pack;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Process of getting version code for the app specified by package name
     */

    public static int getVersionCode(Context context, String packageName) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // A package that is not installed throws inside getPackageInfo, which lands in the
            // catch and yields -1.
            return pInfo.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Get birthdaysms version support status
     *
     * @param context
     * @return state: -1 not install 0 don't support ; 1 support
     */
    public static int getBirthdaySmsVersionState(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo("com.telvito.birthdaysms", 0);
            int versionCode = pInfo.versionCode;
            // Example: version code 215 returns 1, 150 returns 0, and a missing package returns -1
            // from the catch.
            if (versionCode >= 212) {
                return 1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            return -1;
        }
    }
}
