package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.ConsigneeEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps one address object; absent fields become 0, an empty string, or NaN for the fare.
 */
public class ConsigneeParser extends ResponseParser<ConsigneeEntity> {
    @Override
    public ConsigneeEntity parse(String str) throws JSONException {
        ConsigneeEntity consigneeEntity = new ConsigneeEntity();
        JSONObject json = new JSONObject(str);
        consigneeEntity.setId(json.optInt("id"));
        consigneeEntity.setProvince(json.optString("province"));
        consigneeEntity.setCity(json.optString("city"));
        consigneeEntity.setCityId(json.optInt("cityId"));
        consigneeEntity.setCountyId(json.optInt("countyId"));
        consigneeEntity.setCounty(json.optString("county"));
        consigneeEntity.setAddress(json.optString("address"));
        consigneeEntity.setName(json.optString("name"));
        consigneeEntity.setPhone(json.optString("phone"));
        consigneeEntity.setAddressType(json.optInt("addressType"));
        // A missing or non-numeric shipping fare is NaN, not 0, so callers must check for it
        // before doing arithmetic.
        consigneeEntity.setShippingFare(json.optDouble("shippingFare"));
        consigneeEntity.setTip(json.optString("tip"));
        consigneeEntity.setSecondPhone(json.optString("secondPhone"));
        return consigneeEntity;
    }
}
