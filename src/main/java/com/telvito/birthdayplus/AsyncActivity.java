/*
 * Cloud sync management screen: opening it immediately starts a sync-info request, then shows the
 * time of the last sync. The request callback and both button listeners receive this activity.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.widget.TextView;

import com.telvito.birthdayplus.api.OrderApi;
import com.telvito.birthdayplus.utils.SettingsUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AsyncActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.async);
        setTitle("云同步管理");
        findViewById(R.id.goback_button).setOnClickListener(new AsyncBackClickListener(this));
        findViewById(R.id.btnSync).setOnClickListener(new AsyncSyncClickListener(this));
        startCloudSync();
        String lastTime = "未知";
        long lastSyncMillis = SettingsUtils.getLastSyncTime(getApplicationContext());
        // A stored time of 0 means no sync was recorded and shows the unknown label; otherwise the
        // milliseconds are formatted with the device's default locale and time zone.
        if (lastSyncMillis == 0) {
            lastTime = "未知";
        } else {
            Date lastSyncDate = new Date(lastSyncMillis);
            DateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            lastTime = dateFormat.format(lastSyncDate);
        }
        TextView tvLastSnyc = (TextView) findViewById(R.id.txtLastSync);
        tvLastSnyc.setText("上次同步时间：" + lastTime);
    }

    private void startCloudSync() {
        OrderApi.requestSyncInfo(new AsyncSyncInfoCallback(this));
    }

}
