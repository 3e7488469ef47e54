/*
 * Reads the "result" array into a list of TarotDetailResp, reusing the detail type but filling
 * only id, name, image, sign, position, width, height, orientation and argot. Date, share and uri
 * fields of each card keep their defaults. Without a "result" key the list is not set.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.TarotDetailResp;
import com.telvito.birthdayplus.api.TarotDisabuseResp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TarotDisabuseParser extends ResponseParser<TarotDisabuseResp>{
    @Override
    public TarotDisabuseResp parse(String result) throws JSONException {
        TarotDisabuseResp rs = new TarotDisabuseResp();
        JSONObject json = new JSONObject(result);
        if (json.has("result")) {
            ArrayList<TarotDetailResp> tarotDetailRespList = new ArrayList<>();
            JSONArray jsonArray = json.optJSONArray("result");
            // Cards keep the JSON array order; position comes from each card's own field, not from
            // its index.
            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                TarotDetailResp detailResp = new TarotDetailResp();
                detailResp.setId(object.optInt("id"));
                detailResp.setName(object.optString("name"));
                detailResp.setImage(object.optString("image"));
                detailResp.setSign(object.optString("sign"));
                detailResp.setPosition(object.optInt("position"));
                detailResp.setWidth(object.optInt("width"));
                detailResp.setHeight(object.optInt("height"));
                detailResp.setOrientation(object.optString("orientation"));
                // good and bad readings are not read here, unlike in TarotDetailParser.
                detailResp.setArgot(object.optString("argot"));
                tarotDetailRespList.add(detailResp);
            }
            // Set only inside the has("result") branch, so a response without "result" keeps its
            // default list.
            rs.setTarotDetails(tarotDetailRespList);
        }
        return rs;
    }
}
