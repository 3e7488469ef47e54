/*
 * Schedules the next birthday reminder with AlarmManager, aimed at AlarmService with typeID 0x101.
 * setBirthdaysAlarm first works out today's notice time in minutes since midnight. If that time
 * has already passed, it starts the service at once (unless the stored alarm date is today) and
 * moves the fallback to tomorrow. It then takes the first event, in sorted order, that has not
 * been shown and is still in the future, and sets one wake-up alarm for it or for the fallback.
 * The two private helpers build the intent and its PendingIntent with the same type id.
 */
package com.telvito.birthdayplus.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telvito.birthdayplus.entity.RemindEvent;
import com.telvito.birthdayplus.entity.RemindResp;
import com.telvito.birthdayplus.service.AlarmService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class BirthdayAlarms {

	/* 发起通知的service */
	private static Intent createAlarmIntent(Context context, int typeid) {
		Intent intent = new Intent(context, AlarmService.class);
		intent.putExtra("typeID", typeid);
		return intent;
	}

	/* pendingIntent 启动service */
	private static PendingIntent createAlarmPendingIntent(Context context,
			int typeid) {
		// The type id is used both as the PendingIntent request code and as the typeID extra of
		// the wrapped intent.
		PendingIntent operation = PendingIntent.getService(context, typeid,
				createAlarmIntent(context, typeid),
				PendingIntent.FLAG_IMMUTABLE);
		return operation;
	}

	public static void setBirthdaysAlarm(final Context context) {
		int alarmTime = AppUtils2.getNoticeTime(context);

		Calendar c = Calendar.getInstance();
		// Notice time and current time are both minutes since midnight: for a notice time of 540
		// (09:00) at 10:15, curMinute is 615, so the branch below runs.
		int curMinute = c.get(Calendar.HOUR_OF_DAY) * 60
				+ c.get(Calendar.MINUTE);

		c.set(Calendar.HOUR_OF_DAY, alarmTime / 60);
		c.set(Calendar.MINUTE, alarmTime % 60);
		c.set(Calendar.SECOND, 0);
		Log.i("===s======", "====z====007" + alarmTime + "---" + curMinute);

		if (alarmTime <= curMinute) { // 当前时间大于定时时间
			Date curDate = c.getTime();
			String today = StringUtils.formatDate(curDate);
			Log.i("===s======", "====z====007" + today + "---"
					+ today.equals(AppUtils2.getAlarmTodayDate(context)) + "---" + AppUtils2.getAlarmTodayDate(context));
			if (!today.equals(AppUtils2.getAlarmTodayDate(context))) {// 当天还没发过本地通知
				try {
					context.startService(createAlarmIntent(context, 0x00000101));// 发本地通知
				} catch (Exception e) {

				}
			}
			c.add(Calendar.DAY_OF_MONTH, 1);// 再定明天的
		}

		try {
			RemindResp resp = new com.telvito.birthdayplus.api.RemindParser().parse(
					AppUtils2.getAlarmEvents());
			if (resp == null) {
				return;
			}
			ArrayList<RemindEvent> events = resp.getEvents();
			Collections.sort(events);
			long nextAlarmTime = 0;
			ArrayList<String> alreadyShown = AppUtils2
					.getAlreadyEvents();
			for (RemindEvent event : events) {
				if (alreadyShown.contains(event.getId())) {
					continue;
				}
				if (event.getRemindTime() >= System.currentTimeMillis() / 1000) {
					nextAlarmTime = event.getRemindTime();
					break;
				}
			}

			AlarmManager manager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);

			// If no event qualifies, nextAlarmTime stays 0 and the alarm is set at the daily
			// notice time held in c. Reusing request code 0x101 replaces any
			// earlier alarm. The remind time is in seconds; AlarmManager takes milliseconds.
			manager.set(AlarmManager.RTC_WAKEUP,
					nextAlarmTime > 0 ? nextAlarmTime * 1000 : c.getTimeInMillis(),
					createAlarmPendingIntent(context, 0x00000101));
			new StringBuilder()
					.append("setBirthdaysAlarm:nextAlarmTime: ")
					.append(nextAlarmTime);
		} catch (Exception e) {

		}
	}

}
