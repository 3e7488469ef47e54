/*
 * Parses a wallet's transaction records into a WalletDetailResp, where each record holds a
 * subject, description, amount and creation time, all read as strings.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.api.parser.ResponseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WalletDetailParser extends ResponseParser<WalletDetailResp> {
    @Override
    public WalletDetailResp parse(String string) throws JSONException {
        WalletDetailResp entity = new WalletDetailResp();
        JSONObject item = new JSONObject(string);
        JSONArray records;
        if (item.has("records")) {
            records = item.optJSONArray("records");
            // Records are set only when "records" exists, holds an array and that array is
            // non-empty; otherwise the entity is returned without them.
            if (records != null && records.length() > 0) {
                ArrayList<WalletDetailResp.WalletRecord> walletRecords = new ArrayList<>();
                for (int i = 0; i < records.length(); i++) {
                    JSONObject walletRecord = records.optJSONObject(i);
                    // WalletRecord is an inner class, so each record gets a fresh WalletDetailResp
                    // as its enclosing instance rather than the returned entity.
                    WalletDetailResp.WalletRecord record = new WalletDetailResp().new WalletRecord();
                    record.setSubject(walletRecord.optString("subject"));
                    record.setDesc(walletRecord.optString("desc"));
                    // The amount is kept as text here, so a numeric value arrives as its string
                    // form, whereas WalletCodeParser reads it as a double.
                    record.setAmount(walletRecord.optString("amount"));
                    record.setCreatedAt(walletRecord.optString("createdAt"));
                    walletRecords.add(record);
                }
                entity.setRecords(walletRecords);
            }
        }
        return entity;
    }
}
