/*
 * Phone-state source that TelephonyManager reads: network type, GSM/CDMA snapshots, visible and
 * registered cells, device identity and call state. getNetworkType results are compared against
 * the PHONE_TYPE constants, which interface rules make public static final.
 */
package com.tallano.location.toolkit.telephony;

import android.content.Context;
import android.telephony.CellInfo;

import java.util.List;

public interface TelephonyStatusMonitor {
    boolean isOnCall();

    int getNetworkType();

    GsmNetwork getGsmNetwork();

    CdmaNetwork getCdmaNetwork();

    boolean isNetworkLocationAllowed();

    String getDeviceNumber();

    String getDeviceID();

    void clearState();

    int getCellTowerSignalStrength();

    List<CellInfo> getAllCellInfo(Context context);

    CellInfo getRegisteredCellInfo(Context context);

    void destroy();

    static int PHONE_TYPE_NONE = 0;
    static int PHONE_TYPE_GSM = 1;
    static int PHONE_TYPE_CDMA = 2;
}
