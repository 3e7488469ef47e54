package core;

import android.content.Context;

import com.telvito.birthdayplus.MyApplication;

import org.json.JSONObject;

/**
 * Process-wide environment of the ad download helpers (package download): the application context
 * and the download settings. The settings would come from the ad SDK's server; the ad SDK is not
 * in this build (ads have no fill), so no settings ever arrive and the config stays empty, which
 * leaves every download dialog off.
 */
public class AppEnv {
    private static final JSONObject CONFIG = new JSONObject();

    public static Context getContext() {
        return MyApplication.getInstance().getApplicationContext();
    }

    public static JSONObject getConfig() {
        return CONFIG;
    }
}
