/*
 * Splits a duration into days, hours, minutes and seconds, and formats timestamps. Instances come
 * only from ofSeconds, which splits a given second count, and ofDateString, which parses a
 * yyyy-MM-dd HH:mm:ss date and splits its absolute distance from now. The fields are public and
 * stay at 0 for parts that don't apply or when parsing fails.
 */
package com.telvito.birthdayplus.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 通过TimeSpan.ofXXX的方式创建结构体 */
public class TimeSpan {
  /** 毫秒时间戳 */
  public long dateMillis = 0;
  /** 毫秒时间戳 */
  public long nowMillis = 0;
  /** 总计秒数 */
  public long totalSeconds = 0;
  /** 天数 */
  public long days = 0;
  /** 小时 */
  public long hours = 0;
  /** 分钟 */
  public long minutes = 0;
  /** 秒 */
  public long seconds = 0;

  /**
   * 显示时间
   */
  @SuppressLint("SimpleDateFormat")
  public static String formatNow() {
    // 14 digits, year down to seconds, with no separators, in the default time zone.
    return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
  }

  /**
   * 显示时间
   */
  public static String formatMillis(long time) {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
  }

  /** 传入秒数，拆分为{@link TimeSpan} */
  public static TimeSpan ofSeconds(long sec) {
    TimeSpan span = new TimeSpan();
    long temp = 0;
    String t = "";
    try {
      span.totalSeconds = sec;
      temp = sec;
      // For example, 90061 s gives 1 day (86400 s); the remainder 3661 gives 1 hour, and the
      // remaining 61 gives 1 minute and 1 second. A negative count keeps hours and minutes at 0,
      // so -90 gives 0 days and -30 seconds.
      span.days = temp / (24 * 60 * 60);
      temp = temp % (24 * 60 * 60);
      if (temp > 0) {
        span.hours = temp / (60 * 60);
        temp %= (60 * 60);
      }
      if (temp > 0) {
        span.minutes = temp / 60;
      }
      temp %= 60;
      span.seconds = temp;
      if (span.days > 0) {
        t += span.days + "天";
      }
      if (span.hours > 0) {
        t += span.hours + "小时";
      }
      if (span.minutes > 0) {
        t += span.minutes + "分钟";
      }
    } catch (Exception ignored) {

    }
    return span;
  }

  /** 传入日期，获取时间差{@link TimeSpan} */
  public static TimeSpan ofDateString(String date) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    TimeSpan span = new TimeSpan();
    long temp = 0;
    String t = "";
    try {
      // Null or empty input returns an all-zero span.
      if (TextUtils.isEmpty(date)) {
        return span;
      }
      // A date that doesn't parse throws, is caught below, and yields an all-zero span.
      span.dateMillis = sdf.parse(date).getTime();
      span.nowMillis = System.currentTimeMillis();
      // abs treats past and future dates alike, so a date one hour ahead or one hour behind both
      // give hours = 1.
      temp = Math.abs((span.nowMillis - span.dateMillis) / 1000);
      span.totalSeconds = temp;
      span.days = temp / (24 * 60 * 60);
      temp = temp % (24 * 60 * 60);
      if (temp > 0) {
        span.hours = temp / (60 * 60);
        temp %= (60 * 60);
      }
      if (temp > 0) {
        span.minutes = temp / 60;
      }
      temp %= 60;
      span.seconds = temp;
      if (span.days > 0) {
        t += span.days + "天";
      }
      if (span.hours > 0) {
        t += span.hours + "小时";
      }
      if (span.minutes > 0) {
        t += span.minutes + "分钟";
      }
    } catch (Exception ignored) {

    }
    return span;
  }

  /**
   * Private, so that spans come only from the factory methods.
   */
  private TimeSpan() {}
}
