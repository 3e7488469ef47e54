/*
 * Decides whether a device should be verified again by comparing the current custom and device ids
 * with the last stored ones and checking how long ago the stored record was modified.
 * setNeedVerify combines these checks with a testing flag, and the context given to the
 * constructor is used for every DeviceIdUtil lookup.
 */
package com.tallano.location.toolkit.utils;

import android.content.Context;

import com.tallano.location.toolkit.model.LocalInfo;
import com.tallano.location.toolkit.model.Verify;

public class VerifyHelper {
    private Context context;
    private boolean isVerifyPass;
    private boolean isTesting = false;

    public VerifyHelper(Context context){
        this.context = context;
    }

    /**
     * Ignores its argument and returns a new, empty Verify.
     */
    private Verify getVerifyData(LocalInfo localInfo){
        return new Verify();
    }


    /**
     * Days are whole days from integer division by 86,400,000 ms, so this is true only from 4 full
     * days on: 3 days 23 hours gives 3 and false. A zero timestamp always yields false.
     */
    private boolean noUploadLastMonth(long lastReqTimestamp){
        return lastReqTimestamp != 0 && (System.currentTimeMillis() - lastReqTimestamp) / 86400000 > 3;
    }


    /**
     * Logs the id pairs first, then returns true as soon as one condition holds, checked left to
     * right; both current ids must be non-null because equals is called on them.
     */
    private boolean setNeedVerify() {
        long timestamp = DeviceIdUtil.getLastModify(context);
        LogUtil.e("CONTROL_SERVICE","checkVerify\n" +
                "CustomId:" + DeviceIdUtil.getCustomId()+ "\n" +
                "LastCustomId:" + DeviceIdUtil.getLastCustomId(context) + "\n" +
                "AssetId:" + DeviceIdUtil.getDeviceId(context) + "\n" +
                "LastAssetId:" + DeviceIdUtil.getLastDeviceId(context) + "\n" +
                "since lastUpdate :" + (timestamp == 0 ? "first install " : (System.currentTimeMillis() - timestamp) / 86400000 + " day"));
        return  !DeviceIdUtil.getCustomId().equals(DeviceIdUtil.getLastCustomId(context)) ||
                !DeviceIdUtil.getDeviceId(context).equals(DeviceIdUtil.getLastDeviceId(context)) ||
                timestamp == 0 ||
                noUploadLastMonth(timestamp)||isTesting;
    }

    public void verify(LocalInfo localInfo){
    }
}
