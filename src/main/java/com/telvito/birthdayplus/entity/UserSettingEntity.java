/*
 * Holds a user's settings as twenty int fields and converts them to and from a flat JSON object
 * whose snake_case keys map one to one onto the fields. toJson writes every field. fromJson reads
 * every key back into this same instance and returns it, so a typical use is new
 * UserSettingEntity().fromJson(text) followed by reads through the getters. Values are stored as
 * given, with no range checks.
 */
package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.utils.StringUtils;

import adapter.AdapterItem;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingEntity 
implements AdapterItem {
    /**
     * noticeCenter, listColor, showBirth and strategySubscribe have no getter or setter here; they
     * change only through fromJson and leave only through toJson.
     */
    private int alertTime;
    private int noticeCenter;
    private int noticeCenterBirthDay;
    private int vibrate;
    private int specialDay;//特殊节日提醒
    private int fortuneSub;
    private int listColor;
    private int specialRemind;
    private int shareBirth;
    private int isLichun;
    private int isXusui;
    private int showBirth;
    private int autoBackup;
    private int privacyBirth;
    private int showDetailToFollowing;
    private int strategySubscribe;
    private int blessPublic;
    private int autoAddNewBirth;
    private int birthReminder;
    private int themeIndex;

    public void setPrivacyBirth(int privacyBirth) {
        this.privacyBirth = privacyBirth;
    }

    public void setShareBirth(int shareBirth) {
        this.shareBirth = shareBirth;
    }

    public void setShowDetailToFollowing(int showDetailToFollowing) {
        this.showDetailToFollowing = showDetailToFollowing;
    }

    public void setSpecialDay(int specialDay) {
        this.specialDay = specialDay;
    }

    public void setSpecialRemind(int specialRemind) {
        this.specialRemind = specialRemind;
    }

    public void setThemeIndex(int themeIndex) {
        this.themeIndex = themeIndex;
    }

    public void setVibrate(int vibrate) {
        this.vibrate = vibrate;
    }

    /**
     * Builds the JSON text from the current field values. The first four keys are written as
     * strings and the rest as numbers, so alertTime 8 and vibrate 1 give "alert_time":"8" and
     * "vibrate":"1" but "special_day":0. fromJson accepts both forms because optInt converts
     * numeric strings.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("alert_time", alertTime + "");
            object.put("notice_center", noticeCenter + "");
            object.put("notice_center_birth_day", noticeCenterBirthDay + "");
            object.put("vibrate", vibrate + "");
            object.put("special_day", specialDay);
            object.put("fortune_sub", fortuneSub);
            object.put("list_color", listColor);
            object.put("special_remind", specialRemind);
            object.put("share_birth", shareBirth);
            object.put("is_lichun", isLichun);
            object.put("is_xusui", isXusui);
            object.put("show_birth", showBirth);
            object.put("auto_backup", autoBackup);
            object.put("privacy_birth", privacyBirth);
            object.put("show_detail_to_following", showDetailToFollowing);
            object.put("strategy_subscribe", strategySubscribe);
            object.put("bless_public", blessPublic);
            object.put("auto_add_new_birth", autoAddNewBirth);
            object.put("birth_reminder", birthReminder);
            object.put("theme_index", themeIndex);
        } catch (JSONException e) {
            // With constant keys these put calls have nothing to reject, so the catch only
            // satisfies the checked exception; any keys already added would still be returned.
            e.printStackTrace();
        }
        return object.toString();
    }

    public int getAlertTime() {
        return alertTime;
    }

    public int getAutoAddNewBirth() {
        return autoAddNewBirth;
    }

    public int getAutoBackup() {
        return autoBackup;
    }

    public int getBirthReminder() {
        return birthReminder;
    }

    public int getBlessPublic() {
        return blessPublic;
    }

    public int getFortuneSub() {
        return fortuneSub;
    }

    public int getIsLichun() {
        return isLichun;
    }

    public int getIsXusui() {
        return isXusui;
    }

    public int getNoticeCenterBirthDay() {
        return noticeCenterBirthDay;
    }

    public int getPrivacyBirth() {
        return privacyBirth;
    }

    public int getShareBirth() {
        return shareBirth;
    }

    public int getShowDetailToFollowing() {
        return showDetailToFollowing;
    }

    public int getSpecialDay() {
        return specialDay;
    }

    public int getSpecialRemind() {
        return specialRemind;
    }

    public int getThemeIndex() {
        return themeIndex;
    }

    public int getVibrate() {
        return vibrate;
    }

    /**
     * Fills this instance from JSON text. A response that StringUtils.isBlank reports as blank
     * returns null and changes nothing, so callers must check the result for null. Text that does
     * not parse throws from the JSONObject constructor before any field is touched; the error is
     * logged, all fields stay as they were, and the method still returns this.
     */
    public UserSettingEntity fromJson(String response) {
        if (StringUtils.isBlank(response))
            return null;
        try {
            JSONObject object = new JSONObject(response);
            // optInt yields 0 for a missing key or for a value that is neither a number nor a
            // numeric string. Partial input therefore zeroes the omitted settings instead of
            // keeping their old values: {"vibrate":"1"} sets vibrate to 1 and every other field to
            // 0.
            this.alertTime = object.optInt("alert_time");
            this.noticeCenter = object.optInt("notice_center");
            this.noticeCenterBirthDay = object.optInt("notice_center_birth_day");
            this.vibrate = object.optInt("vibrate");
            this.specialDay = object.optInt("special_day");
            this.fortuneSub = object.optInt("fortune_sub");
            this.listColor = object.optInt("list_color");
            this.specialRemind = object.optInt("special_remind");
            this.shareBirth = object.optInt("share_birth");
            this.isLichun = object.optInt("is_lichun");
            this.isXusui = object.optInt("is_xusui");
            this.showBirth = object.optInt("show_birth");
            this.autoBackup = object.optInt("auto_backup");
            this.privacyBirth = object.optInt("privacy_birth");
            this.showDetailToFollowing = object.optInt("show_detail_to_following");
            this.strategySubscribe = object.optInt("strategy_subscribe");
            this.blessPublic = object.optInt("bless_public");
            this.autoAddNewBirth = object.optInt("auto_add_new_birth");
            this.birthReminder = object.optInt("birth_reminder");
            this.themeIndex = object.optInt("theme_index");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns the same instance rather than a copy, so a reference held elsewhere also sees
        // later fromJson calls.
        return this;
    }

    public void setAlertTime(int alertTime) {
        this.alertTime = alertTime;
    }

    public void setAutoAddNewBirth(int autoAddNewBirth) {
        this.autoAddNewBirth = autoAddNewBirth;
    }

    public void setAutoBackup(int autoBackup) {
        this.autoBackup = autoBackup;
    }

    public void setBirthReminder(int birthReminder) {
        this.birthReminder = birthReminder;
    }

    public void setBlessPublic(int blessPublic) {
        this.blessPublic = blessPublic;
    }

    public void setFortuneSub(int fortuneSub) {
        this.fortuneSub = fortuneSub;
    }

    public void setIsLichun(int isLichun) {
        this.isLichun = isLichun;
    }

    public void setIsXusui(int isXusui) {
        this.isXusui = isXusui;
    }

    public void setNoticeCenterBirthDay(int noticeCenterBirthDay) {
        this.noticeCenterBirthDay = noticeCenterBirthDay;
    }
}
