/*
 * Wraps one RTC engine for a live channel. init creates and tunes the engine by mode,
 * startPreviewAndJoin or joinChannel enter the channel, and the setters adjust camera, voice,
 * speaker, beauty and role while it is live. sendMessage turns a message into JSON and sends it
 * through RtmManager, keeping it in pendingMessages until the success callback removes it or
 * retrySend resends or drops it. leave tears everything down and nulls the engine. Several methods
 * use the engine without a null check, so they must be called after init and before leave.
 */
package com.telvito.birthdayplus.utils.Live;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.Toast;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.LiveMsgEntity;
import com.telvito.birthdayplus.entity.LiveViewerEntity;
import com.telvito.birthdayplus.mvvm.bgmusic.ui.BgBottomDialog;
import com.telvito.birthdayplus.utils.DialogFactory;
import com.telvito.birthdayplus.utils.RTM.RtmManager;
import com.telvito.birthdayplus.utils.VoiceChangerHelper;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.agora.rtm.RtmMessage;

import java.io.File;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveChannelHelper implements Serializable {
    private RtcEngine rtcEngine;

    private Context context;

    /**
     * Starts with every level at zero; setBeautyLevel and setBeautyContrast edit this one object
     * in place and reapply it, so each change keeps the levels set earlier.
     */
    private BeautyOptions beautyOptions = new BeautyOptions(0, 0.0F, 0.0F, 0.0F, 0.0F);

    /**
     * Messages sent but not yet confirmed: sendMessage appends, the success callback removes, and
     * retrySend removes and may resend; every access synchronizes on this helper.
     */
    public LinkedList<LiveMsgEntity> pendingMessages = new LinkedList<>();

    public LiveMsgEntity currentMessage;

    /**
     * Holds only the newest renderer view, made by startPreviewAndJoin for local video or by
     * setupRemoteView for a remote uid, so each call replaces the last.
     */
    private SurfaceView surfaceView;

    public boolean isActive = false;

    /**
     * Set by showDialog and cleared by dismissDialog.
     */
    private Dialog loadingDialog;

    public void setBeautyOptions(BeautyOptions beautyOptions) {
        this.beautyOptions = beautyOptions;
    }

    public void setCameraEnabled(boolean enabled) {
    }

    /**
     * Both helpers are fetched through getInstance with the current engine; leave releases both.
     */
    public VideoHelper getVideoHelper() {
        return VideoHelper.getInstance(this.rtcEngine);
    }

    public SurfaceView getSurfaceView() {
        return this.surfaceView;
    }

    public BgBottomDialog getBgBottomDialog() {
        return BgBottomDialog.getInstance(this.rtcEngine);
    }

    /**
     * Stores the flag through VoiceChangerHelper before applying it and returns the engine's
     * result code.
     */
    public int setVoiceChanger(int flag) {
        VoiceChangerHelper.saveVoiceChanger(flag);
        return this.rtcEngine.setLocalVoiceChanger(flag);
    }

    /**
     * Does nothing before init or after leave.
     */
    public void switchCamera() {
        RtcEngine rtcEngine = this.rtcEngine;
        if (rtcEngine == null) {
            return;
        }
        rtcEngine.switchCamera();
    }

    /**
     * Called from the send success callback; a null message or an empty queue returns early.
     */
    private void removePending(LiveMsgEntity msg) {
        if (msg == null) {
            return;
        }
        synchronized (this) {
            if (this.pendingMessages.size() == 0) {
                return;
            }
            this.pendingMessages.remove(msg);
        }
    }

    // Counts the failed attempt and either drops the message after two tries or sends it again
    private void retrySend(LiveMsgEntity msg) {
        if (msg == null) {
            return;
        }
        synchronized (this) {
            // sendMessage adds the message to the queue again, so the matched entry is removed
            // first and the loop stops after a resend.
            msg.setRetryCount(msg.getRetryCount() + 1);
            if (this.pendingMessages.size() == 0) {
                return;
            }
            Iterator<LiveMsgEntity> iterator = this.pendingMessages.iterator();
            try {
                while (iterator.hasNext()) {
                    if (msg.equals(iterator.next())) {
                        iterator.remove();
                        // Example: the first failure raises the count to 1, so the entry is
                        // removed and resent; a second failure makes it 2, and the entry is only
                        // removed.
                        if (msg.getRetryCount() >= 2) {
                            continue;
                        }
                        sendMessage(msg);
                        break;
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Creates the engine with the application's app id and the caller's event handler; any
     * creation exception becomes a RuntimeException carrying its stack trace.
     */
    public void init(Context context, int mode, VideoEncoderConfiguration config, IRtcEngineEventHandler handler) {
        this.context = context;
        String rtcId = MyApplication.getInstance().getAgoraAppId();
        RtcEngine create;
        try {
            create = RtcEngine.create(context, rtcId, handler);
            this.rtcEngine = create;
        } catch (Exception e2) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e2));
        }
        if (create != null) {
            create.setChannelProfile(1);
            this.rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
            this.rtcEngine.enableAudioVolumeIndication(350, 3, true);
            // Only mode 1 turns on video, with dual streams and the encoder setup, where a null
            // config falls back to the default in applyEncoderConfig.
            if (mode == 1) {
                this.rtcEngine.enableVideo();
                this.rtcEngine.enableDualStreamMode(true);
                applyEncoderConfig(config);
            } else if (mode == 2) {
                // Recording volume is raised here; other modes set it to 100 below.
                this.rtcEngine.adjustRecordingSignalVolume(400);
                this.rtcEngine.adjustPlaybackSignalVolume(400);
            }
            if (mode != 2) {
                this.rtcEngine.adjustRecordingSignalVolume(100);
            }
            // The mixing volume is set to 40 in every mode.
            this.rtcEngine.adjustAudioMixingVolume(40);
        }
    }

    /**
     * Builds a name from the current account uid, the identifier and the current time, for example
     * 42_room1_<millis>_rtc.log, creates the log directory if needed and points the engine log
     * there; any exception, such as a null engine or account, shows a toast instead of being
     * thrown.
     */
    public void setupLogFile(String mIdentifier) {
        try {
            String filename = MyApplication.getInstance().getCurrentAccount().getUid() + "_" + mIdentifier + "_" + System.currentTimeMillis() + "_rtc.log";
            File logFile = new File(MyApplication.getInstance().getApplicationContext().getFilesDir().getPath() + "/365Shengri/agora");
            if (!logFile.exists()) {
                logFile.mkdirs();
            }
            this.rtcEngine.setLogFile(MyApplication.getInstance().getApplicationContext().getFilesDir().getPath() + "/365Shengri/agora/" + filename);
            this.rtcEngine.setLogFileSize(4096);
        } catch (Exception e2) {
            showToast("请授予生日管家存储权限:" + e2.getMessage());
        }
    }

    /**
     * Dismisses the current dialog first, so only one loading dialog is tracked; with no context,
     * as before init, nothing is shown.
     */
    public void showDialog(String s) {
        dismissDialog();
        if (this.context == null) {
            return;
        }
        Dialog dialog = DialogFactory.createProgressDialog(this.context, s);
        this.loadingDialog = dialog;
        dialog.show();
    }

    /**
     * A null message gives an empty string. Zero ids and a free time of zero or less are left out,
     * and userInfo is written even when it ends up empty. On a JSON error the trace is printed and
     * the fields written so far are still returned.
     */
    private String toJson(LiveMsgEntity msg) {
        if (msg == null) {
            return "";
        }
        JSONObject msgObj = new JSONObject();
        try {
            msgObj.put("type", msg.getType());
            msgObj.put("name", msg.getName());
            msgObj.put("text", msg.getText());
            msgObj.put("imgUrl", msg.getImgUrl());
            msgObj.put("avatar", msg.getAvatar());
            if (msg.getUid() != 0) {
                msgObj.put("uid", msg.getUid());
            }
            if (msg.getTargetUid() != 0) {
                msgObj.put("targetUid", msg.getTargetUid());
            }
            if (msg.getLmId() != 0) {
                msgObj.put("lmId", msg.getLmId());
            }
            if (msg.getUserInfo() != null) {
                JSONObject userInfo = new JSONObject();
                if (!TextUtils.isEmpty(msg.getUserInfo().getLvImageUrl())) {
                    userInfo.put("lvImageUrl", msg.getUserInfo().getLvImageUrl());
                    // fanLevel is only written when lvImageUrl is present.
                    if (msg.getUserInfo().getFanLevel() > 0) {
                        userInfo.put("fanLevel", msg.getUserInfo().getFanLevel());
                    }
                }
                msgObj.put("userInfo", userInfo);
            }
            msgObj.put("lmAvatar", msg.getLmAvatar());
            msgObj.put("lmChannel", msg.getLmChannel());
            msgObj.put("identifier", msg.getIdentifier());
            msgObj.put("liveLMDuartionTime", msg.getLmDurationTime());
            if (msg.hasGift()) {
                JSONObject gift = new JSONObject();
                gift.put("giftUrl", msg.getGift().getGiftUrl());
                gift.put("svgUrl", msg.getGift().getSvgUrl());
                gift.put("giftCnt", msg.getGift().getGiftCnt());
                gift.put("giftName", msg.getGift().getGiftName());
                msgObj.put("gift", gift);
            }
            if (msg.getLmFreeTime() > 0) {
                msgObj.put("liveLMFreeTime", msg.getLmFreeTime());
            }
            // Each viewer becomes an object holding the avatar and, when it is not zero, the uid.
            if (msg.getAudience() != null && msg.getAudience().size() > 0) {
                JSONArray audience = new JSONArray();
                for (LiveViewerEntity entity : msg.getAudience()) {
                    JSONObject item = new JSONObject();
                    if (entity.getUid() != 0) {
                        item.put("uid", entity.getUid());
                    }
                    item.put("avatar", entity.getAvatar());
                    audience.put(item);
                }
                msgObj.put("audience", audience);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return msgObj.toString();
    }

    /**
     * Leaves the RTC channel, releases the helper singletons and the messaging channel, then
     * destroys the engine. Errors in the release steps are only printed, so teardown always
     * continues, and init must run again before the next join.
     */
    public void leave() {
        RtcEngine rtcEngine = this.rtcEngine;
        if (rtcEngine == null) {
            showToast("离开频道失败");
            return;
        }
        rtcEngine.leaveChannel();
        try {
            VideoHelper.getInstance(this.rtcEngine).release();
            BgBottomDialog.getInstance(this.rtcEngine).release();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            // Both callbacks ignore their result.
            RtmManager.getInstance().leaveChannel(() -> null, errorCode -> null);
            RtmManager.getInstance().release();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        this.rtcEngine.disableVideo();
        RtcEngine.destroy();
        this.rtcEngine = null;
    }

    /**
     * Sets the role, makes a new renderer view as the local canvas, starts preview and then joins
     * with an empty info string.
     */
    public void startPreviewAndJoin(String channel, int clientRole, String token, int uid) {
        RtcEngine rtcEngine = this.rtcEngine;
        if (rtcEngine == null) {
            showToast("加入频道失败");
            return;
        }
        rtcEngine.setClientRole(clientRole);
        SurfaceView createRendererView = RtcEngine.CreateRendererView(MyApplication.getInstance().getApplicationContext());
        this.surfaceView = createRendererView;
        this.rtcEngine.setupLocalVideo(new VideoCanvas(createRendererView, 1, 0));
        this.rtcEngine.startPreview();
        this.rtcEngine.joinChannel(token, channel, "", uid);
        // For role 2, local video capture is turned off after joining, while the preview canvas
        // stays set.
        if (clientRole == 2) {
            this.rtcEngine.enableLocalVideo(false);
        }
    }

    /**
     * Returns -1 when there is no engine, otherwise the engine's own result.
     */
    public int setSpeakerphone(boolean enabled) {
        RtcEngine rtcEngine = this.rtcEngine;
        if (rtcEngine == null) {
            return -1;
        }
        return rtcEngine.setEnableSpeakerphone(enabled);
    }

    /**
     * With no configuration it uses 360x640 at 15 fps, a bitrate argument of 0 and adaptive
     * orientation.
     */
    private void applyEncoderConfig(VideoEncoderConfiguration encoderConfiguration) {
        if (encoderConfiguration == null) {
            encoderConfiguration = new VideoEncoderConfiguration(new VideoEncoderConfiguration.VideoDimensions(360, 640), VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
        }
        this.rtcEngine.setVideoEncoderConfiguration(encoderConfiguration);
    }

    /**
     * Replaces surfaceView with a renderer bound to the given remote uid.
     */
    public void setupRemoteView(int uid) {
        SurfaceView createRendererView = RtcEngine.CreateRendererView(MyApplication.getInstance().getApplicationContext());
        this.surfaceView = createRendererView;
        VideoCanvas videoCanvas = new VideoCanvas(createRendererView, 1, uid);
        this.rtcEngine.setupRemoteVideo(videoCanvas);
    }

    /**
     * Converts, queues and sends the message while holding this helper's lock. On success the
     * entry is removed; on failure, type 2 messages are left as they are and other types go to
     * retrySend, which may call back here.
     */
    public void sendMessage(final LiveMsgEntity msg) {
        synchronized (this) {
            String messageJON = toJson(msg);
            RtmMessage message = MyApplication.getInstance().getRtmClient().createMessage();
            message.setText(messageJON);
            // Queued before sending, so the callbacks always find the entry to remove.
            this.pendingMessages.add(msg);
            RtmManager.getInstance().sendChannelMessage(message, () -> {
                removePending(msg);
                return null;
            }, errorCode -> {
                if (msg.getType() == 2) {
                    return null;
                }
                retrySend(msg);
                return null;
            });
        }
    }

    /**
     * Same join as startPreviewAndJoin without making a view or starting preview; usedId is passed
     * in the token position.
     */
    public void joinChannel(String channelName, int clientRole, String usedId, int uid) {
        RtcEngine rtcEngine = this.rtcEngine;
        if (rtcEngine == null) {
            showToast("加入频道失败");
            return;
        }
        if (rtcEngine != null) {
            rtcEngine.setClientRole(clientRole);
        }
        this.rtcEngine.joinChannel(usedId, channelName, "", uid);
    }

    /**
     * true binds the given surface for uid and starts preview; false only stops preview and leaves
     * the canvas set.
     */
    public void setPreview(boolean preview, SurfaceView surface, int uid) {
        RtcEngine rtcEngine = this.rtcEngine;
        if (rtcEngine == null) {
            return;
        }
        if (preview) {
            rtcEngine.setupLocalVideo(new VideoCanvas(surface, 1, uid));
            this.rtcEngine.startPreview();
            return;
        }
        rtcEngine.stopPreview();
    }

    /**
     * Reapplies the stored beautyOptions with the given flag.
     */
    public void setBeautyEnabled(boolean enabled) {
        this.rtcEngine.setBeautyEffectOptions(enabled, this.beautyOptions);
    }

    /**
     * Returns the engine's result code.
     */
    public int muteLocalAudio(boolean muted) {
        return this.rtcEngine.muteLocalAudioStream(muted);
    }

    /**
     * With no engine it shows a toast and returns -1; a negative engine result also shows a toast,
     * and the code is returned either way.
     */
    public int setClientRole(int role) {
        RtcEngine rtcEngine = this.rtcEngine;
        if (rtcEngine == null) {
            showToast("加入频道失败");
            return -1;
        }
        int code = rtcEngine.setClientRole(role);
        if (code < 0) {
            showToast("切换身份失败！请检查麦克风权限，多次失败请重进畅聊室!");
        }
        return code;
    }

    /**
     * checkType is a view id: check_01 sets lightening, check_04 redness and check_05 smoothness;
     * any other id changes no level but still reapplies the options with the given flag.
     */
    public void setBeautyLevel(boolean enabled, float level, int checkType) {
        switch (checkType) {
            case R.id.check_01 /* 2131299349 */:
                this.beautyOptions.lighteningLevel = level;
                break;
            case R.id.check_04 /* 2131299352 */:
                this.beautyOptions.rednessLevel = level;
                break;
            case R.id.check_05 /* 2131299353 */:
                this.beautyOptions.smoothnessLevel = level;
                break;
            default:
                break;
        }
        this.rtcEngine.setBeautyEffectOptions(enabled, this.beautyOptions);
    }

    /**
     * Stores the contrast level, then reapplies all the beauty options.
     */
    public void setBeautyContrast(boolean enabled, int level) {
        this.beautyOptions.lighteningContrastLevel = level;
        this.rtcEngine.setBeautyEffectOptions(enabled, this.beautyOptions);
    }

    /**
     * Null or empty text is ignored; otherwise a long toast is shown on the application context.
     */
    public void showToast(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        Toast.makeText(MyApplication.getInstance().getApplicationContext(), str, 1).show();
    }

    /**
     * Any exception, including one from a null dialog, is swallowed, so it can be called at any
     * time; the field is cleared only when dismiss succeeds.
     */
    public void dismissDialog() {
        try {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        } catch (Exception e2) {
        }
    }
}
