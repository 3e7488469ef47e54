package com.telrivo.location.toolkit.utils;

import com.telrivo.location.toolkit.cell.CellManager;
import com.telrivo.location.toolkit.model.CellScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell scan for a location report.
 */
public class CellScanUtils {

    /**
     * The towers the manager sees now; an empty list without a manager.
     */
    public static List<CellScanResult> scan(CellManager manager) {
        if (manager == null) {
            return new ArrayList<>();
        }
        List<CellScanResult> cells = manager.getCells();
        return cells != null ? cells : new ArrayList<CellScanResult>();
    }
}
