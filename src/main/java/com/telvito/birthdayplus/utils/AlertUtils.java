/*
 * Static helpers that alert the user through the device. One plays the default notification sound,
 * two start a vibration pattern, and one combines a single pass of the pattern with the sound.
 * Each call looks up the ringtone or the Vibrator service again, so no state is kept between
 * calls.
 */
package com.telvito.birthdayplus.utils;

import android.app.Service;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

/**
 * 系统提醒工具类
 */
public class AlertUtils {

	/**
	 * 播放默认的提示音
	 */
	public static void playDefaultRingtone(Context context) {
		Uri notification = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// getRingtone can return null; in that case no sound plays and no error is raised.
		Ringtone r = RingtoneManager.getRingtone(context, notification);
		if (r != null) {
			r.play();
		}
	}
	/**
	 * 播放默认的提示音和震动提醒
	 * @param pattern
	 * 格式为：[等待毫秒,震动毫秒,等待毫秒,震动毫秒,....]
	 */
	public static void vibrateWithRingtone(Context context, long[] pattern) {
		// The vibration is started first. Vibrator.vibrate returns without waiting for the pattern
		// to finish, so the sound plays while the device vibrates.
		vibrateRepeat(context, pattern, false);
		playDefaultRingtone(context);
	}
	
	/**
	 * 使用系统震动提醒，不重复
	 * @param pattern
	 * 格式为：[等待毫秒,震动毫秒,等待毫秒,震动毫秒,....]
	 * 可调用Vibrator的cancel()来取消震动
	 */
	@SuppressWarnings("unused")
	public static void vibrate2(Context context, long[] pattern) {
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Service.VIBRATOR_SERVICE);
		vibrator.vibrate(pattern, -1);
	}
	
	/**
	 * 使用系统震动提醒
	 * @param pattern
	 * 格式为：[等待毫秒,震动毫秒,等待毫秒,震动毫秒,....]
	 * @param isRepeat
	 * 为true时从pattern下标1处开始一直重复，为false时不重复
	 * 可调用Vibrator的cancel()来取消震动
	 */
	@SuppressWarnings("unused")
	public static void vibrateRepeat(Context context, long[] pattern,
			boolean isRepeat) {
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Service.VIBRATOR_SERVICE);
		// A repeat index of 1 loops from the first vibrate entry and skips the initial wait. An
		// index of -1 runs the pattern once.
		vibrator.vibrate(pattern, isRepeat ? 1 : -1);
	}
}
