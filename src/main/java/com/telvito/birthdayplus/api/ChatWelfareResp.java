/*
 * Holds the chat welfare state: an enabled flag, a show flag, a seconds count, a give-time count
 * and a TipButton. Several setters share fields. setCount and setTime both write count, which
 * getCount, getFreeSeconds and getLeftSeconds all return. setButton and setTipButton both write
 * button. In each case the last call wins.
 */
package com.telvito.birthdayplus.api;

import com.talnedor.framework.network.model.result.TipButton;
import adapter.AdapterItem;

public class ChatWelfareResp implements AdapterItem {

    private boolean enabled;

    private int count;

    private TipButton button;

    public int getCount() {
        return count;
    }

    public TipButton getButton() {
        return button;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLimit(int limit) {

    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setButton(TipButton button) {
        this.button = button;
    }

    /**
     * Both hasWelfare and isNewWelfare return this one flag.
     */
    private boolean show;
    /**
     * Read back only through getFreeCount, and 0 until setGiveTime is called.
     */
    private int giveTime;

    public void setShow(boolean show) {
        this.show = show;
    }

    /** Whether the server shows the welfare block ("is_show" == 1). */
    public boolean hasWelfare() {
        return show;
    }

    public boolean isNewWelfare() {
        return show;
    }

    /** The free call time left, in seconds ("time"), kept in count. */
    public void setTime(int time) {
        this.count = time;
    }

    public int getFreeSeconds() {
        return count;
    }

    public void setGiveTime(int giveTime) {
        this.giveTime = giveTime;
    }

    /** The free calls given ("give_time"). */
    public int getFreeCount() {
        return giveTime;
    }

    public void setTipButton(TipButton button) {
        this.button = button;
    }

    public int getLeftSeconds() {
        return count;
    }
}
