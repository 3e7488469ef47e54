// Stand-in for the Agora RTC 3.x SDK's RtcEngine: an engine with no media. It keeps the channel,
// role and device settings it is given and reports to its event handler on the main thread what the
// real engine reports for them: joining (connection CONNECTING then CONNECTED, onJoinChannelSuccess),
// leaving (onLeaveChannel with the time spent, DISCONNECTED), role and audio-route changes, and the
// audio-mixing state. The engines in one channel see each other come and go (onUserJoined,
// onUserOffline); the SDK keeps one engine per app, so another engine stands for another user's
// phone. No audio or video flows.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.File;
import java.util.Random;

public class RtcEngine {
    private static RtcEngine instance;
    /** The engines in each channel, by channel name. */
    private static final java.util.Map<String, java.util.List<RtcEngine>> CHANNELS = new java.util.HashMap<>();
    private static final int USER_OFFLINE_QUIT = 0;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String appId;
    private final IRtcEngineEventHandler handler;

    private String channel;
    private int localUid;
    private long joinedAt;
    private String token;
    private int channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    private int clientRole = Constants.CLIENT_ROLE_BROADCASTER;
    private boolean localAudioMuted;
    private boolean speakerphone;
    private boolean defaultToSpeakerphone;
    private int recordingVolume = 100;
    private int playbackVolume = 100;
    private boolean videoEnabled;
    private boolean audioEnabled = true;
    private boolean localVideoEnabled = true;
    private boolean dualStream;
    private boolean previewing;
    private VideoCanvas localCanvas;
    private VideoCanvas remoteCanvas;
    private VideoEncoderConfiguration encoderConfiguration;
    private boolean beautyEnabled;
    private BeautyOptions beautyOptions;
    private int voiceChanger;
    private String logFile;
    private int logFileSizeKb;
    private int volumeIndicationInterval;

    private String mixingPath;
    private int mixingState = Constants.MEDIA_ENGINE_AUDIO_EVENT_MIXING_STOPPED;
    private int mixingVolume = 100;
    private long mixingStartedAt;
    private int mixingPosition;

    private RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        this.context = context;
        this.appId = appId;
        this.handler = handler;
    }

    /** Creates the engine, or returns the one already made (the SDK keeps one). */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (instance == null) {
            instance = new RtcEngine(context == null ? null : context.getApplicationContext(), appId, handler);
        }
        return instance;
    }

    /** Releases the engine; one still in a channel drops out of it, as the others see. */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.dropOut();
        }
        instance = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    private interface Event {
        void on(IRtcEngineEventHandler handler);
    }

    private void post(Event event) {
        if (handler != null) {
            main.post(() -> event.on(handler));
        }
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channel != null) {
            return Constants.ERR_JOIN_CHANNEL_REJECTED;
        }
        this.token = token;
        channel = channelName;
        localUid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        joinedAt = SystemClock.elapsedRealtime();
        String joined = channelName;
        int uid = localUid;
        post(h -> h.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING, Constants.CONNECTION_CHANGED_CONNECTING));
        post(h -> h.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS));
        post(h -> h.onJoinChannelSuccess(joined, uid, (int) (SystemClock.elapsedRealtime() - joinedAt)));
        synchronized (CHANNELS) {
            java.util.List<RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) {
                members = new java.util.ArrayList<>();
                CHANNELS.put(channelName, members);
            }
            for (RtcEngine other : members) {
                int otherUid = other.localUid;
                post(h -> h.onUserJoined(otherUid, 0));
                other.post(h -> h.onUserJoined(uid, 0));
            }
            members.add(this);
        }
        return Constants.ERR_OK;
    }

    public int leaveChannel() {
        if (channel == null) {
            return Constants.ERR_OK;
        }
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        dropOut();
        channel = null;
        localUid = 0;
        stopAudioMixing();
        post(h -> h.onLeaveChannel(stats));
        post(h -> h.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, Constants.CONNECTION_CHANGED_LEAVE_CHANNEL));
        return Constants.ERR_OK;
    }

    /** Takes this engine out of its channel's member list; the others see it go offline. */
    private void dropOut() {
        synchronized (CHANNELS) {
            java.util.List<RtcEngine> members = channel == null ? null : CHANNELS.get(channel);
            if (members != null) {
                members.remove(this);
                int uid = localUid;
                for (RtcEngine other : members) {
                    other.post(h -> h.onUserOffline(uid, USER_OFFLINE_QUIT));
                }
                if (members.isEmpty()) {
                    CHANNELS.remove(channel);
                }
            }
        }
    }

    public int renewToken(String token) {
        if (channel == null) {
            return Constants.ERR_NOT_INITIALIZED;
        }
        this.token = token;
        return Constants.ERR_OK;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return Constants.ERR_OK;
    }

    public int setClientRole(int role) {
        int old = clientRole;
        clientRole = role;
        if (channel != null && old != role) {
            post(h -> h.onClientRoleChanged(old, role));
        }
        return Constants.ERR_OK;
    }

    public int enableAudio() {
        audioEnabled = true;
        return Constants.ERR_OK;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return Constants.ERR_OK;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        defaultToSpeakerphone = defaultToSpeaker;
        speakerphone = defaultToSpeaker;
        return Constants.ERR_OK;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        if (speakerphone != enabled) {
            speakerphone = enabled;
            int route = enabled ? Constants.AUDIO_ROUTE_SPEAKERPHONE : Constants.AUDIO_ROUTE_EARPIECE;
            post(h -> h.onAudioRouteChanged(route));
        }
        return Constants.ERR_OK;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    public int adjustRecordingSignalVolume(int volume) {
        recordingVolume = volume;
        return Constants.ERR_OK;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        playbackVolume = volume;
        return Constants.ERR_OK;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        volumeIndicationInterval = interval;
        return Constants.ERR_OK;
    }

    public int setLogFile(String filePath) {
        logFile = filePath;
        return Constants.ERR_OK;
    }

    public int setLogFileSize(int fileSizeInKBytes) {
        logFileSizeKb = fileSizeInKBytes;
        return Constants.ERR_OK;
    }

    public int enableVideo() {
        videoEnabled = true;
        return Constants.ERR_OK;
    }

    public int disableVideo() {
        videoEnabled = false;
        return Constants.ERR_OK;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        return Constants.ERR_OK;
    }

    public int enableDualStreamMode(boolean enabled) {
        dualStream = enabled;
        return Constants.ERR_OK;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoderConfiguration = config;
        return Constants.ERR_OK;
    }

    public int setupLocalVideo(VideoCanvas local) {
        localCanvas = local;
        return Constants.ERR_OK;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        remoteCanvas = remote;
        return Constants.ERR_OK;
    }

    public int startPreview() {
        previewing = true;
        return Constants.ERR_OK;
    }

    public int stopPreview() {
        previewing = false;
        return Constants.ERR_OK;
    }

    public int switchCamera() {
        return Constants.ERR_OK;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        beautyEnabled = enabled;
        beautyOptions = options;
        return Constants.ERR_OK;
    }

    public int setLocalVoiceChanger(int voiceChanger) {
        this.voiceChanger = voiceChanger;
        return Constants.ERR_OK;
    }

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        mixingPath = filePath;
        mixingPosition = 0;
        if (filePath != null && (filePath.startsWith("http") || new File(filePath).isFile())) {
            mixingStartedAt = SystemClock.elapsedRealtime();
            setMixingState(Constants.MEDIA_ENGINE_AUDIO_EVENT_MIXING_PLAY, Constants.AUDIO_MIXING_REASON_OK);
        } else {
            setMixingState(Constants.MEDIA_ENGINE_AUDIO_EVENT_MIXING_ERROR, Constants.AUDIO_MIXING_REASON_CAN_NOT_OPEN);
        }
        return Constants.ERR_OK;
    }

    public int pauseAudioMixing() {
        if (mixingState == Constants.MEDIA_ENGINE_AUDIO_EVENT_MIXING_PLAY) {
            mixingPosition = getAudioMixingCurrentPosition();
            setMixingState(Constants.MEDIA_ENGINE_AUDIO_EVENT_MIXING_PAUSED, Constants.AUDIO_MIXING_REASON_OK);
        }
        return Constants.ERR_OK;
    }

    public int resumeAudioMixing() {
        if (mixingState == Constants.MEDIA_ENGINE_AUDIO_EVENT_MIXING_PAUSED) {
            mixingStartedAt = SystemClock.elapsedRealtime();
            setMixingState(Constants.MEDIA_ENGINE_AUDIO_EVENT_MIXING_PLAY, Constants.AUDIO_MIXING_REASON_OK);
        }
        return Constants.ERR_OK;
    }

    public int stopAudioMixing() {
        if (mixingState == Constants.MEDIA_ENGINE_AUDIO_EVENT_MIXING_PLAY || mixingState == Constants.MEDIA_ENGINE_AUDIO_EVENT_MIXING_PAUSED) {
            setMixingState(Constants.MEDIA_ENGINE_AUDIO_EVENT_MIXING_STOPPED, Constants.AUDIO_MIXING_REASON_OK);
        }
        mixingPosition = 0;
        return Constants.ERR_OK;
    }

    public int adjustAudioMixingVolume(int volume) {
        mixingVolume = volume;
        return Constants.ERR_OK;
    }

    /** Milliseconds played, counted by the clock while mixing plays (nothing is decoded). */
    public int getAudioMixingCurrentPosition() {
        if (mixingState == Constants.MEDIA_ENGINE_AUDIO_EVENT_MIXING_PLAY) {
            return mixingPosition + (int) (SystemClock.elapsedRealtime() - mixingStartedAt);
        }
        return mixingPosition;
    }

    /** The file's length is unknown without decoding it: 0. */
    public int getAudioMixingDuration() {
        return 0;
    }

    public int setAudioMixingPosition(int pos) {
        mixingPosition = pos;
        mixingStartedAt = SystemClock.elapsedRealtime();
        return Constants.ERR_OK;
    }

    private void setMixingState(int state, int reason) {
        mixingState = state;
        post(h -> h.onAudioMixingStateChanged(state, reason));
    }
}
