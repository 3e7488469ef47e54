package com.telvito.birthdayplus.push;

import android.content.Intent;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BroadcastInfo implements Serializable {

    private static final long serialVersionUID = -7997914038638773470L;

    private int sendMode;
    private String action;
    private HashMap<String, Object> extras;
    private String componentName;
    private String fallbackComponentName;

    public Intent createIntent() {
        Intent intent = null;
        if (!TextUtils.isEmpty(action)) {
            intent = new Intent();
            intent.putExtra("action", action);
            if (extras != null) {
                Iterator<Map.Entry<String, Object>> iterator = extras.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof Integer) {
                        intent.putExtra(key, ((Integer) value).intValue());
                    } else if (value instanceof String) {
                        intent.putExtra(key, (String) value);
                    } else if (value instanceof Long) {
                        intent.putExtra(key, ((Long) value).longValue());
                    }
                }
            }
        }
        return intent;
    }

    public String getComponentName() {
        return componentName;
    }

    public int getSendMode() {
        return sendMode;
    }

    public String getFallbackComponentName() {
        return fallbackComponentName;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setComponentName(String compontentName) {
        this.componentName = compontentName;
    }

    public void setSendMode(int mode) {
        this.sendMode = mode;
    }

    public void setFallbackComponentName(String fallbackComponentName) {
        this.fallbackComponentName = fallbackComponentName;
    }

    public void setExtras(HashMap<String, Object> extras) {
        this.extras = extras;
    }
}
