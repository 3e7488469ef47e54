package com.telrivo.location.toolkit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telrivo.location.toolkit.model.LocationRecord;
import com.telrivo.location.toolkit.task.TaskListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The GEProbe product: reports are collected and uploaded in batches. With auto sync on, a batch
 * goes out once COUNT_PER_SYNC reports are waiting (only on wifi when
 * CACHE_PROBE_AUTO_SYNC_UNDER_WIFI is set); close sends whatever is waiting. The listener of the
 * report that completes a batch gets the outcome of the upload. Waiting reports are kept in
 * memory only.
 */
public class ProbeTask extends BaseLocationTask {
    private final List<LocationRecord> pending = new ArrayList<>();

    public ProbeTask(Context context) {
        super(context);
    }

    @Override
    public void send(LocationRecord record, TaskListener listener) {
        if (record == null) {
            return;
        }
        List<LocationRecord> batch = null;
        synchronized (pending) {
            pending.add(record);
            if (boolParam(ConfigKeys.CACHE_PROBE_AUTO_SYNC, true)
                    && pending.size() >= intParam(ConfigKeys.COUNT_PER_SYNC, 16)
                    && (!boolParam(ConfigKeys.CACHE_PROBE_AUTO_SYNC_UNDER_WIFI, false) || isOnWifi())) {
                batch = new ArrayList<>(pending);
                pending.clear();
            }
        }
        if (batch != null) {
            upload(batch, listener);
        }
    }

    @Override
    public void stop() {
        // Waiting reports stay queued for the next batch or close.
    }

    @Override
    public void close() {
        List<LocationRecord> batch;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        upload(batch, null);
    }

    private void upload(List<LocationRecord> batch, TaskListener listener) {
        LocationRecord first = batch.get(0);
        StringBuilder sb = new StringBuilder();
        sb.append("{\"asset\":").append(JSONObject.quote(first.deviceId == null ? "" : first.deviceId));
        sb.append(",\"records\":[");
        for (int i = 0; i < batch.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            batch.get(i).appendJson(sb);
        }
        sb.append("]}");
        post("probes", sb.toString(), listener);
    }

    private boolean isOnWifi() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
            return false;
        }
    }
}
