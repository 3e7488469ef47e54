/*
 * Maps one flat JSON object into a ConsigneeEntity, a delivery address with contact details. Each
 * field comes from a single key, with 0 or "" when the key is absent.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.ConsigneeEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsigneeParser extends ResponseParser<ConsigneeEntity> {
    @Override
    public ConsigneeEntity parse(String raw) throws JSONException {
        ConsigneeEntity consigneeEntity = new ConsigneeEntity();
        JSONObject json = new JSONObject(raw);
        consigneeEntity.setId(json.optInt("id"));
        consigneeEntity.setProvince(json.optString("province"));
        consigneeEntity.setCity(json.optString("city"));
        // The district fields are filled from the "countyId" and "county" keys. The province and
        // city are stored both as names and, for the city, as an id.
        consigneeEntity.setCityId(json.optInt("cityId"));
        consigneeEntity.setDistrictId(json.optInt("countyId"));
        consigneeEntity.setDistrict(json.optString("county"));
        consigneeEntity.setAddress(json.optString("address"));
        consigneeEntity.setName(json.optString("name"));
        consigneeEntity.setPhone(json.optString("phone"));
        consigneeEntity.setType(json.optInt("addressType"));
        // The fare is stored as a long: fractions are dropped, and a missing or non-numeric
        // value (NaN) becomes 0.
        consigneeEntity.setShippingFare((long) json.optDouble("shippingFare"));
        consigneeEntity.setTip(json.optString("tip"));
        // The backup phone comes from the "secondPhone" key. The primary phone comes from "phone".
        consigneeEntity.setBackupPhone(json.optString("secondPhone"));
        return consigneeEntity;
    }
}
