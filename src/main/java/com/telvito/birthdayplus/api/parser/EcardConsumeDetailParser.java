/*
 * Maps a JSON object to an EcardConsumeDetailResp. It fills the shop, position and time fields,
 * then adds a list of Measurement records built from the consumeDetails array.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.EcardConsumeDetailResp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.forum.Measurement;

public class EcardConsumeDetailParser extends ResponseParser<EcardConsumeDetailResp> {

    @Override
    public EcardConsumeDetailResp parse(String raw) throws JSONException {
        JSONObject wrapperObject = new JSONObject(raw);
        EcardConsumeDetailResp resp = new EcardConsumeDetailResp();
        resp.setShopName(wrapperObject.optString("code"));
        // Both coordinates default to 0.0, so a response without them reads as position 0,0.
        resp.setLongitude(wrapperObject.optDouble("value", 0.0));
        resp.setLatitude(wrapperObject.optDouble("left", 0.0));
        resp.setConsumeTime(wrapperObject.optLong("expireAt"));
        JSONArray consumeDetailArray = wrapperObject.optJSONArray("consumeDetails");
        // If consumeDetails is absent or is not an array, setRecords is never called and the
        // response keeps whatever record list it was created with.
        if (consumeDetailArray != null) {
            ArrayList<Measurement> list = new ArrayList<>();
            // Records keep the array's order, with one Measurement per element, and fares default
            // to 0.0.
            for (int i = 0; i < consumeDetailArray.length(); i++) {
                JSONObject jo = consumeDetailArray.optJSONObject(i);
                Measurement model = new Measurement();
                model.setOrderId(jo.optString("orderId"));
                model.setConsumeAt(jo.optLong("consumeAt"));
                model.setConsumeFare(jo.optDouble("consumeFare", 0.0));
                list.add(model);
            }
            resp.setRecords(list);
        }
        return resp;
    }

}
