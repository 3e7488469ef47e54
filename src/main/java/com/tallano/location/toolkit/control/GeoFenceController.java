package com.tallano.location.toolkit.control;

import android.content.Context;
import android.os.Looper;

import com.tallano.location.toolkit.model.GeoFence;
import com.tallano.location.toolkit.model.GeoFenceEvent;
import com.tallano.location.toolkit.model.GeoFenceEventType;
import com.tallano.location.toolkit.model.GeoFenceTag;
import com.tallano.location.toolkit.model.Geometry;
import com.tallano.location.toolkit.model.LngLat;
import com.tallano.location.toolkit.model.LocationInfo;
import com.tallano.location.toolkit.model.Point;
import com.tallano.location.toolkit.model.Polygon;
import com.tallano.location.toolkit.model.TrackResponse;
import com.tallano.location.toolkit.utils.GeoUtils;
import com.tallano.location.toolkit.utils.LogUtil;
import com.tallano.location.toolkit.utils.MessageHelper;
import com.tallano.location.toolkit.wifi.WifiNetwork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 入口控制器:地理围栏. Locates like LocationController and checks every result against the fences
 * stored on the device: entering a fence gives ENTER, staying inside STAY, leaving OUT (all tagged
 * OFFLINE, sent to the client as message 17).
 */
public class GeoFenceController extends BaseServiceController implements Controller {
    private final Map<String, Integer> fenceStates = new HashMap<>();

    public GeoFenceController(Context context, Looper looper) {
        super(context, looper);
        GeoFenceManager.getInstance().init(context);
    }

    @Override
    public void beforeProcess() {
    }

    @Override
    protected void handleLocationInfo(Vector<WifiNetwork> wifiNetworks, LocationInfo lbsInfo) {
        sendTrackToServer(lbsInfo);
    }

    @Override
    protected boolean handleHttpResponse(TrackResponse resp) {
        if (resp == null || resp.location == null || resp.location.position == null
                || resp.location.position.point == null) {
            return false;
        }
        List<GeoFenceEvent> events = checkFences(resp.location.position.point);
        if (!events.isEmpty()) {
            LogUtil.e("CONTROL_SERVICE", "[围栏]事件数:" + events.size());
            MessageHelper.getInstance().sendGeoFenceEvent(events);
        }
        return true;
    }

    private List<GeoFenceEvent> checkFences(LngLat point) {
        List<GeoFenceEvent> events = new ArrayList<>();
        for (GeoFence fence : GeoFenceManager.getInstance().getAllFence()) {
            if (fence == null || fence.id == null || fence.geometries == null || fence.geometries.isEmpty()) {
                continue;
            }
            int state = isInside(fence, point) ? GeoFence.STATE_IN : GeoFence.STATE_OUT;
            Integer last = fenceStates.put(fence.id, state);
            GeoFenceEventType type = null;
            if (state == GeoFence.STATE_IN) {
                type = (last != null && last == GeoFence.STATE_IN) ? GeoFenceEventType.STAY : GeoFenceEventType.ENTER;
            } else if (last != null && last == GeoFence.STATE_IN) {
                type = GeoFenceEventType.OUT;
            }
            if (type != null) {
                GeoFenceEvent event = new GeoFenceEvent();
                event.fence = fence;
                event.type = type;
                event.tag = GeoFenceTag.OFFLINE;
                events.add(event);
            }
        }
        return events;
    }

    /**
     * A Point fence is a circle of pointRadius metres; a Polygon fence is its outer ring.
     */
    private static boolean isInside(GeoFence fence, LngLat point) {
        Geometry geometry = fence.geometries.get(0);
        if (geometry instanceof Point) {
            LngLat center = ((Point) geometry).getCoordinates();
            return center != null && GeoUtils.distancePoints(center, point) <= fence.pointRadius;
        }
        if (geometry instanceof Polygon) {
            List<List<LngLat>> rings = ((Polygon) geometry).getCoordinates();
            if (rings == null || rings.isEmpty()) {
                return false;
            }
            return inRing(rings.get(0), point);
        }
        return false;
    }

    /**
     * Ray casting along the latitude line of the point.
     */
    private static boolean inRing(List<LngLat> ring, LngLat p) {
        if (ring == null || ring.size() < 3) {
            return false;
        }
        boolean inside = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            LngLat a = ring.get(i);
            LngLat b = ring.get(j);
            if ((a.latitude > p.latitude) != (b.latitude > p.latitude)
                    && p.longitude < (b.longitude - a.longitude) * (p.latitude - a.latitude)
                    / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }

    @Override
    public void stop() {
        super.stop();
        fenceStates.clear();
    }
}
