/*
 * Parses an order's shipping options, grouped by shipment group, into an OrderGroupShippingResp
 * that maps each group's "groupId" to its OrderShippingResp. parse walks "groups" and calls
 * parseShippingResp for each one. parseShippingResp reads the group's "default" object through
 * parseShippingEntity and up to three delivery options (express, pick and specialDeliver) through
 * parseShippingOption, which tags their shipments with types 1, 2 and 3. The constructor flag
 * decides whether parseShippingOption keeps every pay type or only those whose shouldPay is 1.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.OrderGroupShippingResp;
import com.telvito.birthdayplus.api.OrderShippingResp;
import com.telvito.birthdayplus.api.OrderShippingType;
import com.telvito.birthdayplus.entity.OrderShipment;
import com.telvito.birthdayplus.entity.OrderShippingEntity;
import com.telvito.birthdayplus.entity.PayTypeItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderGroupShippingParser
        extends ResponseParser<OrderGroupShippingResp> {
    /**
     * When this is false, pay types whose shouldPay value is not 1 are dropped from every option.
     * The constructor, the only one, always overwrites this initializer.
     */
    private boolean includeAllPayTypes = true;

    public OrderGroupShippingParser(boolean includeAllPayTypes) {
        this.includeAllPayTypes = includeAllPayTypes;
    }

    /**
     * Maps a group's "default" object from its flat fields only. No pay type or shipment lists are
     * read here.
     */
    public OrderShippingEntity parseShippingEntity(JSONObject obj) {
        OrderShippingEntity entity = new OrderShippingEntity();
        // "payType", "shipment" and "shippingFee" default to 0 when absent.
        entity.setPayType(obj.optInt("payType"));
        entity.setType(obj.optInt("shipment"));
        entity.setNote(obj.optString("label"));
        entity.setPrice(obj.optDouble("shippingFee", 0));
        entity.setDate(obj.optString("date"));
        entity.setTime(obj.optString("time"));
        return entity;
    }

    public OrderShippingResp parseShippingResp(JSONObject obj) {
        OrderShippingResp resp = new OrderShippingResp();
        // The "groupId" is stored as the carrier, and parse later uses it as the map key for this
        // response.
        resp.setCarrier(obj.optString("groupId"));
        resp.acknowledgeMessage(obj.optString("notice"));
        resp.setTrackingNumber(obj.optString("tip"));
        // Without a "default" key, setShippingEntity is not called.
        if (obj.has("default")) {
            OrderShippingEntity defaultShipping = parseShippingEntity(obj.optJSONObject("default"));
            resp.setShippingEntity(defaultShipping);
        }
        JSONObject shippingTypes = obj.optJSONObject("shippingTypes");
        if (shippingTypes != null) {
            OrderShippingType type = new OrderShippingType();
            type.acknowledgeNote(shippingTypes.optString("tip"));
            // The option key fixes the number passed on: express gets 1, pick 2 and specialDeliver
            // 3. Each option goes to a different slot of OrderShippingType, and only when its key
            // exists.
            if (shippingTypes.has("express")) {
                OrderShippingEntity express = parseShippingOption(shippingTypes.optJSONObject("express"), 1);
                type.setPrimaryEntity(express);
            }
            if (shippingTypes.has("pick")) {
                OrderShippingEntity pick = parseShippingOption(shippingTypes.optJSONObject("pick"), 2);
                type.setSecondaryEntity(pick);
            }
            if (shippingTypes.has("specialDeliver")) {
                OrderShippingEntity special = parseShippingOption(shippingTypes.optJSONObject("specialDeliver"), 3);
                type.setTertiaryEntity(special);
            }
            resp.setShippingType(type);
        }
        return resp;
    }

    /**
     * Builds one delivery option from its pay types, filtered by includeAllPayTypes, and its
     * shipments, each stamped with the given type number.
     */
    public OrderShippingEntity parseShippingOption(JSONObject optionObj, int type) {
        OrderShippingEntity shipping = new OrderShippingEntity();
        shipping.setDescription(optionObj.optString("description"));
        JSONArray payTypes = optionObj.optJSONArray("payTypes");
        if (payTypes != null && payTypes.length() > 0) {
            ArrayList<PayTypeItem> types = new ArrayList<>();
            for (int i = 0; i < payTypes.length(); i++) {
                PayTypeItem typeItem = new PayTypeItem();
                JSONObject item = payTypes.optJSONObject(i);
                typeItem.setTypeId(item.optInt("value"));
                typeItem.setTypeName(item.optString("label"));
                typeItem.setAmountLimit(item.optInt("shouldPay"));
                typeItem.setDiscount(item.optInt("enableCoupon"));
                // For example, with the flag false, items with shouldPay 1 and 0 yield a list of
                // one; with the flag true, both are kept. The list is still set even when
                // filtering leaves it empty.
                if (includeAllPayTypes || typeItem.getAmountLimit() == 1) {
                    types.add(typeItem);
                }
            }
            shipping.setPayTypes(types);
        }
        JSONArray shipments = optionObj.optJSONArray("shipment");
        if (shipments != null && shipments.length() > 0) {
            ArrayList<OrderShipment> orderShipments = new ArrayList<>();
            for (int i = 0; i < shipments.length(); i++) {
                OrderShipment orderShipment = new OrderShipment();
                JSONObject item = shipments.optJSONObject(i);
                orderShipment.setShipmentId(item.optInt("id"));
                orderShipment.setOrderNo(item.optString("tip"));
                orderShipment.setAddress(item.optString("label"));
                orderShipment.setDeliveryNote(item.optString("description"));
                orderShipment.setTotalPrice(item.optDouble("price"));
                orderShipment.setFreight(item.optDouble("shippingFee", 0));
                // When "days" is absent or not an object, optJSONObject returns null and the
                // toString call throws. That exception, like any exception from
                // ShippingDateParser, is caught and the shipping date stays unset, so one such
                // entry does not stop the rest of the response.
                try {
                    orderShipment.setShippingDate(new ShippingDateParser().parse(item.optJSONObject("days").toString()));
                } catch (Exception ignore) {
                }
                orderShipment.setType(type);
                orderShipments.add(orderShipment);
            }
            shipping.setShipments(orderShipments);
        }
        return shipping;
    }

    @Override
    public OrderGroupShippingResp parse(String data) throws JSONException {
        OrderGroupShippingResp groupShippingResp = new OrderGroupShippingResp();
        JSONObject root = new JSONObject(data);
        // If "groups" is present but empty, an empty map is still set. If it is absent,
        // setShippingsByKey is not called.
        if (root.has("groups")) {
            HashMap<String, OrderShippingResp> shippingResps = new HashMap<>();
            JSONArray groups = root.optJSONArray("groups");
            if (groups != null && groups.length() > 0) {
                for (int i = 0; i < groups.length(); i++) {
                    JSONObject group = groups.optJSONObject(i);
                    OrderShippingResp shippingResp = parseShippingResp(group);
                    // Groups that share a groupId overwrite each other, so the last one in the
                    // array stays in the map.
                    shippingResps.put(shippingResp.getCarrier(), shippingResp);
                }
            }
            groupShippingResp.setShippingsByKey(shippingResps);
        }
        return groupShippingResp;
    }
}
