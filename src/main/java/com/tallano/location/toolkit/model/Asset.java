/*
 * Gathers many identifier fields but serializes only id, imeiMd5, macAddressMd5, product and
 * tenant; all other fields, including the raw imei and mac address, stay out of the JSON.
 */
package com.tallano.location.toolkit.model;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Asset implements MakeJSONObject {
    public String manufacturer = "";
    public String model = "";
    public String imei = "";
    public String imeiMd5 = "";
    public String id = "";
    public String serialNumber;
    public String macAddress;
    public String macAddressMd5;
    public int virtualMachineCredit = 100;
    public String architecture = "";
    public Os os;
    public String uniqueId;
    public List<AppInfo> appInfos;
    public String customizedId;
    public SimCard simCard;
    public SimCard slaveSimCard;
    public String product;
    public String tenant;

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("id", this.id);
            jsonObject.putOpt("imeiMd5", this.imeiMd5);
            // macAddressMd5, product and tenant default to null and putOpt omits them until set,
            // while id and imeiMd5 default to empty strings and appear unless set to null.
            jsonObject.putOpt("macAddressMd5", this.macAddressMd5);
            jsonObject.putOpt("product", this.product);
            jsonObject.putOpt("tenant", this.tenant);
        } catch (JSONException ignored) {
        }
        return jsonObject;
    }
}
