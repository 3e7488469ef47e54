/*
 * Starts an activity from a push or link. The "uri" extra is logged as a statistics event and then
 * used as the data of an implicit intent, with "data" passed through as an extra; without a uri,
 * the main activity opens at position 0. If the launch throws, for example because no activity
 * handles the uri, the main activity at position 0 opens instead. The service stops itself after
 * handling each non-null intent.
 */
package com.telvito.birthdayplus.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.telvito.birthdayplus.MainFrameActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.utils.ImageConfig;
import com.telvito.birthdayplus.utils.StringUtils;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

import statistics.StatManager;

import app.device.CompressUtil;

public class InterlayerService extends Service {
    /**
     * The event name comes from the JSON carried in the uri's intent query parameter. It is
     * tracked under the calendarEvent category together with the uid, device id, build id and
     * timestamp. A uri without parseable intent JSON records nothing.
     */
    private void recordEvent(String urlStr) {
        if (StringUtils.isBlank(urlStr)) {
            return;
        }
        JSONObject jsonObject = parseIntentJson(urlStr);
        if (jsonObject != null) {
            String event = jsonObject.optString("event");
            HashMap<String, String> map = new HashMap<>();
            map.put("uid", MyApplication.getInstance().getCurrentUser().getUserId() + "");
            map.put("udid", StatManager.getInstance().getDeviceInfo(MyApplication.getInstance().getApplicationContext()).getDeviceId());
            map.put("p", ImageConfig.buildId);
            map.put("time", CompressUtil.currentTimestamp());
            //记录事件
            StatManager.getInstance().trackEvent(MyApplication.getInstance().getApplicationContext(), event, "calendarEvent", map);
        }
    }

    public JSONObject parseIntentJson(String jsonStr) {
        // The intent parameter is URL-decoded as UTF-8 before JSON parsing. A missing parameter or
        // malformed JSON falls into the catch and yields null.
        Uri uri = Uri.parse(jsonStr);
        if (uri != null) {
            JSONObject jsonObject = null;
            String intentStr = uri.getQueryParameter("intent");
            try {
                String result = URLDecoder.decode(intentStr, "utf-8");
                jsonObject = new JSONObject(result);
                return jsonObject;
            } catch (Exception e1) {
            }
        }
        return null;
    }

    public InterlayerService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String url = intent.getStringExtra("uri");
            recordEvent(url);
            String queryJson = intent.getStringExtra("data");
            Intent i = new Intent();
            if (StringUtils.isNotBlank(url)) {
                i.setData(Uri.parse(url));
                // Only a uri whose host is happybirthday gets the src=push extra.
                if ("happybirthday".equals(Uri.parse(url).getHost())) {
                    i.putExtra("src", "push");
                }
            } else {
                i.setClass(getApplicationContext(), MainFrameActivity.class);
                i.putExtra("position", 0);
            }
            i.putExtra("data", queryJson);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
                Intent fallback = new Intent();
                fallback.setClass(getApplicationContext(), MainFrameActivity.class);
                fallback.putExtra("position", 0);
                fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(fallback);
            }
            stopSelf();
        }
        return START_NOT_STICKY; // 不随着服务的停止，而重启，这样避免了一直开着
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
