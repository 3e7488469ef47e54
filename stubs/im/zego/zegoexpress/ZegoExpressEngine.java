// Stand-in for the ZEGO Express SDK's ZegoExpressEngine: an engine with no media. It keeps the room,
// stream and device settings it is given and reports room logins / logouts and publishing / playing
// state to its event handler and callbacks on the main thread, in the order the real engine does.
// No other user or remote stream ever appears, so a played stream stays in PLAY_REQUESTING.
package im.zego.zegoexpress;

import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoRoomLoginCallback;
import im.zego.zegoexpress.callback.IZegoRoomLogoutCallback;
import im.zego.zegoexpress.constants.ZegoAudioDeviceMode;
import im.zego.zegoexpress.constants.ZegoAudioRoute;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason;
import im.zego.zegoexpress.constants.ZegoVoiceChangerPreset;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoLogConfig;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoUser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class ZegoExpressEngine {
    private static ZegoLogConfig logConfig;
    private static ZegoExpressEngine engine;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ZegoEngineProfile profile;
    private IZegoEventHandler eventHandler;
    private final Set<String> rooms = new LinkedHashSet<>();
    private final Set<String> playing = new LinkedHashSet<>();
    private String publishingStream;
    private ZegoCanvas previewCanvas;
    private boolean microphoneMuted;
    private boolean cameraEnabled = true;
    private int playVolume = 100;
    private ZegoAudioDeviceMode audioDeviceMode;
    private boolean speaker;
    private ZegoVoiceChangerPreset voiceChangerPreset = ZegoVoiceChangerPreset.NONE;

    private ZegoExpressEngine(ZegoEngineProfile profile, IZegoEventHandler eventHandler) {
        this.profile = profile;
        this.eventHandler = eventHandler;
    }

    public static void setLogConfig(ZegoLogConfig config) {
        logConfig = config;
    }

    /** Creates the engine, or returns the one already made. */
    public static synchronized ZegoExpressEngine createEngine(ZegoEngineProfile profile, IZegoEventHandler eventHandler) {
        if (engine == null) {
            engine = new ZegoExpressEngine(profile, eventHandler);
        }
        return engine;
    }

    public void setEventHandler(IZegoEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config, IZegoRoomLoginCallback callback) {
        rooms.add(roomID);
        post(h -> h.onRoomStateChanged(roomID, ZegoRoomStateChangedReason.LOGINING, 0, new JSONObject()));
        post(h -> h.onRoomStateChanged(roomID, ZegoRoomStateChangedReason.LOGINED, 0, new JSONObject()));
        if (callback != null) {
            main.post(() -> callback.onRoomLoginResult(0, new JSONObject()));
        }
    }

    /** Leaves every room. */
    public void logoutRoom() {
        for (String roomID : new ArrayList<>(rooms)) {
            logoutRoom(roomID, null);
        }
    }

    public void logoutRoom(String roomID, IZegoRoomLogoutCallback callback) {
        if (rooms.remove(roomID)) {
            stopPublishingStream();
            for (String streamID : new ArrayList<>(playing)) {
                stopPlayingStream(streamID);
            }
            post(h -> h.onRoomStateChanged(roomID, ZegoRoomStateChangedReason.LOGOUT, 0, new JSONObject()));
        }
        if (callback != null) {
            main.post(() -> callback.onRoomLogoutResult(0, new JSONObject()));
        }
    }

    public void startPublishingStream(String streamID) {
        publishingStream = streamID;
        post(h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISH_REQUESTING, 0, new JSONObject()));
        post(h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISHING, 0, new JSONObject()));
    }

    public void stopPublishingStream() {
        String streamID = publishingStream;
        if (streamID == null) {
            return;
        }
        publishingStream = null;
        post(h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.NO_PUBLISH, 0, new JSONObject()));
    }

    public void startPlayingStream(String streamID, ZegoCanvas canvas) {
        if (playing.add(streamID)) {
            post(h -> h.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAY_REQUESTING, 0, new JSONObject()));
        }
    }

    public void stopPlayingStream(String streamID) {
        if (playing.remove(streamID)) {
            post(h -> h.onPlayerStateUpdate(streamID, ZegoPlayerState.NO_PLAY, 0, new JSONObject()));
        }
    }

    public void startPreview(ZegoCanvas canvas) {
        previewCanvas = canvas;
    }

    public void stopPreview() {
        previewCanvas = null;
    }

    public void muteMicrophone(boolean mute) {
        microphoneMuted = mute;
    }

    public void enableCamera(boolean enable) {
        cameraEnabled = enable;
    }

    public void setAllPlayStreamVolume(int volume) {
        playVolume = volume;
    }

    public void setAudioDeviceMode(ZegoAudioDeviceMode deviceMode) {
        audioDeviceMode = deviceMode;
    }

    public void setAudioRouteToSpeaker(boolean defaultToSpeaker) {
        speaker = defaultToSpeaker;
    }

    public ZegoAudioRoute getAudioRouteType() {
        return speaker ? ZegoAudioRoute.SPEAKER : ZegoAudioRoute.RECEIVER;
    }

    public void setVoiceChangerPreset(ZegoVoiceChangerPreset preset) {
        voiceChangerPreset = preset;
    }

    private interface Event {
        void on(IZegoEventHandler handler);
    }

    private void post(Event event) {
        main.post(() -> {
            IZegoEventHandler handler = eventHandler;
            if (handler != null) {
                event.on(handler);
            }
        });
    }
}
