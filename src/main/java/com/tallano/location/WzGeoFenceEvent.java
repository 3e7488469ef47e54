/*
 * Wraps a toolkit GeoFenceEvent for callers, converting its event type, online tag and first
 * geometry into Wz types once in the constructor. getWzGeoFenceEventsFromBundle is the entry point
 * from a Bundle: it decodes each Base64 string into a GeoFenceEvent and wraps it. The other two
 * constructors build a blank event with an empty fence so the package-private setters can fill in
 * id, type and message without null checks.
 */
package com.tallano.location;

import android.os.Bundle;

import com.tallano.location.toolkit.model.GeoFence;
import com.tallano.location.toolkit.model.GeoFenceEvent;
import com.tallano.location.toolkit.model.GeoFenceEventType;
import com.tallano.location.toolkit.model.GeoFenceTag;
import com.tallano.location.toolkit.model.Geometry;
import com.tallano.location.toolkit.model.LineString;
import com.tallano.location.toolkit.model.LngLat;
import com.tallano.location.toolkit.model.Point;

import java.util.ArrayList;
import java.util.List;

public class WzGeoFenceEvent {

    private GeoFenceEvent event;

    private WzGeoFence wzGeoFence;

    private WzGeoFenceEventType type;

    private String message;

    private boolean isOnlineGeoFence;

    public WzGeoFenceEvent() {
        event = new GeoFenceEvent();
        event.fence = new GeoFence();
    }

    public WzGeoFenceEvent(String message, WzGeoFenceEventType type) {
        this();
        this.message = message;
        this.type = type;
    }



    public WzGeoFenceEvent(GeoFenceEvent geoFenceEvent){
        this.event = geoFenceEvent;
        GeoFenceEventType eventType = event.type;
        // Switching on a null type throws NullPointerException; a value other than ENTER, STAY and
        // OUT leaves type null.
        switch (eventType){
            case ENTER:
                type = WzGeoFenceEventType.ENTER;
                break;
            case STAY:
                type = WzGeoFenceEventType.STAY;
                break;
            case OUT:
                type = WzGeoFenceEventType.OUT;
                break;
            default:
                break;
        }

        isOnlineGeoFence = event.tag==GeoFenceTag.ONLINE;

        //接下来将底层的 geometry 转换为 Wz 版本的图形
        List<Geometry> geometries = event.fence.geometries;
        // Only the first geometry is read; with none, wzGeoFence stays null and getGeoFence
        // returns null.
        if(geometries!=null && geometries.size()>0){
            Geometry geom = geometries.get(0);
            //解析 geometry
            {
                // A positive pointRadius marks a circle, so the geometry must be a Point;
                // otherwise it is treated as a polygon outline and must be a LineString, or the
                // cast throws ClassCastException.
                if(event.fence.pointRadius>0){//circle
                    Point point = (Point)geom;
                    wzGeoFence = new WzRoundGeoFence(new WzLatLng(point.getCoordinates()),event.fence.pointRadius);
                }else { //polygon
                    LineString linearRing = (LineString)geom;
                    List<WzLatLng> latLngList = new ArrayList<>();
                    if(linearRing.getCoordinates()!=null){
                        for(LngLat ll:linearRing.getCoordinates()){
                            // Passes latitude first, reversing the LngLat field order; a null
                            // coordinate list yields an empty polygon.
                            latLngList.add(new WzLatLng(ll.latitude, ll.longitude));
                        }
                    }
                    wzGeoFence = new WzPolygonGeoFence(latLngList);

                }
            }
        }
    }

    /**
     * Reads the list stored under "BUNDLE_GEOFENCE_EVENT_LIST"; a missing or empty list gives an
     * empty result, and strings that fromBase64 turns into null are skipped, so the result may be
     * shorter than the input.
     */
    static List<WzGeoFenceEvent> getWzGeoFenceEventsFromBundle(Bundle bundle){
        //将 Base64 转换为 GeoFenceEvent
        ArrayList<String> geoFenceEventBase64List = bundle.getStringArrayList("BUNDLE_GEOFENCE_EVENT_LIST");
        List<WzGeoFenceEvent> events = new ArrayList<>();

        if(geoFenceEventBase64List!=null && geoFenceEventBase64List.size()>0){
            for(String base64:geoFenceEventBase64List){
                GeoFenceEvent event = GeoFenceEvent.fromBase64(base64);
                if(event!=null)
                    events.add(new WzGeoFenceEvent(event));
            }
        }
        return events;
    }

    public WzGeoFenceEventType getEventType() {
        return type;
    }

    public String getFenceId() {
        return event.fence.id;
    }

    public WzGeoFence getGeoFence() {
        return wzGeoFence;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return event.fence.name;
    }

    public boolean isOnlineGeoFence() {
        return isOnlineGeoFence;
    }

    void setEventType(WzGeoFenceEventType type) {
        this.type = type;
    }

    void setFenceId(String fenceId) {
        event.fence.id = fenceId;
    }

    void setMessage(String message) {
        this.message = message;
    }

    public void setOnlineGeoFence(boolean onlineGeoFence) {
        isOnlineGeoFence = onlineGeoFence;
    }
}
