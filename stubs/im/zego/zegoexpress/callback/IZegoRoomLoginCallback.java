// Stand-in for the ZEGO Express SDK's IZegoRoomLoginCallback: the result of loginRoom.
package im.zego.zegoexpress.callback;

import org.json.JSONObject;

public interface IZegoRoomLoginCallback {
    void onRoomLoginResult(int errorCode, JSONObject extendedData);
}
