/*
 * Detects a device smart bar and, only on such devices, hides the soft navigation bar by calling
 * setSystemUiVisibility with SYSTEM_UI_FLAG_HIDE_NAVIGATION through reflection.
 */
package com.telvito.birthdayplus.utils;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 导航栏栏UTIL
 *
 */
public class NavBarUtils {
	/**
	 * Asks Build.hasSmartBar by reflection. When that method is missing or fails, only the device
	 * name mx2 counts as having one.
	 */
	public static boolean hasSmartBar() {
		try {
			Method method = Class.forName("android.os.Build").getMethod(
					"hasSmartBar");
			return ((Boolean) method.invoke(null)).booleanValue();
		} catch (Exception e) {
			if (Build.DEVICE.equals("mx2")) {
				return true;
			} else if (Build.DEVICE.equals("mx")) {
				return false;
			} else if (Build.DEVICE.equals("m9")) {
				return false;
			}
			return false;
		}
	}

	public static void hideNavigationBar(View decorView) {
		// Nothing is hidden on devices without a smart bar. Reflection failures are printed, not
		// thrown.
		if(!hasSmartBar()) {
			return;
		}
		final Method setSystemUiVisibility;
		try {
			setSystemUiVisibility = View.class.getMethod("setSystemUiVisibility", int.class);
			Field f = View.class.getField("SYSTEM_UI_FLAG_HIDE_NAVIGATION");
			// If the flag value can't be read, null is passed to the function.
			Object visibility = null;
			try{
				visibility = f.get(null);
			}catch(Exception ne){}
			// Hide the Soft Navigation Bar
			setSystemUiVisibility.invoke(decorView, visibility);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
