/*
 * Maps numeric content types 1 to 6 onto preference keys and decides from stored state whether a
 * content type should still be shown today. trackTypeStatus records a new status for a type. For
 * status 2 it first refreshes the latest subscribe date. For types 1 and 3 it also sends a
 * statistics event built from the state at that moment. It writes the new status last.
 */
package com.telvito.birthdayplus.utils;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.date.SolarDate;

import java.util.HashMap;

import app.device.CompressUtil;
import statistics.StatManager;

public class ContentTypeHelper {


    /**
     * Any type outside 1 to 6 gets an empty name.
     */
    public static String getTypeName(int type) {
        if (type == 1) {
            return typeFamous;
        } else if (type == 2) {
            return typeRecommend;
        } else if (3 == type) {
            return typeHistory;
        } else if (4 == type) {
            return typeTarot;
        } else if (5 == type) {
            return typeAnni;
        } else if (6 == type) {
            return typeFestival;
        }
        return "";
    }

    public static String typeFamous = "FAMOUS";
    public static String typeRecommend = "RECOMMEND";
    public static String typeHistory = "HISTORY";
    public static String typeTarot = "TAROT";
    public static String typeAnni = "ANNI";
    public static String typeFestival = "FESTIVAL";

    /**
     * Status 0 (also the default, and what an unknown type keeps) means show. Status 2 means show
     * only when the latest subscribe date is not today. Any other status means do not show.
     */
    public static boolean hasShownToday(int type) {
        int today = SolarDate.today().toDateInt();
        int latestSubscribeDate = AppPrefs.getLatestSubscribeDate();
        int status = 0;
        if (type == 1) {
            status = AppPrefs.getContentStatus(typeFamous, 0);
        } else if (type == 2) {
            status = AppPrefs.getContentStatus(typeRecommend, 0);
        } else if (type == 3) {
            status = AppPrefs.getContentStatus(typeHistory, 0);
        } else if (type == 4) {
            status = AppPrefs.getContentStatus(typeTarot, 0);
        } else if (type == 5) {
            status = AppPrefs.getContentStatus(typeAnni, 0);
        } else if (type == 6) {
            status = AppPrefs.getContentStatus(typeFestival, 0);
        }
        if (status == 2) {
            if (today != latestSubscribeDate) {
                return true;
            } else {
                return false;
            }
        } else if (status == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static void trackTypeStatus(int type, int status) {
        String typeName = getTypeName(type);
        // This runs before the event below is built, so hasShownToday already sees the refreshed
        // subscribe date.
        if (status == 2) {
            AppPrefs.updateLatestSubscribeDate();
        }
        if (type == 1 || type == 3) {
            HashMap<String, String> hashMap = new HashMap<>();
            if (type == 1) {
                hashMap.put("type", "famous");
            } else if (type == 3) {
                hashMap.put("type", "todayOnHistory");
            }

            // The stored status has not been overwritten yet, so this reports the type's previous
            // status combined with the current date check.
            hashMap.put("status", hasShownToday(type) ? "1" : "0");
            hashMap.put("time", CompressUtil.currentTimestamp());
            hashMap.put("uid", "" + MyApplication.getInstance().getAccount().getUid());
            hashMap.put("udid", StatManager.getInstance().getDeviceInfo(MyApplication.getInstance().getApplicationContext()).getUdid());
            StatManager.getInstance().trackEvent(MyApplication.getInstance().getApplicationContext(), "dynamicState", "birthdaylite", hashMap);
        }

        // Saved after tracking, so the event above never reflects the status passed in here.
        AppPrefs.setContentStatus(typeName, status);
    }
}
