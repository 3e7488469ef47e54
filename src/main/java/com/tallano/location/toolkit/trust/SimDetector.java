/*
 * Reads radio and SIM details from the system TelephonyManager and turns them into text.
 * getSimType maps the network type the device reports to a label, and readSIMCard builds a
 * newline-separated report of SIM state, serial number, operator code and name, country code,
 * network operator and numeric network type, putting a fixed message in place of any value that
 * comes back missing.
 */
package com.tallano.location.toolkit.trust;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public class SimDetector {
	/**
	 * 判断SIM卡卡类型
	 */
	public static String getSimType(Context mContext) {
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// The label is chosen from the network type currently reported, so it can change with
		// coverage; UMTS and HSPA keep the USIM default, and any type not listed gives UNKOWN.
		int simType = telephonyManager.getNetworkType();
		String type = "USIM";
		switch(simType){
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
				type = "SIM";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_HSPA:
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				type = "HSDPA Card";
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				type = "HSUPA Card";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				type = "HSPA";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA: // IS95A, IS95B
				type = "Either IS95A or IS95B Card";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				type = "EVDO revision 0 Card";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				type = "EVDO revision A Card";
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				type = "1xRTT Card";
				break;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				type = "eHRPD";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				type = "EVDO";
				break;
			case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
				type = "TD_SCDMA";
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				type = "LTE";
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				type = "iDen";
				break;
			case TelephonyManager.NETWORK_TYPE_GSM:
				type = "GSM";
				break;
			case TelephonyManager.NETWORK_TYPE_IWLAN:
				type = "IWLAN";
				break;
			default:
				type = "UNKOWN";
				break;
		}
		return type;
	}

	/**
	 * 读取sim卡信息
	 */
	@SuppressLint("MissingPermission")
	public static String readSIMCard(Context mContext) {

		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		StringBuffer sb = new StringBuffer();
		// Only six states append text; any other state code leaves the first line empty, so the
		// report begins with a newline.
		switch (tm.getSimState()) {
			case TelephonyManager.SIM_STATE_ABSENT:
				sb.append("无卡");
				break;
			case TelephonyManager.SIM_STATE_UNKNOWN:
				sb.append("未知状态");
				break;
			case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
				sb.append("需要NetworkPIN解锁");
				break;
			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
				sb.append("需要PIN解锁");
				break;
			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
				sb.append("需要PUK解锁");
				break;
			case TelephonyManager.SIM_STATE_READY:
				sb.append("良好");
				break;
		}

		// SuppressLint only silences the build-time permission check; the caller still needs the
		// permission at run time.
		if (tm.getSimSerialNumber() != null) {
			sb.append("\n"+tm.getSimSerialNumber().toString());
		} else {
			sb.append("\n无法取得SIM卡号");
		}
		// Each remaining field is tested for an empty string and replaced by a fixed message; the
		// getter is called twice, once to test and once to append.
		if (tm.getSimOperator().equals("")) {
			sb.append("\n无法取得供货商代码");
		} else {
			sb.append("\n"+tm.getSimOperator().toString());
		}
		if (tm.getSimOperatorName().equals("")) {
			sb.append("\n无法取得供货商");
		} else {
			sb.append("\n"+tm.getSimOperatorName().toString());
		}
		if (tm.getSimCountryIso().equals("")) {
			sb.append("\n无法取得国籍");
		} else {
			sb.append("\n"+tm.getSimCountryIso().toString());
		}
		if (tm.getNetworkOperator().equals("")) {
			sb.append("\n无法取得网络运营商");
		} else {
			sb.append("\n"+tm.getNetworkOperator());
		}
		if (tm.getNetworkOperatorName().equals("")) {
			sb.append("\n无法取得网络运营商名称");
		} else {
			sb.append("\n"+tm.getNetworkOperatorName());
		}
		// Zero is NETWORK_TYPE_UNKNOWN; otherwise the raw integer code is appended, not the label
		// from getSimType.
		if (tm.getNetworkType() == 0) {
			sb.append("\n无法取得网络类型");
		} else {
			sb.append("\n"+tm.getNetworkType());
		}
		return sb.toString();

	}
}
