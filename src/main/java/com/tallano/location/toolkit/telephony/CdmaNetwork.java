package com.tallano.location.toolkit.telephony;

/**
 * Immutable CDMA cell snapshot. The constructor order is sid, nid, cellID, signal strength; mixing
 * it up silently swaps ids.
 */
public final class CdmaNetwork {
    private int cellID;

    private int nid;

    private int sid;

    private int signalStrength;

    /**
     * No range checks. Callers may pass -1 when the location was unavailable.
     */
    public CdmaNetwork(final int _sid, final int _nid, final int _cellID,
                       final int _signalStrength) {
        sid = _sid;
        nid = _nid;
        cellID = _cellID;
        signalStrength = _signalStrength;
    }

    /**
     * @return the cell id
     */
    public int getCellID() {
        return cellID;
    }

    /**
     * @return the network id
     */
    public int getNID() {
        return nid;
    }

    /**
     * @return the system id
     */
    public int getSID() {
        return sid;
    }

    /**
     * @return the signal strength
     */
    public int getSignalStrength() {
        return signalStrength;
    }
}
