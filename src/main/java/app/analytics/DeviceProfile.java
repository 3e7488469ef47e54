/*
 * Mutable holder of the device and user profile that the event classes serialize for upload, with
 * getters and setters, no validation and no synchronization. Strings start empty. versionCode,
 * launchCount and cityId start at 0, and the other ints start at -1 until a setter replaces them.
 * Besides plain accessors, it normalizes the channel id and gives URL-encoded and
 * backslash-escaped forms of the device and model names.
 */
package app.analytics;

import com.telvito.birthdayplus.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DeviceProfile {
	private String udid = "";
	private String productKey = "";
	private String channelId = "";
	private String material = "";
	private String advertiseId = "";
	private int versionCode = 0;
	private String versionName = "";
	private String osVersion = "";
	private int launchCount = 0;
	private String language = "";
	private String resolution = "";
	private String deviceName = "";
	private String modelName = "";
	private String imei = "";
	private String imsi = "";
	/**
	 * Flag-like values are kept as ints starting at -1, and ClientTimeEvent sends them as numbers.
	 * haveGps can only be read from outside the class.
	 */
	private int haveGps = -1;
	private int haveWifi = -1;
	private String wifiMac = "";
	private String latitude = "";
	private String longitude = "";
	private String mccmnc = "";
	private String network = "";
	private String deviceToken = "";
	private int isRoot = -1;
	/**
	 * firstBoot and isUploaded default to false.
	 */
	private boolean firstBoot;
	private String afid = "";
	/**
	 * The birth fields, gender, userId and birthCount stay at -1 until their setters run.
	 */
	private int birthYear = -1;
	private int birthMonth = -1;
	private int birthDay = -1;
	private int birthIsLunar = -1;
	private int gender = -1;
	private int userId = -1;
	private int birthCount = -1;

	private boolean isUploaded;
	private int cityId = 0;

	public String getMaterial() {
		return material;
	}

	public String getMccmnc() {
		return mccmnc;
	}
	public String getModelName() {
		return modelName;
	}

	public boolean isUploaded() {
		return isUploaded;
	}
	public String getNetwork() {
		return network;
	}
	public String getProductKey() {
		return productKey;
	}
	public String getResolution() {
		return resolution;
	}
	public int getLaunchCount() {
		return launchCount;
	}
	public String getOsVersion() {
		return osVersion;
	}
	public String getUdid() {
		return udid;
	}
	public int getUserId() {
		return userId;
	}

	public String getWifiMac() {
		return wifiMac;
	}

	public boolean isFirstBoot() {
		return firstBoot;
	}

	public void setAfid(String afid) {
		this.afid = afid;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public void setBirthCount(int birthCount) {
		this.birthCount = birthCount;
	}
	public void setBirthDay(int birthDay) {
		this.birthDay = birthDay;
	}
	public void setBirthIsLunar(int birthIsLunar) {
		this.birthIsLunar = birthIsLunar;
	}
	public void setBirthMonth(int birthMonth) {
		this.birthMonth = birthMonth;
	}
	public void setBirthYear(int birthYear) {
		this.birthYear = birthYear;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public String getAfid() {
		return afid;
	}
	public void setHaveWifi(int haveWifi) {
		this.haveWifi = haveWifi;
	}
	public int getVersionCode() {
		return versionCode;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	public int getBirthCount() {
		return birthCount;
	}
	public void setFirstBoot(boolean firstBoot) {
		this.firstBoot = firstBoot;
	}
	public int getBirthDay() {
		return birthDay;
	}
	public void setUploaded(boolean isUploaded) {
		this.isUploaded = isUploaded;
	}
	public int getBirthIsLunar() {
		return birthIsLunar;
	}
	public void setIsRoot(int isRoot) {
		this.isRoot = isRoot;
	}
	public int getBirthMonth() {
		return birthMonth;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public int getBirthYear() {
		return birthYear;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	/**
	 * Returns "" for a blank channel id, and otherwise the value with surrounding whitespace
	 * trimmed. For example, " abc " becomes "abc". The stored field itself is not changed.
	 */
	public String getChannelId() {
		if (StringUtils.isBlank(channelId)) {
			return "";
		} else {
			return channelId.trim();
		}

	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public int getCityId() {
		return cityId;
	}
	public void setAdvertiseId(String advertiseId) {
		this.advertiseId = advertiseId;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public void setMaterial(String material) {
		this.material = material;
	}
	public String getDeviceToken() {
		return deviceToken;
	}
	public void setMccmnc(String mccmnc) {
		this.mccmnc = mccmnc;
	}
	/**
	 * URL-encodes the name as UTF-8 with URLEncoder, so spaces become "+" and other bytes outside
	 * the safe set become %XX. For example, "My Phone" gives "My+Phone". Java requires UTF-8
	 * support, so the "" fallback is not expected to run.
	 */
	public String getEncodedDeviceName() {
		try {
			return URLEncoder.encode(deviceName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
	/**
	 * Encodes the model name the same way getEncodedDeviceName encodes the device name.
	 */
	public String getEncodedModelName() {
		try {
			return URLEncoder.encode(modelName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
	public void setNetwork(String network) {
		this.network = network;
	}
	public int getGender() {
		return gender;
	}
	public void setProductKey(String productKey) {
		this.productKey = productKey;
	}
	/**
	 * Rewrites each percent escape of the encoded name into backslash-x form. For example, "é"
	 * encodes to "%C3%A9" and comes out as "\xC3\xA9". A "+" produced for a space is left as it
	 * is.
	 */
	public String getEscapedDeviceName() {
		return getEncodedDeviceName().replace("%", "\\x");
	}
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}
	/**
	 * Applies the same backslash-x rewrite as getEscapedDeviceName, but to the model name.
	 */
	public String getEscapedModelName() {
		return getEncodedModelName().replace("%", "\\x");
	}
	public void setLaunchCount(int launchCount) {
		this.launchCount = launchCount;
	}
	public int getHaveGps() {
		return haveGps;
	}
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
	public int getHaveWifi() {
		return haveWifi;
	}
	public void setUdid(String udid) {
		this.udid = udid;
	}
	public String getImei() {
		return imei;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getImsi() {
		return imsi;
	}
	public void setWifiMac(String wifiMac) {
		this.wifiMac = wifiMac;
	}
	public int getIsRoot() {
		return isRoot;
	}
	public String getLanguage() {
		return language;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongitude() {
		return longitude;
	}

    public String getAdvertiseId() {
        return advertiseId;
    }

	/** The device id the request headers and reports send: the udid. */
	public String getDeviceId() {
		return getUdid();
	}
}
