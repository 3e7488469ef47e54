/*
 * Parses a response holding a "consignees" array into a ConsigneeListResp, with one
 * ConsigneeEntity per element added in array order through addConsignee. Keys absent from an
 * element fall back to an empty string or 0.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.ConsigneeListResp;
import com.telvito.birthdayplus.entity.ConsigneeEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsigneeListParser extends ResponseParser<ConsigneeListResp> {

    @Override
    public ConsigneeListResp parse(String response) throws JSONException {
        ConsigneeListResp resp = new ConsigneeListResp();
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.has("consignees")) {
            // getJSONArray and getJSONObject throw JSONException when "consignees" is not an array
            // or an element is not an object, so parse fails instead of skipping that element.
            JSONArray consigneeArray = jsonObject.getJSONArray("consignees");
            for (int i = 0; i < consigneeArray.length(); i++) {
                JSONObject consignee = consigneeArray.getJSONObject(i);
                ConsigneeEntity consigneeEntity = new ConsigneeEntity();
                consigneeEntity.setId(consignee.optInt("id"));
                consigneeEntity.setProvince(consignee.optString("province"));
                consigneeEntity.setCity(consignee.optString("city"));
                // Server keys and entity setters differ in name: countyId and county feed the
                // district id and district, addressType feeds the type, and secondPhone feeds the
                // backup phone.
                consigneeEntity.setCityId(consignee.optInt("cityId"));
                consigneeEntity.setDistrictId(consignee.optInt("countyId"));
                consigneeEntity.setDistrict(consignee.optString("county"));
                consigneeEntity.setPhone(consignee.optString("phone"));
                consigneeEntity.setName(consignee.optString("name"));
                consigneeEntity.setAddress(consignee.optString("address"));
                consigneeEntity.setCoord(consignee.optString("coord"));
                consigneeEntity.setType(consignee.optInt("addressType"));
                consigneeEntity.setBackupPhone(consignee.optString("secondPhone"));
                resp.addConsignee(consigneeEntity);
            }
        }
        return resp;
    }
}
