/*
 * Base class for a geofence shape that wraps a toolkit GeoFence model: the getters and setters
 * read and write the wrapped model's fields, except the shape type, which lives only on this
 * wrapper. setActiveTime validates each hour range before storing it, and subclasses supply the
 * Bundle form through getBundle.
 */
package com.tallano.location;

import android.os.Bundle;
import android.text.TextUtils;

import com.tallano.location.toolkit.model.GeoFence;

public abstract class WzGeoFence {
    protected GeoFence geoFence;
    private String type; //可以用于表示图形类型 circle or polygon

    public WzGeoFence() {
        geoFence = new GeoFence();
    }

    /**
     * Keeps the given model by reference, so later setter calls change that same object.
     */
    public WzGeoFence(GeoFence geoFence){
        this.geoFence = geoFence;
    }

    /**
     * Accepts one "start-end" hour range: "8-18" splits into 8 and 18, both within 0..23, so it
     * passes; "8" or "1-2-3" fail the length check and "24-2" fails the range check. Start is not
     * compared with end. A non-numeric end throws NumberFormatException, itself an
     * IllegalArgumentException, with its own message.
     */
    private void checkSingleActiveTime(String activeTimeStr) {
        if (TextUtils.isEmpty(activeTimeStr)) {
            throw new IllegalArgumentException("活跃时间为空");
        }
        String[] times = activeTimeStr.split("-");
        if (times.length != 2) {
            throw new IllegalArgumentException("活跃时间设置为 24小时制 如 `8-18` 代表早上8点到下午6点");
        }
        int start;
        try {
            start = Integer.parseInt(times[0]);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("活跃时间设置为 24小时制 如 `8-18` 代表早上8点到下午6点");
        }
        if (!(start >= 0 && start < 24)) {
            throw new IllegalArgumentException("活跃时间必须在0-23之间");
        }

        int end = Integer.parseInt(times[1]);
        if (!(end >= 0 && end < 24)) {
            throw new IllegalArgumentException("活跃时间必须在0-23之间");
        }
    }

    public String[] getActiveTime() {
        return geoFence.activeTime;
    }

    public long getCreateTime() {
        return geoFence.createTime;
    }

    public String getFenceId() {
        return geoFence.id;
    }

    public String getName() {
        return geoFence.name;
    }

    public String getTenant() {
        return geoFence.tenant;
    }

    public String getType() {
        return type;
    }

//  Public API

    /**
     * 更新电子围栏生效时间 可多个时间段
     *
     * @param activeTimes 生效时间的字符串数组
     *                    支持多个时间段以数组形式传入 String[] {"2-8","10-16","20-22"}
     */
    public void setActiveTime(String[] activeTimes) {
        // Every entry is checked before anything is stored, so one bad range leaves the previous
        // active times unchanged; a null array throws here.
        for (String item : activeTimes) {
            checkSingleActiveTime(item);
        }
        geoFence.activeTime = activeTimes;
    }

    public void setCreateTime(long createTime){
        geoFence.createTime = createTime;
    }


    public void setFenceId(String fenceId) {
        geoFence.id = fenceId;
    }

    public void setName(String name) {
        geoFence.name = name;
    }

    public void setTenant(String tenant) {
        geoFence.tenant = tenant;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The fence as the service's add-fence message carries it.
     */
    abstract Bundle getBundle();
}
