/*
 * Sends the person's profile once TokenManager supplies a token. If the avatar is a local file
 * path, it is uploaded first, and AvatarUploadCallback restarts the update with the remote URL.
 * Otherwise the fields are packed into a JSON object and sent with PUT, and UpdateResultCallback
 * handles the answer and any token retry.
 */
package com.telvito.birthdayplus.api;

import android.app.Activity;
import android.text.TextUtils;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.parser.BaseRespParser;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.volley.RequestManager;
import com.telvito.birthdayplus.volley.RequestParams;
import app.buddies.TokenManager;
import app.forum.TokenInfo;
import callback.ApiCallback;
import upload.QiniuUploader;

import org.json.JSONArray;
import org.json.JSONObject;

class UpdatePersonCallback implements TokenManager.TokenListener {
    /**
     * A raw ApiCallback, so the result type is not checked here; each call on it in this class is
     * guarded by a null check.
     */
    final ApiCallback callback;
    final Person person;
    final Activity activity;


    UpdatePersonCallback(ApiCallback cb, Person person, final Activity activity) {
        this.callback = cb;
        this.person = person;
        this.activity = activity;
    }

    @Override
    public void onError(BirthdayPlusException exception) {
        if (callback != null) {
            callback.onException(exception);
        }
    }

    @Override
    public void onPre() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    public void onSuccess(final TokenInfo tokenInfo) {
        if (person != null && StringUtils.isNotBlank(person.getRawAvatar())
                && person.getRawAvatar().startsWith("file")) {

            // a local avatar is uploaded first; the profile is sent again once the upload finishes
            QiniuUploader.uploadAvatar(MyApplication.getInstance().getApplicationContext(),
                    person.getRawAvatar().substring(7),
                    "",
                    new AvatarUploadCallback(this));

        } else {
            JSONObject jo = new JSONObject();
            try {
                if (person != null) {

                    // An empty name, or the name "我", leaves name out of the JSON.
                    if (!TextUtils.isEmpty(person.getName()) && !person.getName().equals("我"))
                        jo.put("name", person.getName());

                    // gender takes getCalendarKind and avatar takes the raw avatar, and both are
                    // put without any checks.
                    jo.put("gender", person.getCalendarKind());
                    jo.put("avatar", person.getRawAvatar());
                    if (!TextUtils.isEmpty(person.getGroup())) {
                        jo.put("audio_url", person.getGroup());
                    }
                    // backgrounds is sent only when getCalendarType2 returns 1, and it holds each
                    // reminder string in order.
                    if ( person.getCalendarType2() == 1) {
                        JSONArray ja = new JSONArray();
                        for (String s: person.getReminders()){
                            ja.put(s);
                        }
                        jo.put("backgrounds", ja);
                    }
                    if (!TextUtils.isEmpty(person.getPlace())) {
                        jo.put("emotion_state", person.getPlace());
                    }
                    if (!TextUtils.isEmpty(person.getSignature())) {
                        jo.put("signature", person.getSignature());
                    }
                    if (!TextUtils.isEmpty(person.getSourceId())) {
                        jo.put("profession", person.getSourceId());
                    }

                    // Year, month, day and the lunar flag are sent only together, and only when
                    // hasBirthday is true; birth_t is put in every case.
                    if (person.hasBirthday()) {
                        jo.put("birth_y", person.getBirthYear());
                        jo.put("birth_m", person.getBirthMonth());
                        jo.put("birth_d", person.getBirthDay());
                        jo.put("birth_l", person.isLunar());
                    }
                    jo.put("birth_t", person.getBirthTime());

                    // The birth city is sent by its full name, but the home city only by its name.
                    if (person.getBirthCity() != null) {
                        jo.put("address", person.getBirthCity().getFullName());
                    }

                    if (person.getHomeCity() != null) {
                        jo.put("hometown_address", person.getHomeCity().getName());
                    }

                    // A null or empty tag list leaves label out instead of sending an empty array.
                    if (person.getTags() != null && person.getTags().size() > 0) {
                        JSONArray ja = new JSONArray();
                        for (String a: person.getTags()) {
                            ja.put(a);
                        }
                        jo.put("label", ja);
                    }


                }
                // Put after the person block, so it is sent even when person is null. The stored
                // notice time is multiplied by 60, so 10 goes out as 600.
                jo.put("alarmTime", AppPrefs.getNoticeTime(MyApplication.getInstance().getApplicationContext()) * 60);
            }catch (Exception e) {

            }
            // The token goes in the token parameter, and the refresh token goes in uuid.
            String api = "https://api.telvito.com/brapi/me/update?token=" + tokenInfo.getToken() + "&uuid=" + tokenInfo.getRefreshToken();
            RequestManager.getInstance().put(api, new RequestParams(jo.toString()), new BaseRespParser(), new UpdateResultCallback(this));
        }
    }
}
