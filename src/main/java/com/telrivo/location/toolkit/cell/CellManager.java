package com.telrivo.location.toolkit.cell;

import com.telrivo.location.toolkit.model.CellScanResult;

import java.util.List;

/**
 * Reads the cell towers the device currently sees.
 */
public interface CellManager {
    /**
     * The towers seen now, the serving one first where the platform tells it; empty when none.
     */
    List<CellScanResult> getCells();
}
