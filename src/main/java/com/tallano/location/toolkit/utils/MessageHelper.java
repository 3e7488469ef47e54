/*
 * Singleton bridge that packs location results, geofence events and error codes into Android
 * Messages and posts them on the Handler given to initMessageHandler. Until a handler is set,
 * every send is dropped without notice. The last response passed to sendLocationToClient is
 * cached, so sendLastLocation can resend it marked as coming from cache with a fresh timestamp.
 * destroy removes pending messages but keeps the cache.
 */
package com.tallano.location.toolkit.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tallano.location.toolkit.model.GeoFenceEvent;
import com.tallano.location.toolkit.model.LocationResponse;
import com.tallano.location.toolkit.model.Position;
import com.tallano.location.toolkit.model.TrackResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * AIDL消息桥梁
 *
 */

public class MessageHelper {

  private Handler handler;
  private TrackResponse lastTrackResponse;

  private static final MessageHelper MESSAGE_HELPER = new MessageHelper();

  private MessageHelper() {
  }

  public static MessageHelper getInstance() {
    return MESSAGE_HELPER;
  }

  private void removeAll() {
    if (handler != null) {
      try {
        handler.removeCallbacksAndMessages(null);
      } catch (Exception ignored) {
      }
    }
  }

  /**
   * Exceptions from posting are swallowed, so the caller never learns that a send failed.
   */
  private void sendImp(Message msg) {
    if (handler != null) {
      try {
        handler.sendMessage(msg);
      } catch (Exception ignored) {
      }
    }
  }

  public void destroy() {
    removeAll();
  }

  public TrackResponse getLastLocation() {
    return lastTrackResponse;
  }

  public void initMessageHandler(Handler handler) {
    this.handler = handler;
  }

  public boolean isCacheExisted() {
    return lastTrackResponse != null;
  }

  public void sendErrorToClient(int errorCode) {
    Message msg = Message.obtain();
    Bundle b = new Bundle();
    msg.what = 5;
    b.putInt("BUNDLE_ERROR", errorCode);
    msg.obj = b;
    sendImp(msg);
  }

  public void sendGeoFenceEvent(List<GeoFenceEvent> geoFenceEvents) {
    List<String> geoFenceEventList = new ArrayList<>();
    for (GeoFenceEvent event: geoFenceEvents) {
      geoFenceEventList.add(event.toBase64());
    }
    Message msg = Message.obtain();
    Bundle b = new Bundle();
    // The cast holds because geoFenceEventList was created as an ArrayList just above.
    b.putStringArrayList("BUNDLE_GEOFENCE_EVENT_LIST", (ArrayList<String>) geoFenceEventList);
    msg.what = 17;
    msg.obj = b;
    sendImp(msg);
  }

  /**
   * Requires an earlier sendLocationToClient, which isCacheExisted reports. It changes the cached
   * object itself, so the new source and timestamp stay on the cache.
   */
  public void sendLastLocation() {
    lastTrackResponse.source = "cache";
    LocationResponse location = lastTrackResponse.location;
    if (location != null) {
      Position position = location.position;
      if (position != null) {
        position.timestamp = System.currentTimeMillis();
      }
    }
    sendLocationToClient(lastTrackResponse);
  }

  public void sendLocationToClient(TrackResponse trackResponse) {
    if (trackResponse == null) return;
    Message msg = Message.obtain();
    msg.what = 4;
    Bundle b = new Bundle();
    b.putByteArray("BUNDLE_TRACK_BYTE_ARRAY",
        SerializableUtils.toSerializable(trackResponse));
    msg.obj = b;
    sendImp(msg);
    // The cache is updated even when no handler is set, so a later sendLastLocation can replay
    // this response.
    lastTrackResponse = trackResponse;
  }

  public void sendMessageToService(int msgType) {
    Message msg = Message.obtain();
    msg.what = msgType;
    sendImp(msg);
  }

}
