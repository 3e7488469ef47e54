package com.tallano.location.toolkit.control;

import android.content.Context;
import android.text.TextUtils;

import com.tallano.location.toolkit.model.GeoFence;
import com.tallano.location.toolkit.persistent.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Keeps the geofences created on the device in the toolkit's database. One instance serves the
 * client and the service.
 */
public class GeoFenceManager {
    /**
     * SQLiteHelper reads back at most this many fences.
     */
    public static final int MAX_FENCE_COUNT = 100;

    private static final GeoFenceManager INSTANCE = new GeoFenceManager();

    private SQLiteHelper sqLiteHelper;
    private int mode = 0;

    private GeoFenceManager() {
    }

    public static GeoFenceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (sqLiteHelper == null && context != null) {
            sqLiteHelper = new SQLiteHelper(context.getApplicationContext());
        }
    }

    /**
     * The service mode the fences are used under (2 is the geofence mode).
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Stores a fence created on the device. A fence without an id gets a new one. Returns the id,
     * or null when the store is full, not open, or refuses the fence.
     */
    public synchronized String tryOfflineCreateFence(GeoFence fence) {
        if (fence == null || sqLiteHelper == null) {
            return null;
        }
        if (sqLiteHelper.getGeoFenceCount() >= MAX_FENCE_COUNT) {
            return null;
        }
        if (TextUtils.isEmpty(fence.id)) {
            fence.id = UUID.randomUUID().toString();
        }
        fence.isNew = true;
        if (fence.createTime == 0) {
            fence.createTime = System.currentTimeMillis();
        }
        return sqLiteHelper.addGeoFence(fence) ? fence.id : null;
    }

    public synchronized boolean deleteFence(String fenceId) {
        if (sqLiteHelper == null || TextUtils.isEmpty(fenceId)) {
            return false;
        }
        return sqLiteHelper.deleteGeoFence(fenceId);
    }

    public synchronized List<GeoFence> getAllFence() {
        if (sqLiteHelper == null) {
            return new ArrayList<>();
        }
        return sqLiteHelper.getAllGeoFence();
    }

    public synchronized void destroy() {
        if (sqLiteHelper != null) {
            sqLiteHelper.destroy();
            sqLiteHelper = null;
        }
    }
}
