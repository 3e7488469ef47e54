/*
 * Turns Android cell readings into Cellular records for location lookups. The Context-based
 * getAllCellInfo asks the TelephonyStatusMonitor for every visible cell and maps each one through
 * tranCellTower. It keeps only plausible cells that are not already in the list, then adds one
 * more record that setCellIdForOlderDevice builds from the monitor's GSM or CDMA status snapshot.
 * getCellTower maps only the registered cell. The overload that takes the platform
 * TelephonyManager reads cells directly and filters them more loosely.
 */
package com.tallano.location.toolkit.telephony;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;

import com.tallano.location.toolkit.model.Cellular;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("MissingPermission")
public final class TelephonyManager extends PhoneStateListener {

    /**
     * The result is never null and may be empty. A cell is kept only if its mcc and mnc are not
     * Integer.MAX_VALUE (the platform's "unavailable" value) and its cid is neither 0 nor
     * MAX_VALUE. At least one of mcc, mnc or lac must also be non-zero, and the cell must not
     * already be listed, as judged by Cellular.equals.
     */
    public static List<Cellular> getAllCellInfo(Context context, TelephonyStatusMonitor telephonyStatusMonitor) {
        List<Cellular> cellularList = new ArrayList<>();
        List<CellInfo> cellInfoList = telephonyStatusMonitor.getAllCellInfo(context);
        if (cellInfoList != null && cellInfoList.size() > 0) {
            for (CellInfo cellInfo : cellInfoList) {
                Cellular cellular = tranCellTower(cellInfo);
                // Example: an LTE cell with mcc 460, mnc 0, tac 0 and ci 12345 is kept because mcc
                // is non-zero; a GSM cell with mcc, mnc and lac all 0 and cid 7 is dropped.
                if (cellular != null && cellular.mcc != Integer.MAX_VALUE
                        && cellular.mnc != Integer.MAX_VALUE
                        && cellular.cid != 0 && cellular.cid != Integer.MAX_VALUE
                        && (cellular.mcc != 0 || cellular.mnc != 0 || cellular.lac != 0)
                        && !cellularList.contains(cellular)) {
                    cellularList.add(cellular);
                }
            }
        }
        //如果无法获得相应的基站信息,则会手动创建获取,仅解决低版本获取基站信息的问题
        Cellular cellular = new Cellular();
        // The legacy reading is appended after the filtered list and passes through the same
        // filter, so it does not repeat a cell already in the list.
        setCellIdForOlderDevice(telephonyStatusMonitor, cellular);
        // radioType is set only inside a branch of setCellIdForOlderDevice, so this test needs it
        // to be non-empty and not the text "null". Unlike the loop above, it also rejects cid -1.
        if (!TextUtils.isEmpty(cellular.radioType) && !"null".equals(cellular.radioType)
                && cellular.mcc != Integer.MAX_VALUE
                && cellular.mnc != Integer.MAX_VALUE
                && cellular.cid != 0 && cellular.cid != -1 && cellular.cid != Integer.MAX_VALUE
                && (cellular.mcc != 0 || cellular.mnc != 0 || cellular.lac != 0)
                && !cellularList.contains(cellular)) {
            cellularList.add(cellular);
        }
        return cellularList;
    }

    /**
     * Never returns null: if the monitor has no registered cell, tranCellTower gives back an
     * unfilled Cellular.
     */
    public static Cellular getCellTower(Context context, TelephonyStatusMonitor telephonyStatusMonitor) {
        CellInfo info = telephonyStatusMonitor.getRegisteredCellInfo(context);
        return tranCellTower(info);
    }

    /**
     * Fills the given Cellular in place from the monitor's network type. If the type matches no
     * branch, or the matching snapshot is null, the Cellular is left untouched. The CDMA path
     * fixes mcc at 460 and stores SID as mnc, NID as lac and the cell id as cid.
     */
    private static void setCellIdForOlderDevice(TelephonyStatusMonitor telephonyStatusMonitor, Cellular cellular) {
        int networkType = telephonyStatusMonitor.getNetworkType();
        if (networkType == TelephonyStatusMonitor.PHONE_TYPE_CDMA) {
            CdmaNetwork status = telephonyStatusMonitor.getCdmaNetwork();
            if (status != null) {
                cellular.radioType = "cdma";
                cellular.signalStrength = status.getSignalStrength();
                cellular.mcc = 460;
                cellular.mnc = status.getSID();
                cellular.lac = status.getNID();
                cellular.cid = status.getCellID();
            }
        } else if (networkType == TelephonyStatusMonitor.PHONE_TYPE_GSM) {
            GsmNetwork status = telephonyStatusMonitor.getGsmNetwork();
            if (status != null) {
                cellular.radioType = "gsm";
                cellular.signalStrength = status.getSignalStrength();
                cellular.mcc = status.getMCC();
                cellular.mnc = status.getMNC();
                cellular.lac = status.getLAC();
                cellular.cid = status.getCellID();
            }
        } else if (networkType == 13) {
            // The network-type-13 branch reads the CDMA snapshot with the same field mapping and
            // mcc 460, but labels the record "lte".
            CdmaNetwork status = telephonyStatusMonitor.getCdmaNetwork();
            if (status != null) {
                cellular.radioType = "lte";
                cellular.signalStrength = status.getSignalStrength();
                cellular.mcc = 460;
                cellular.mnc = status.getSID();
                cellular.lac = status.getNID();
                cellular.cid = status.getCellID();
            }
        }
    }

    /**
     * Always returns a new, non-null Cellular; a null cell or an unrecognised CellInfo subclass
     * yields one with nothing set. signalStrength is in dBm for every type.
     */
    private static Cellular tranCellTower(CellInfo cellInfo) {
        Cellular resulteCellular = new Cellular();
        // On SDK 18 or lower, the record returned here is empty, so the callers' filters drop it
        // unless Cellular's defaults pass them.
        if (android.os.Build.VERSION.SDK_INT <= 18) {
            return resulteCellular;
        }

        if (cellInfo != null) {
            if (cellInfo instanceof CellInfoGsm) {
                resulteCellular.radioType = "gsm";
                CellInfoGsm cell = (CellInfoGsm) cellInfo;
                CellIdentityGsm cellCI = cell.getCellIdentity();
                resulteCellular.signalStrength = cell.getCellSignalStrength().getDbm();
                resulteCellular.mcc = cellCI.getMcc();
                resulteCellular.mnc = cellCI.getMnc();
                resulteCellular.lac = cellCI.getLac();
                resulteCellular.cid = cellCI.getCid();
            } else if (cellInfo instanceof CellInfoLte) {
                resulteCellular.radioType = "lte";
                CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                CellIdentityLte cellCI = cellInfoLte.getCellIdentity();
                resulteCellular.signalStrength = cellInfoLte.getCellSignalStrength().getDbm();
                resulteCellular.mcc = cellCI.getMcc();
                resulteCellular.mnc = cellCI.getMnc();
                // For LTE, the tracking area code goes into lac and the cell identity into cid, so
                // downstream code treats them like GSM lac/cid.
                resulteCellular.lac = cellCI.getTac();
                resulteCellular.cid = cellCI.getCi();
            } else if (cellInfo instanceof CellInfoCdma) {
                resulteCellular.radioType = "cdma";
                CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;
                resulteCellular.signalStrength = cellInfoCdma.getCellSignalStrength().getDbm();
                CellIdentityCdma cellCI = cellInfoCdma.getCellIdentity();
                // CDMA identities carry no MCC, so mcc keeps Cellular's default. System id,
                // network id and base station id fill mnc, lac and cid.
                resulteCellular.mnc = cellCI.getSystemId();
                resulteCellular.lac = cellCI.getNetworkId();
                resulteCellular.cid = cellCI.getBasestationId();
            } else if (android.os.Build.VERSION.SDK_INT >= 18 && cellInfo instanceof CellInfoWcdma) {
                //wcdma network
                resulteCellular.radioType = "wcdma";
                CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
                resulteCellular.signalStrength = cellInfoWcdma.getCellSignalStrength().getDbm();
                CellIdentityWcdma cellCI = cellInfoWcdma.getCellIdentity();
                resulteCellular.mcc = cellCI.getMcc();
                resulteCellular.mnc = cellCI.getMnc();
                resulteCellular.lac = cellCI.getLac();
                resulteCellular.cid = cellCI.getCid();
            }
        }
        return resulteCellular;
    }

    /**
     * Reads straight from the platform service. The filter here has no all-zero mcc/mnc/lac test
     * and no duplicate test, so repeated cells can appear.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static List<Cellular> getAllCellInfo(android.telephony.TelephonyManager telephonyManager) {
        List<Cellular> cellularList = new ArrayList<>();
        List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
        if (cellInfoList != null && cellInfoList.size() > 0) {
            for (CellInfo cellInfo : cellInfoList) {
                Cellular cellular = tranCellTower(cellInfo);
                if (cellular != null && cellular.mcc != Integer.MAX_VALUE
                        && cellular.mnc != Integer.MAX_VALUE
                        && cellular.cid != 0 && cellular.cid != Integer.MAX_VALUE) {
                    cellularList.add(cellular);
                }
            }
        }
        // This Cellular is built fresh and never filled in, so it is added only when Cellular's
        // own default radioType is non-empty and not "null".
        Cellular cellular = new Cellular();
        if (!TextUtils.isEmpty(cellular.radioType) && !"null".equals(cellular.radioType)) {
            cellularList.add(cellular);
        }
        return cellularList;
    }

}
