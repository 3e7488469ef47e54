/*
 * Holds wallet detail records, each a key, label, unit and value. setRecords is a second name for
 * setEntries. The record's setSubject, setDesc, setAmount and setCreatedAt write key, label, value
 * and unit, so a creation time is read back through getUnit.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.utils.StringUtils;

import java.util.ArrayList;

import adapter.AdapterItem;

public class WalletDetailResp implements AdapterItem {
    ArrayList<WalletRecord> entries = new ArrayList<>();

    public ArrayList<WalletRecord> getEntries() {
        return entries;
    }

    public void setEntries(ArrayList<WalletRecord> entries) {
        this.entries = entries;
    }

    public void setRecords(ArrayList<WalletRecord> records) {
        this.entries = records;
    }

    /**
     * Non-static inner class, so a record needs an enclosing WalletDetailResp to be created.
     */
    public class WalletRecord {
        String key;
        String label;
        String unit;
        String value;

        /**
         * Turns any value StringUtils.isBlank reports as blank into an empty string and returns
         * other values unchanged.
         */
        public String getValue() {
            if (StringUtils.isBlank(value))
                return "";
            return value;
        }

        public String getUnit() {
            return unit;
        }

        public String getLabel() {
            return label;
        }

        public String getKey() {
            return key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setSubject(String subject) {
            this.key = subject;
        }

        public void setDesc(String desc) {
            this.label = desc;
        }

        public void setAmount(String amount) {
            this.value = amount;
        }

        /**
         * Writes unit; getUnit then returns this time text.
         */
        public void setCreatedAt(String createdAt) {
            this.unit = createdAt;
        }
    }
}
