/*
 * Holds wallet code entries, each with a validity flag, title, subtitle, amount and code. setItems
 * is a second name for setEntries. The item's setEnabled, setExpiredAt and setLabel write valid,
 * subtitle and title, so an expiry string ends up as the subtitle.
 */
package com.telvito.birthdayplus.api;

import java.util.ArrayList;

import adapter.AdapterItem;

public class WalletCodeResp implements AdapterItem {
    ArrayList<WalletCodeItem> entries = new ArrayList<>();

    public ArrayList<WalletCodeItem> getEntries() {
        return entries;
    }

    public void setEntries(ArrayList<WalletCodeItem> entries) {
        this.entries = entries;
    }

    public void setItems(ArrayList<WalletCodeItem> items) {
        this.entries = items;
    }

    /**
     * An inner, non-static class, so each item must be created through an existing WalletCodeResp
     * instance.
     */
    public class WalletCodeItem {
        boolean valid;
        String title;
        String subtitle;
        /**
         * Held as a double, so amounts such as 0.1 are binary approximations.
         */
        double amount;
        String code;

        public double getAmount() {
            return amount;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getCode() {
            return code;
        }

        public boolean isValid() {
            return valid;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setCode(String code) {
            this.code = code;
        }
            public void setEnabled(boolean enabled) {
            this.valid = enabled;
        }

        /**
         * Same field as setSubtitle; whichever runs last wins.
         */
        public void setExpiredAt(String expiredAt) {
            this.subtitle = expiredAt;
        }

        public void setLabel(String label) {
            this.title = label;
        }
    }
}
