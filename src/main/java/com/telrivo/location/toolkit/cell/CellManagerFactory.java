package com.telrivo.location.toolkit.cell;

import android.content.Context;

import com.tallano.location.toolkit.model.Cellular;
import com.tallano.location.toolkit.telephony.DefaultTelephonyStatusMonitor;
import com.tallano.location.toolkit.telephony.TelephonyManager;
import com.telrivo.location.toolkit.model.CellScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the CellManager GEService scans with. The towers are read through the toolkit's
 * telephony helpers (com.tallano.location.toolkit.telephony), which turn the platform's cell
 * info of every radio type into plain values.
 */
public class CellManagerFactory {

    public static CellManager create(final Context context) {
        return new CellManager() {
            @Override
            public List<CellScanResult> getCells() {
                List<CellScanResult> results = new ArrayList<>();
                List<Cellular> cells;
                try {
                    cells = TelephonyManager.getAllCellInfo(context, DefaultTelephonyStatusMonitor.getInstance(context));
                } catch (Throwable e) {
                    // no permission or no telephony: no towers
                    return results;
                }
                if (cells == null) {
                    return results;
                }
                for (Cellular cell : cells) {
                    CellScanResult result = new CellScanResult();
                    result.type = cell.radioType;
                    result.mcc = (int) cell.mcc;
                    result.mnc = (int) cell.mnc;
                    result.lac = (int) cell.lac;
                    result.cid = (int) cell.cid;
                    result.signal = cell.signalStrength;
                    results.add(result);
                }
                return results;
            }
        };
    }
}
