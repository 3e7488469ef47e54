package com.telrivo.location.toolkit.model;

import org.json.JSONObject;

/**
 * One cell tower in a location report; the first one is the serving cell.
 */
public class CellObservation {
    public boolean isServing;
    public String type = "";
    public int mcc;
    public int mnc;
    public int lac;
    public int cid;
    public int signal;
    public long timestamp;

    public void appendJson(StringBuilder sb) {
        sb.append("{\"type\":").append(JSONObject.quote(type == null ? "" : type))
                .append(",\"mcc\":").append(mcc)
                .append(",\"mnc\":").append(mnc)
                .append(",\"lac\":").append(lac)
                .append(",\"cid\":").append(cid)
                .append(",\"signal\":").append(signal)
                .append(",\"serving\":").append(isServing)
                .append(",\"timestamp\":").append(timestamp)
                .append("}");
    }
}
