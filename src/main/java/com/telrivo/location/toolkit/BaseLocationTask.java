package com.telrivo.location.toolkit;

import android.content.Context;

import com.telrivo.location.toolkit.task.HttpPostTask;
import com.telrivo.location.toolkit.task.TaskListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameter store and request sending shared by LocateTask and ProbeTask.
 */
abstract class BaseLocationTask implements LocationTask {
    static final String API_BASE = "https://api.positioning.example/positioning/v1/";

    protected final Context context;
    private final Map<String, Object> params = new HashMap<>();

    BaseLocationTask(Context context) {
        this.context = context;
    }

    @Override
    public void setParam(String key, Object value) {
        params.put(key, value);
    }

    protected int intParam(String key, int defaultValue) {
        Object value = params.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    protected boolean boolParam(String key, boolean defaultValue) {
        Object value = params.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    protected String stringParam(String key) {
        Object value = params.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * POSTs body as JSON to API_BASE + path with the app key; the listener gets the outcome.
     */
    protected void post(String path, String body, TaskListener listener) {
        String url = API_BASE + path + "?access_key=" + stringParam(ConfigKeys.APP_KEY);
        if (boolParam(ConfigKeys.NEED_ADDRESS, false)) {
            url += "&address=true";
        }
        new HttpPostTask(intParam(ConfigKeys.TIMEOUT, 15000), stringParam(ConfigKeys.USER_AGENT),
                url, body, false, listener).execute();
    }
}
