/*
 * Immutable snapshot of a GSM serving cell: country and network codes, location area, cell id and
 * a signal value. The second constructor also keeps a list of network codes and uses its first
 * entry as the main code.
 */
package com.tallano.location.toolkit.telephony;

public final class GsmNetwork {
    private int cellID;

    private int lac;

    private int mcc;

    private int mnc;

    private int[] mncs;

    private int signalStrength;

    public GsmNetwork(final int _mcc, final int _mnc, final int _lac,
                      final int _cellID, final int _signalStrength) {
        mcc = _mcc;
        mnc = _mnc;
        lac = _lac;
        cellID = _cellID;
        signalStrength = _signalStrength;
    }

    /**
     * _mncs must have at least one element, because element 0 becomes mnc. An empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public GsmNetwork(final int _mcc, final int[] _mncs, final int _lac,
                      final int _cellID, final int _signalStrength) {
        this(_mcc, _mncs[0], _lac, _cellID, _signalStrength);
        mncs = _mncs;
    }

    /**
     * @return the cell id
     */
    public int getCellID() {
        return cellID;
    }

    /**
     * @return the location area code
     */
    public int getLAC() {
        return lac;
    }

    /**
     * @return the mobile country code
     */
    public int getMCC() {
        return mcc;
    }

    /**
     * @return the mobile network code
     */
    public int getMNC() {
        return mnc;
    }

    /**
     * Returns null for objects built with the single-mnc constructor.
     */
    public int[] getMNCs() {
        return mncs;
    }

    /**
     * @return the signal strength
     */
    public int getSignalStrength() {
        return signalStrength;
    }

}
