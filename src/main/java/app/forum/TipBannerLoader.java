/*
 * Fetches a reminder tip from the server and shows it in a given TextView, throttled by a stored
 * guide type and the time the tip was last shown. loadTips checks the throttle first, then makes
 * an asynchronous request. On a reply it fills the view, records the show time and wires a click
 * handler. The click sets the stored type to 3, hides the view and opens the remind page in a
 * browser screen. The activity given to the constructor is used both to check that the screen is
 * still alive and to start that page.
 */
package app.forum;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telvito.birthdayplus.WebBrowserActivity;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.StringUtils;

import callback.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class TipBannerLoader {

    Activity activity;

    public TipBannerLoader(Activity activity) {
        this.activity = activity;
    }

    public void loadTips(final TextView tipView) {
        // The wait between shows is one hour for type 1, thirty days for type 2 and one day for
        // type 3, counted in seconds from the stored last time. A stored time of 0 or any other
        // type never blocks. For example, type 3 shown 3600 s ago gives 3600 < 86400, so the call
        // returns without a request.
        final int alarmGuideAuthType = AppPrefs.getAlarmGuideAuthType();
        long currentTime = System.currentTimeMillis() / 1000;
        long lastTime = AppPrefs.getShowGuideAuthTime();
        new StringBuilder().append(alarmGuideAuthType).append(" currentTime:").append(currentTime).append(" lastTime:").append(lastTime);
        if (alarmGuideAuthType == 1 && currentTime - lastTime < 1 * 60 * 60 && lastTime != 0) {
            return;
        }
        if (alarmGuideAuthType == 2 && currentTime - lastTime < 30 * 24 * 60 * 60 && lastTime != 0) {
            return;
        }
        if (alarmGuideAuthType == 3 && currentTime - lastTime < 24 * 60 * 60 && lastTime != 0) {
            return;
        }
        BirthdayApi.getRemindTip(new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int statusCode, BaseResp resp) {
                // The reply can arrive after the screen is gone, so a null view or activity ends
                // the callback. A finishing activity or a blank body skips the update.
                if (tipView == null || activity == null) {
                    return;
                }
                if (!activity.isFinishing() && resp != null && !StringUtils.isBlank(resp.getBody())) {
                    try {
                        JSONObject tipJson = new JSONObject(resp.getBody());
                        final JSONObject tips = tipJson.optJSONObject("tips");
                        // A reply without a "tips" object leaves both the view and the stored time
                        // untouched.
                        if (tips == null) {
                            return;
                        }
                        tipView.setText(tips.optString("title"));
                        // A blank title hides the view, but the show time is still recorded next,
                        // which restarts the throttle window.
                        tipView.setVisibility(StringUtils.isBlank(tips.optString("title")) ? View.GONE : View.VISIBLE);
                        AppPrefs.setGuideAuthTimeNow();
                        tipView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Setting type 3 makes the next loadTips wait one day from the
                                // last recorded show.
                                AppPrefs.setAlarmGuideAuthType(3);
                                tipView.setVisibility(View.GONE);
                                try {
                                    Intent intent = new Intent();
                                    intent.setClass(activity, WebBrowserActivity.class);
                                    intent.putExtra("url", AppConfig.getRemindUrl());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(intent);
                                } catch (Exception e) {

                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {

            }
        });
    }
}
