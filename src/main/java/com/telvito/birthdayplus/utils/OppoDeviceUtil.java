/*
 * True when either Build.BRAND or Build.MANUFACTURER equals the checked brand name, ignoring case.
 */
package com.telvito.birthdayplus.utils;

import android.os.Build;

/*
 *判断是否是oppo机型
 *  <p>
 * */
public class OppoDeviceUtil {

  public static boolean isOppo() {
        return ("oppo".equalsIgnoreCase(Build.BRAND) || "oppo".equalsIgnoreCase(Build.MANUFACTURER));
    }

}
