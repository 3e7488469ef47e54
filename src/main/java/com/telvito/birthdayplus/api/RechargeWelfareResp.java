package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

public class RechargeWelfareResp implements AdapterItem {
    /**
     * Starts at -1 so a response whose code was never set reads as failure. Only code 0 counts as
     * success.
     */
    private int code = -1;

    public boolean isSuccess() {
        return code == 0;
    }

    /** Recharge welfare is on for this user (the answer's status is 0). */
    public boolean getEnabled() {
        return isSuccess();
    }

    public void setCode(int code) {
        this.code = code;
    }
}
