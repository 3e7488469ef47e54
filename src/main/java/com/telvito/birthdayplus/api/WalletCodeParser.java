/*
 * Parses wallet codes into a WalletCodeResp. Each element of "items" becomes an inner
 * WalletCodeItem holding a code, amount, enabled flag, expiry text and label.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.api.parser.ResponseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WalletCodeParser extends ResponseParser<WalletCodeResp> {
    @Override
    public WalletCodeResp parse(String string) throws JSONException {
        WalletCodeResp entity = new WalletCodeResp();
        JSONObject item = new JSONObject(string);
        JSONArray items;
        if (item.has("items")) {
            items = item.optJSONArray("items");
            // Items are set only when the key exists, holds an array and that array has at least
            // one entry; otherwise the entity is returned with no item list.
            if (items != null && items.length() > 0) {
                ArrayList<WalletCodeResp.WalletCodeItem> item1 = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject itemJson = items.optJSONObject(i);
                    // WalletCodeItem is an inner class and needs an enclosing instance. Each item
                    // gets a fresh WalletCodeResp for that purpose, not the returned entity.
                    WalletCodeResp.WalletCodeItem walletCodeItem = new WalletCodeResp().new WalletCodeItem();
                    walletCodeItem.setCode(itemJson.optString("code"));
                    // amount is a double and defaults to 0.0. enabled is true only when "enable"
                    // is exactly 1.
                    walletCodeItem.setAmount(itemJson.optDouble("amount", 0.0));
                    walletCodeItem.setEnabled(itemJson.optInt("enable") == 1);
                    walletCodeItem.setExpiredAt(itemJson.optString("expiredAt"));
                    walletCodeItem.setLabel(itemJson.optString("label"));
                    item1.add(walletCodeItem);
                }
                entity.setItems(item1);
            }
        }
        return entity;
    }
}
