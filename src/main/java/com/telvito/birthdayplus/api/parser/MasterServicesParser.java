/*
 * Parses the "items" array of a JSON object into a CommonArrayResp of MasterServicesBean, one bean
 * per object entry in array order.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.CommonArrayResp;
import com.telvito.birthdayplus.entity.MasterServicesBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterServicesParser extends ResponseParser<CommonArrayResp<MasterServicesBean>> {

    private String tag = MasterServicesParser.class.getName();

    @Override
    public CommonArrayResp<MasterServicesBean> parse(String raw) throws JSONException {
        CommonArrayResp<MasterServicesBean> resp = new CommonArrayResp<>();
        // JSON errors are rethrown below, so malformed input is reported to the caller instead of
        // returning an empty response.
        try {
            JSONObject wrapperObject = new JSONObject(raw);

            // Without an items array, setItems is never called and the response keeps its initial
            // item list.
            JSONArray itemsArray = wrapperObject.optJSONArray("items");
            if (itemsArray != null) {
                ArrayList<MasterServicesBean> items = new ArrayList<>();
                for (int i = 0; i < itemsArray.length(); i++) {
                    JSONObject jo = itemsArray.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, so indexes in the array and
                    // in the list can differ.
                    if (jo != null) {
                        MasterServicesBean item = new MasterServicesBean();
                        // id goes to resetPrice, name to the name, img to the description, is_hot
                        // to setPrice and uri to the icon; absent ints become 0 and absent strings
                        // become empty.
                        item.resetPrice(jo.optInt("id"));
                        item.setName(jo.optString("name"));
                        item.setDescription(jo.optString("img"));
                        item.setPrice(jo.optInt("is_hot"));
                        item.setIcon(jo.optString("uri"));
                        items.add(item);
                    }
                }
                resp.setItems(items);
            }
        } catch (JSONException e) {
            throw e;
        }

        return resp;
    }
}
