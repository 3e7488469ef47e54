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
        // Throws ClassCastException on foreign types and NullPointerException on null. hashCode is
        // not overridden to match.
        Cellular anotherCell = (Cellular) o;
        return mcc == anotherCell.mcc &&
                mnc == anotherCell.mnc &&
                lac == anotherCell.lac &&
                cid == anotherCell.cid &&
                radioType.equals(anotherCell.radioType);
    }

    /**
     * Empty means no radio type or a zero mcc or mnc. lac and cid are not checked.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(radioType) || mcc == 0 || mnc == 0;
    }
}
