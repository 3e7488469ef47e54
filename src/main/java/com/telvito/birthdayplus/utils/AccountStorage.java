package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.entity.AccountList;
import com.telvito.birthdayplus.entity.Person;

/**
 * The signed-in user's own data as the profile and account screens keep it. The person and the
 * settings live where AppUtils2 keeps them ("UserMsg" and "mySetting"); this class only adds the
 * pieces AppUtils2 has no method for.
 */
public class AccountStorage {

    private static Context app(Context context) {
        return context != null ? context : MyApplication.getInstance().getApplicationContext();
    }

    private static SharedPreferences userMsg(Context context) {
        return app(context).getSharedPreferences("UserMsg", Context.MODE_PRIVATE);
    }

    public static Person getSelfPerson(Context context) {
        return AppUtils2.getUserPerson(context);
    }

    public static void saveSelfPerson(Context context, Person person, boolean modified) {
        AppUtils2.saveUserPersonFull(context, person, modified);
    }

    /** true while the local profile has changes the server has not taken yet ("modify"). */
    public static void setProfileUnsynced(Context context, boolean unsynced) {
        userMsg(context).edit().putBoolean("modify", unsynced).apply();
    }

    /** The birthday picker opens on the calendar the user picked last. */
    public static boolean isLastPickSolar(Context context) {
        return AppUtils2.isWheelSolar(context);
    }

    public static void setLastPickSolar(Context context, boolean solar) {
        AppUtils2.setWheelSolar(context, solar);
    }

    public static void saveWeixinInfo(Context context, String nickname, String avatar) {
        userMsg(context).edit().putString("weixinNickname", nickname)
                .putString("weixinAvatar", avatar).apply();
    }

    /** The third-party accounts bound on this device, as JSON. */
    public static void save(Context context, AccountList accounts) {
        userMsg(context).edit().putString("accountList", new Gson().toJson(accounts)).apply();
    }

    /** The accounts save kept; an empty list when none were saved. */
    public static AccountList load(Context context) {
        AccountList accounts = new Gson().fromJson(userMsg(context).getString("accountList", "{}"), AccountList.class);
        return accounts != null ? accounts : new AccountList();
    }

    public static boolean isVirtualAgeEnabled(Context context) {
        return AppUtils2.isNominalAge(context);
    }
}
