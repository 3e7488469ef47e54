/*
 * Reads download-dialog switches from the download_dialog_config entry of the app config, parsing
 * them once. Until loadConfig has parsed that entry, both getters return false.
 */
package download;

import android.text.TextUtils;

import core.AppEnv;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadDialogConfig {

    private boolean configLoaded;
    private boolean backDialogEnabled;
    private boolean mobileNetworkDialogEnabled;

    void loadConfig() {
        // Returns early once the entry has been processed. While the key is absent the flag stays
        // false, so each call checks the config again.
        if (configLoaded) {
            return;
        }
        if (AppEnv.getConfig().has("download_dialog_config")) {
            String jsonStr = AppEnv.getConfig().opt("download_dialog_config").toString();
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    // A switch is on only when its value is exactly 1; a missing key or any other
                    // number turns it off.
                    backDialogEnabled = 1 == json.optInt("is_enable_back_dialog", 0);
                    int openAppDialogEnabled = json.optInt("is_enable_open_app_dialog", 0);
                    long openAppDialogExpiredTime = json.optLong("open_app_dialog_expired_time", 0);
                    String openAppDialogTitle = json.optString("open_app_dialog_title", "");
                    String openAppDialogMessage = json.optString("open_app_dialog_message", "");
                    mobileNetworkDialogEnabled = 1 == json.optInt("is_enable_mobile_network_dialog", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            configLoaded = true;
        }
    }

    boolean isBackDialogEnabled() {
        return backDialogEnabled;
    }

    public boolean isMobileNetworkDialogEnabled() {
        return mobileNetworkDialogEnabled;
    }
}
