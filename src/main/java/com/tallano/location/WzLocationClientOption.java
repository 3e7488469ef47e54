package com.tallano.location;

import android.os.Bundle;

import com.tallano.location.toolkit.model.LocationMode;
import com.tallano.location.toolkit.model.LocationOption;
import com.tallano.location.toolkit.utils.SerializableUtils;

/**
 * <strong>Location Client Options</strong><br>
 *
 */
public final class WzLocationClientOption {
    /**
     * Every getter and setter reads or writes this single LocationOption; getBundle serializes
     * this same object.
     */
    private LocationOption option;

    /**
     * Defaults: one location per sync, a 10000 ms interval, address, position, scenario and sensor
     * data on; background running, tag, required Wi-Fi, fast location, lock-screen location and
     * Bluetooth off.
     */
    public WzLocationClientOption() {
        this.option = new LocationOption();
        this.option.countPerSync = 1;
        // This default skips the 2000 ms lower bound that setInterval enforces, so it must stay at
        // or above that bound.
        this.option.interval = 10000;
        this.option.isAllowBack = false;
        this.option.isNeedAddress = true;
        this.option.isNeedPosition = true;
        this.option.isNeedScenario = true;
        this.option.isNeedTag = false;
        this.option.isRequiredWifi = false;
        this.option.isFastLocation = false;
        this.option.isCanLockLocation = false;
        this.option.isUsingBluetooth = false;
        this.option.isUsingSensor = true;
    }

    /**
     * Get if the location service command is allowed to run in the background.
     * @return Return the truth <strong>true</strong> if the location service command is allowed to run in the background, otherwise <strong>false</strong>.
     */
    public boolean getAllowRunBackground() {
        return this.option.isAllowBack;
    }
    /**
     * The receiver must read the key "BUNDLE_OPTION" and deserialize it back into a
     * LocationOption, so the key and the field layout must match on both sides.
     */
    Bundle getBundle() {
        Bundle result = new Bundle();
        // The bytes capture the option as it is at this moment; later setter calls do not change a
        // Bundle already built.
        byte[] object = SerializableUtils.toSerializable(this.option);
        result.putByteArray("BUNDLE_OPTION", object);
        return result;
    }
    /**
     * Get the type of the obtained latlng
     * @return Returns the coordinate system type "bd09"  "wgs84" "gcj02".
     */
    public String getCoordinateType() {
        // Stays at whatever LocationOption initializes unless setCoordinateType has been called;
        // only "bd09", "gcj02" or "wgs84" can be stored through the setter.
        return this.option.coordinateType;
    }
    /**
     * Get the custom id of the device.
     * @return The custom id or null.
     */
    public String getCustomId() {
        return this.option.deviceId;
    }
    /**
     * Get the network http request timeout in milliseconds.
     * @return The http request timeout.
     */
    public int getHttpTimeout() {
        return this.option.httpTimeout;
    }
    /**
     * Get the interval of polling location in milliseconds.
     * @return The interval of polling location.
     */
    public int getInterval() {
        return this.option.interval;
    }
    /**
     * Get the current {@link WzLocationMode},
     * @see WzLocationMode#BATTERY_SAVING
     * @return The current {@link WzLocationMode}.
     */
    public WzLocationMode getLocationMode() {
        // Any locationMode other than the two tested here, including one never set, is reported as
        // DEVICE_SENSORS.
        if ( this.option.locationMode == LocationMode.BATTERY_SAVING) {
            return WzLocationMode.BATTERY_SAVING;
        } else if ( this.option.locationMode == LocationMode.HIGHT_ACCURACY) {
            return WzLocationMode.HIGHT_ACCURACY;
        }
        return WzLocationMode.DEVICE_SENSORS;
    }
    /**
     * Local service code
     * @return service code
     */
    public int getServiceMode() {
        return this.option.serviceMode;
    }
    /**
     * Get the max count of the wifi list.
     * @return The wifi list max count.
     */
    public int getWifiListMaxCount() {
        return this.option.wifiListMaxCount;
    }
    /**
     * To judge if the fast location is enabled.
     * @return  Return <strong>true</strong> if the fast location is enabled, otherwise <strong>false<strong/>
     */
    public boolean isFastLocation() {
        return this.option.isFastLocation;
    }
    /**
     * To judge if the client option allows locating while the display screen is locked.
     * @return  Return <strong>true</strong>if the lock-screen location is allowed, otherwise <strong>false<strong/>
     */
    public boolean isLockScreenLocation() {
        return this.option.isCanLockLocation;
    }
    /**
     * To judge if the location info would return the address description.
     * @return Return the truth <strong>true</strong> if the location info return the address description, otherwise <strong>false<strong/>.
     */
    public boolean isNeedAddress() {
        return this.option.isNeedAddress;
    }
    /**
     * To judge if the location info would return the position
     * @see #setNeedPosition(boolean)
     * @return  Return the truth <strong>true</strong> if the location info return the position, otherwise <strong>false<strong/>.
     */
    public boolean isNeedPosition() {
        return this.option.isNeedPosition;
    }
    /**
     * To judge if the location info would return the scenario result.
     * @return Return the truth <strong>true</strong> if the location info return the scenario result, otherwise <strong>false<strong/>.
     */
    public boolean isNeedScenario() {
        return this.option.isNeedScenario;
    }
    /**
     * To judge if the location info would return the tag result.
     * @see #setNeedTag(boolean)
     * @return Return the truth <strong>true</strong> if the location info return the tag result, otherwise <strong>false<strong/>.
     */
    public boolean isNeedTag() {
        return this.option.isNeedTag;
    }
    /**
     * Get if the client option would only locate once.
     * @see #setInterval(int)
     * @see #getInterval()
     * @return Return the truth <strong>true</strong> if the option would only locate once.
     */
    public boolean isOnceLocation() {
        return this.option.isLocateOnce;
    }
    /**
     * To judge if the location service is using the bluetooth scanning component.
     * @see #setUsingBluetooth(boolean)
     * @return Return the truth <strong>true</strong> if the location service is using the bluetooth scanning compoment, otherwise <strong>false<strong/>.
     */
    public boolean isUsingBluetooth() {
        return this.option.isUsingBluetooth;
    }
    /**
     * To judge if the location service is using the sensor component.
     * @see #setUsingSensor(boolean)
     * @return Return the truth <strong>true</strong> if the location service is using the sensor compoment, otherwise <strong>false<strong/>.
     */
    public boolean isUsingSensor() {
        return this.option.isUsingSensor;
    }
    /**
     * Configure if the location service command is allowed to run in the background.
     * @param allow true if the location service command is allowed to run in the background, otherwise <strong>false<strong/>.
     */
    public void setAllowRunBackground(boolean allow) {
        this.option.isAllowBack = allow;
    }
    /**
     * Set the type of the obtained latlng.
     * @param type "bd09"  "wgs84" "gcj02"
     * @throws IllegalArgumentException if the type is not one of the supported ones.
     */
    public void setCoordinateType(String type) {

        // A null type throws NullPointerException from equals, not IllegalArgumentException. The
        // match is case-sensitive, so "WGS84" is rejected.
        if ( type.equals("bd09") || type.equals("gcj02") || type.equals("wgs84")) {
            this.option.coordinateType = type;
        } else {
            throw new IllegalArgumentException("不支持的坐标系" + type +",目前仅支持bd09,gcj02,wgs84");
        }

    }
    /**
     * Set the custom id of the device.
     * @param id The custom id.
     */
    public void setCustomId(String id) {
        this.option.deviceId = id;
    }
    /**
     * Configure if the location service would activate the fast location <br>
     * @param enable true if the location service would activate the fast location, otherwise <strong>false<strong/>.
     */
    public void setFastLocation(boolean enable) {
        this.option.isFastLocation = enable;
    }
    /**
     * Set network http request timeout in milliseconds, kept within 5000 and 30000.
     * @param timeout The http request timeout.
     */
    public void setHttpTimeout(int timeout) {
        // Out-of-range values are bounded to the interval, for example 1000 becomes 5000 and 60000
        // becomes 30000, assuming getValidValue clamps.
        int milis = LocationOption.getValidValue(timeout, 5000, 30000);
        this.option.httpTimeout = milis;
    }

    /**
     * Set scanning interval for positioning. Minimum value is 2-s(2000-ms).
     * @param intervalMs The interval of polling location, in milisecond.
     */
    public void setInterval(int intervalMs) {
        // With Integer.MAX_VALUE as the upper bound, only the minimum is enforced: 500 becomes
        // 2000.
        int milis = LocationOption.getValidValue(intervalMs,
                2000, Integer.MAX_VALUE);
        this.option.interval = milis;
    }
    /**
     * Set the location mode.
     * @param locationMode The expected {@link WzLocationMode}.
     * @see #getLocationMode()
     */
    public void setLocationMode(WzLocationMode locationMode) {
        // A null or unrecognised mode falls through to BATTERY_SAVING.
        if ( locationMode == WzLocationMode.HIGHT_ACCURACY) {
            this.option.locationMode = LocationMode.HIGHT_ACCURACY;
        } else if ( locationMode == WzLocationMode.DEVICE_SENSORS) {
            this.option.locationMode = LocationMode.DEVICE_SENSORS;
        } else {
            this.option.locationMode = LocationMode.BATTERY_SAVING;
        }
    }
    /**
     * Configure if the client option allow to locate when you lock the display screen<br>
     * @param isCanLockLocation The lock-screen location is allowed or not.
     */
    public void setLockScreenLocation(boolean isCanLockLocation) {
        this.option.isCanLockLocation = isCanLockLocation;
    }
    /**
     * Configure if the location info would return the address description.
     * @see #setNeedPosition(boolean)
     * @param needAddress true if the location info would return the address description, otherwise <strong>false<strong/>.
     */
    public void setNeedAddress(boolean needAddress) {
        this.option.isNeedAddress = needAddress;
    }
    /**
     * Configure if the location info would return the position
     * @param needLocation true if the location info would return the position, otherwise <strong>false<strong/>.
     */
    public void setNeedPosition(boolean needLocation) {
        this.option.isNeedPosition = needLocation;
    }
    /**
     * Configure if the location info would return the scenario result.
     * @param needScenario true if the location info would return the scenario result, otherwise <strong>false<strong/>.
     */
    public void setNeedScenario(boolean needScenario) {
        this.option.isNeedScenario = needScenario;
    }
    /**
     * Configure if the location info would return the tag result.
     * @param needTag true if the location info would return the tag, otherwise <strong>false<strong/>.
     */
    public void setNeedTag(boolean needTag) {
        this.option.isNeedTag = needTag;
    }
    /**
     * Configure if the client option would only locate once.
     * @see #setInterval(int)
     * @see #getInterval()
     * @param isLocateOnce Set true if you want to trigger the location task once.
     */
    public void setOnceLocate(boolean isLocateOnce) {
        this.option.isLocateOnce = isLocateOnce;
    }
    /**
     * Service set code.
     * @param serviceMode The service code.
     */
    public void setServiceMode(int serviceMode) {
        // Stored without validation; any int is accepted.
        this.option.serviceMode = serviceMode;
    }
    /**
     * Set the trace url.
     * @param url The trace url.
     */
    public void setTraceUrl(String url) {
        this.option.traceUrl = url;
    }
    /**
     * Set the user id of the device.<br>
     * @param id The user id.
     */
    public void setUserId(String id) {
        this.option.userId = id;
    }
    /**
     * Configure if the location service is using the bluetooth scanning component.
     * @param isUsingBluetooth true to use bluetooth scanning.
     */
    public void setUsingBluetooth(boolean isUsingBluetooth) {
        this.option.isUsingBluetooth = isUsingBluetooth;
    }
    /**
     * Configure if the location service is using the sensor component. It is set true by default.
     * @param useSensor Configure if the location service is using the sensor compoment.
     */
    public void setUsingSensor(boolean useSensor){
        this.option.isUsingSensor = useSensor;
    }
    /**
     * Set the max count of the wifi list, kept within 10 and 100.
     * @param maxCount the Wifi list max count.
     */
    public void setWifiListMaxCount(int maxCount) {
        // Bounded to 10 through 100, so 5 becomes 10 and 500 becomes 100.
        this.option.wifiListMaxCount = LocationOption.getValidValue(maxCount,
                10, 100);
    }
}
