/*
 * Tracks the phone's serving cell and signal strength, and hands out snapshots of them as
 * GsmNetwork or CdmaNetwork objects. One shared instance comes from getInstance; its constructor
 * registers a PhoneStateListener with the TelephonyManager. The listener's signal callbacks
 * refresh the cached cell identifiers and rssi, at most about once a second. The getters also
 * refresh the cache themselves when it is 15 seconds old or older. destroy unregisters the
 * listener and clears the singleton, so the next getInstance builds a fresh monitor.
 */
package com.tallano.location.toolkit.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.tallano.location.toolkit.utils.LogUtil;

import java.util.LinkedList;
import java.util.List;

public class DefaultTelephonyStatusMonitor implements TelephonyStatusMonitor  {

    /**
     * Age in milliseconds after which getGsmNetwork and getCdmaNetwork re-read the cell location
     * before answering.
     */
    private static final long CELL_TOWER_CACHE_TIMEOUT = 15000; // 15 seconds

    /**
     * Signal callbacks that arrive no more than this many milliseconds after the last accepted one
     * are dropped.
     */
    private static final int MIN_CELL_NOTIFICATION_ELAPSE = 1000; // 1 second

    private static DefaultTelephonyStatusMonitor self;

    static class PalPhoneStateListener extends PhoneStateListener {

        /**
         * Set to null by destroy(), which makes any later callback return at once.
         */
        DefaultTelephonyStatusMonitor outer;

        public PalPhoneStateListener(final DefaultTelephonyStatusMonitor parent) {
            outer = parent;
        }

        public void destroy() {
            outer = null;
        }

        @Override
        public void onServiceStateChanged(final ServiceState serviceState) {
            int state = serviceState.getState();

            // Like onSignalStrengthsChanged, a callback after destroy() is ignored.
            DefaultTelephonyStatusMonitor parent = outer;
            if (parent == null) {
                return;
            }
            parent.networkStateOn = state == ServiceState.STATE_IN_SERVICE;
        }

        @Override
        public void onSignalStrengthsChanged(final SignalStrength signalStrength) {
            synchronized (this) {
                if (outer == null) {
                    return;
                }

                try {
                    long time = System.currentTimeMillis();
                    // Throttle: if the last accepted callback was at 10000 ms, a callback at 10800
                    // is dropped, while one at 11001 is processed and becomes the new timestamp.
                    if (time - outer.timestamp <= MIN_CELL_NOTIFICATION_ELAPSE) {
                        return;
                    } else {
                        outer.timestamp = time;
                    }
                    outer.updateCellTowerInformation();

                    super.onSignalStrengthsChanged(signalStrength);

                    // For CDMA the value is the dBm reading, and for GSM it is the GSM
                    // signal-strength value. For any other type, -1 is stored.
                    if (outer.getNetworkType() == 2) { // CDMA
                        outer.rssi = signalStrength.getCdmaDbm();
                    } else if (outer.getNetworkType() == 1) { // GSM
                        outer.rssi = signalStrength.getGsmSignalStrength();
                    } else {
                        outer.rssi = -1;
                    }

                } catch (Exception ex) {
                }
            }
        }

    } // PalPhoneStateListener

    private List<NeighboringCellInfo>   neighboringCellTowers         = new LinkedList<NeighboringCellInfo>();

    private android.telephony.TelephonyManager telephonyManager       = null;

    /**
     * CDMA cell identifiers: bid is passed to CdmaNetwork as the cell id, and mid as the network
     * id. 0 means never read, and -1 means the last read found no location.
     */
    private int                         bid                           = 0, sid = 0, mid = 0;

    /**
     * GSM identifiers, with the same 0 and -1 meanings as the CDMA fields.
     */
    private int                         cid                           = 0, lac = 0,
                                                mcc = 0, mnc = 0;

    private int                         rssi                          = 0;

    /**
     * Set on every updateCellTowerInformation call that gets past the early return, even when the
     * network type is unknown.
     */
    private long                        lastCellUpdateTime            = 0;

    private boolean                     inEmulator                    = false;

    private long timestamp = 0;

    private boolean networkStateOn = false;

    private PalPhoneStateListener signalListener        = new PalPhoneStateListener(this);

    public DefaultTelephonyStatusMonitor(final Context _context) {
        try {

            // An emulator build makes the monitor skip real cell reads and report fixed CDMA data.
            if ("google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT)) {
                inEmulator = true;
            }

            // Any exception here is swallowed, so telephonyManager may stay null and the getters
            // then fall back to their defaults.
            initTelePhoneManager(_context.getApplicationContext());
        } catch (Exception e) {
            // do nothing
        }
    }

    public static synchronized DefaultTelephonyStatusMonitor getInstance(final Context context) {
        if (self == null) {
            self = new DefaultTelephonyStatusMonitor(context);
        }

        return self;
    }

    private void initTelePhoneManager(final Context context) {
        if (telephonyManager == null) {
            telephonyManager = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // Registers for both signal-strength and service-state callbacks. Only the first
                // call with a non-null manager does this, because of the null check above.
                telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS|PhoneStateListener.LISTEN_SERVICE_STATE);
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void updateCellTowerInformation() {
        if (telephonyManager == null || inEmulator) {
            return;
        }

        switch (getNetworkType()) {
            case ( 1 ): // GSM
                GsmCellLocation location = null;
                try {
                    location = (GsmCellLocation) telephonyManager.getCellLocation();
                } catch(Exception e) {}
                
                if ( location != null ) {

                    cid = location.getCid();
                    lac = location.getLac();
                    String operator = telephonyManager.getNetworkOperator();

                    // The operator string is split after its third character, so "31026" gives mcc
                    // 310 and mnc 26. If parsing fails, the previous values are kept.
                    if ( operator != null && operator.length() > 0 ) {
                        try {
                            mcc = Integer.parseInt( operator.substring( 0, 3 ) );
                            mnc = Integer.parseInt( operator.substring( 3 ) );
                        } catch ( NumberFormatException e ) {
                            // do nothing
                        }
                    }
                }
                else {
                    // -1 marks a read with no location. It still passes the all-zero check in
                    // getGsmNetwork, so that method can return a GsmNetwork with -1 values.
                    cid = -1;
                    lac = -1;
                    mcc = -1;
                    mnc = -1;
                }

                break;
            case ( 2 ): // CDMA

                CdmaCellLocation cdmaLoc = (CdmaCellLocation) telephonyManager
                        .getCellLocation();
                if (cdmaLoc != null) {
                    bid = cdmaLoc.getBaseStationId();
                    sid = cdmaLoc.getSystemId();
                    mid = cdmaLoc.getNetworkId();
                } else {
                    bid = -1;
                    sid = -1;
                    mid = -1;
                }
                break;
        }

        lastCellUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void clearState() {
    }

    @Override
    public synchronized void destroy() {
        if (telephonyManager != null && signalListener != null) {
            // A mask of 0 stops all callbacks. The listener's back-reference is then cleared in
            // case a callback is already queued.
            telephonyManager.listen(signalListener, 0);
            signalListener.destroy();
        }

        telephonyManager      = null;
        signalListener        = null;
        // Clearing the singleton makes the next getInstance create and register a new monitor.
        self                  = null;
    }

    @SuppressLint("MissingPermission")
    @Override
    public List<CellInfo> getAllCellInfo(final Context context) {
        List<CellInfo> cellInfos = null;
        try {
            if (Build.VERSION.SDK_INT >= 17) {
                if (telephonyManager == null) {
                    initTelePhoneManager(context.getApplicationContext());
                }
                cellInfos = telephonyManager.getAllCellInfo();
            }
        } catch (Exception e) {
            LogUtil.e("WzException", Log.getStackTraceString(e));
        }
        if (cellInfos != null) {
            CellInfo registeredCell = null;
            // Moves the first registered cell to index 0 and keeps the others in their original
            // order. The list is modified in place.
            for (CellInfo cellInfo : cellInfos) {
                if (Build.VERSION.SDK_INT >= 17 && cellInfo.isRegistered()) {
                    registeredCell = cellInfo;
                    break;
                }
            }
            if (registeredCell != null) {
                cellInfos.remove(registeredCell);
                cellInfos.add(0, registeredCell);
            }
            return cellInfos;
        }
        return cellInfos;
    }

    @Override
    public CdmaNetwork getCdmaNetwork() {
        if( inEmulator ) {
            // The fixed values are returned without checking telephonyManager or the cache.
            return new CdmaNetwork( 2, 55, 5777, -87 );
        }
        if (getNetworkType() != 2) {
            return null;
        }
        long now = System.currentTimeMillis();
        if (now - lastCellUpdateTime >= CELL_TOWER_CACHE_TIMEOUT) {
            updateCellTowerInformation();
        }
        // All zeros means the cell data has never been read, so no network is reported.
        if( sid == 0 && mid == 0 && bid == 0 ) {
            return null;
        }
        // rssi is copied from the shared instance. When that instance is this object, the value
        // does not change.
        DefaultTelephonyStatusMonitor monitor = getInstance(null);
        if (monitor != null) {
            rssi = monitor.getCellTowerSignalStrength();
        }

        return new CdmaNetwork( sid, mid, bid, rssi );
    }

    @Override
    public int getCellTowerSignalStrength() {
        return rssi;
    }

    @SuppressLint("MissingPermission")
    @Override
    public String getDeviceID() {
        String ret = "";

        try {
            // If the call throws, including when telephonyManager is null, the empty string is
            // returned.
            ret = telephonyManager.getDeviceId();
        } catch (Exception e) {
            // do nothing
        }

        return ret;
    }

    @SuppressLint("MissingPermission")
    @Override
    public String getDeviceNumber() {
        String ret = "";

        try {
            ret = telephonyManager.getLine1Number();
        } catch (Exception e) {
            // do nothing
        }

        return ret;
    }

    @Override
    public GsmNetwork getGsmNetwork() {
        if ( getNetworkType() != 1 ) {
            return null;
        }
        long now = System.currentTimeMillis();
        if ( now - lastCellUpdateTime >= CELL_TOWER_CACHE_TIMEOUT ) {
            updateCellTowerInformation();
        }

        if( mcc == 0 && mnc == 0 && lac == 0 && cid == 0 ) {
            return null;
        }

        DefaultTelephonyStatusMonitor monitor = getInstance(null);
        if (monitor != null) {
            rssi = monitor.getCellTowerSignalStrength();
        }

        return new GsmNetwork( mcc, mnc, lac, cid, rssi );
    }

    @SuppressLint("MissingPermission")
    public List<NeighboringCellInfo> getNeighboringCellTowers() {
        if (telephonyManager != null) {
            try {
                return telephonyManager.getNeighboringCellInfo();
            } catch (Exception e) {
                // Fail...
            }
        }

        // Used when the manager is null or the call throws. This list starts empty.
        return neighboringCellTowers;
    }

    /**
     * @return 1 for GSM, 2 for CDMA, 0 if unknown
     */
    @SuppressLint("MissingPermission")
    @Override
    public int getNetworkType() {
        if (inEmulator) {
            return 2;
        } else if (telephonyManager != null) {
            CellLocation location = null;
            try {
                location = telephonyManager.getCellLocation();
            } catch (Exception e) {}
            // The type is taken from the class of the current CellLocation. An exception or a null
            // location gives 0.
            if ( location != null ) {
                if ( GsmCellLocation.class.isInstance( location ) ) {
                    return 1;
                }
                if ( CdmaCellLocation.class.isInstance( location ) ) {
                    return 2;
                }
            }
        }
        return 0;
    }

    @SuppressLint("MissingPermission")
    @Override
    public CellInfo getRegisteredCellInfo(final Context context) {
        List<CellInfo> cellInfos = null;
        try {
            if(Build.VERSION.SDK_INT >= 17) {
                if (telephonyManager == null) {
                    initTelePhoneManager(context.getApplicationContext());
                }
                cellInfos = telephonyManager.getAllCellInfo();
            }
        } catch (Exception e) {
        }
        if(cellInfos!= null) {
            // Returns the first registered cell. It returns null before API 17, when the lookup
            // throws, or when no cell is registered.
            for(CellInfo cellInfo : cellInfos) {
                if(Build.VERSION.SDK_INT >= 17 && cellInfo.isRegistered() == true) {
                    return cellInfo;
                }
            }
        }
        return null;
    }

    public int getSignalStrength() {
        return rssi;
    }

    @Override
    public boolean isNetworkLocationAllowed() {
        return true;
    }

    @Override
    public boolean isOnCall() {
        return telephonyManager.getCallState() != android.telephony.TelephonyManager.CALL_STATE_IDLE;
    }

}
