/*
 * Describes a cell by mcc, mnc, lac, cid and radio type, with equality and hashing over all five
 * and an emptiness test.
 */
package com.tallano.location.toolkit.model;

import android.text.TextUtils;

public class Cellular extends Observation {
    public long mcc = 0;
    public long mnc = 0;
    public long lac = 0;
    public long cid = 0;
    public String radioType = "";

    @Override
    public boolean equals(Object o) {
        // Returns false for null and foreign types. hashCode is overridden to match.
        if (!(o instanceof Cellular)) {
            return false;
        }
        Cellular anotherCell = (Cellular) o;
        return mcc == anotherCell.mcc &&
                mnc == anotherCell.mnc &&
                lac == anotherCell.lac &&
                cid == anotherCell.cid &&
                radioType.equals(anotherCell.radioType);
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XOR-ing its high and low halves, then mixed with factor
        // 31, so equal cells give equal hashes.
        int result = (int) (mcc ^ (mcc >>> 32));
        result = 31 * result + (int) (mnc ^ (mnc >>> 32));
        result = 31 * result + (int) (lac ^ (lac >>> 32));
        result = 31 * result + (int) (cid ^ (cid >>> 32));
        result = 31 * result + (radioType == null ? 0 : radioType.hashCode());
        return result;
    }

    public boolean isEmpty() {
        // lac and cid are not checked; for example, mcc 1 with mnc 0 counts as empty whatever the
        // other fields hold.
        return TextUtils.isEmpty(radioType) || mcc == 0 || mnc == 0;
    }
}
