/*
 * Runs one live room over one of two real-time engines, an Agora RtcEngine or the Zego-based
 * ZimRtcManager, and sends and receives room chat over Agora RTM or Zego ZIM. initLiveEngine must
 * be called first: it records the provider, context and channel that later calls such as
 * setVoiceChanger, muteLocalAudio, sendChannelMsg and leaveChannel branch on or read. Outgoing
 * chat messages are turned into JSON by serializeMsg; on the Agora RTM path they are kept in a
 * pending list until the send succeeds or its retry is spent. Incoming RTM traffic and join
 * results are reported to the rest of the app as tagged EventBus posts, not through return values.
 */
package com.telvito.birthdayplus.utils.live

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.SurfaceView
import android.view.View
import android.widget.Toast

import com.netease.nim.uikit.common.constant.StaticCache
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.api.LiveUserResp
import com.telvito.birthdayplus.entity.LiveMsgEntity
import com.telvito.birthdayplus.entity.LivePreEntity
import com.telvito.birthdayplus.mvvm.bgmusic.ui.BgBottomDialog
import com.telvito.birthdayplus.new_birthday.utils.DebugLogger
import com.telvito.birthdayplus.utils.AppPrefs
import com.telvito.birthdayplus.utils.DialogUtils2
import com.telvito.birthdayplus.utils.rtc.ZimRtcManager
import com.telvito.birthdayplus.utils.rtm.MRTMManager
import com.telvito.birthdayplus.utils.rtm.ZimRTMManager

import app.forum.GradeInfo
import app.room.model.RoomInfo
import app.room.model.RoomMemberInfo
import app.room.model.RoomMessageInfo

import im.zego.zegoexpress.constants.ZegoAudioDeviceMode
import im.zego.zegoexpress.constants.ZegoVoiceChangerPreset

import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration
import io.agora.rtm.RtmChannelAttribute
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmMessage

import java.io.File
import java.io.Serializable
import java.util.LinkedList

import org.json.JSONArray
import org.json.JSONObject
import org.simple.eventbus.EventBus

class LiveChannelHelper : Serializable {
    private var channel: String? = null
    /**
     * One listener instance is shared by every Agora RTM channel join made through joinRtmChannel.
     */
    private val rtmListener: RtmChannelListener = RtmEventListener()
    private var context: Context? = null
    private var dialog: Dialog? = null
    /**
     * Agora RTM messages waiting for a send result, guarded by this object's monitor; entries are
     * matched by equals when removed.
     */
    private val msgEntities: LinkedList<LiveMsgEntity> = LinkedList<LiveMsgEntity>()
    var surfaceView: SurfaceView? = null
        private set
    private var rtcEngine: RtcEngine? = null
    /**
     * Any value other than "zego" selects the Agora path, so the default keeps Agora in use until
     * initLiveEngine overwrites it.
     */
    private var rtcProvider: String = "agora"
    private var zimRtcManager: ZimRtcManager? = null

    /**
     * Looked up from the current rtcEngine on every read, so it receives null on the Zego path and
     * after leaveChannel has cleared the engine.
     */
    val effectManager: EffectManager
        get() = EffectManager.get(this.rtcEngine)

    /**
     * Turns Agora RTM channel callbacks into EventBus posts; member count and attribute updates
     * are ignored.
     */
    class RtmEventListener : RtmChannelListener {
        override fun onMemberCountUpdated(i: Int) {
        }

        override fun onAttributesUpdated(list: List<RtmChannelAttribute>) {
        }

        override fun onMessageReceived(rtmMessage: RtmMessage, rtmChannelMember: RtmChannelMember) {
            // The source is tagged "agora" but the post uses the same tag as Zego messages, so one
            // subscriber handles both providers.
            val messageEntity: RoomMessageInfo = RoomMessageInfo("agora", rtmMessage)
            EventBus.getDefault().post(messageEntity, "receive_zego_message")
        }

        override fun onMemberJoined(rtmChannelMember: RtmChannelMember) {
            EventBus.getDefault().post(RoomMemberInfo("agora", rtmChannelMember), "rtm_member_join")
        }

        override fun onMemberLeft(rtmChannelMember: RtmChannelMember) {
            EventBus.getDefault().post(RoomMemberInfo("agora", rtmChannelMember), "rtm_member_left")
        }
    }

    /**
     * The chosen type is saved to preferences before any engine call, so it is kept even when no
     * engine exists.
     */
    fun setVoiceChanger(type: Int): Int {
        AppPrefs.setMagicVoice(type);
        // Zego maps codes 1 to 6 onto presets and any other code, including 0, onto NONE; it
        // returns 0 even when no Zego engine is present. Agora receives the raw type and -1 means
        // there was no engine.
        if ("zego" == rtcProvider) {
            val preset = when (type) {
                1 -> ZegoVoiceChangerPreset.MALE_MAGNETIC
                2 -> ZegoVoiceChangerPreset.WOMEN_TO_CHILD
                3 -> ZegoVoiceChangerPreset.MEN_TO_CHILD
                4 -> ZegoVoiceChangerPreset.FOREIGNER
                5 -> ZegoVoiceChangerPreset.ETHEREAL
                6 -> ZegoVoiceChangerPreset.MINOR_A
                else -> ZegoVoiceChangerPreset.NONE
            }
            zimRtcManager?.engine?.setVoiceChangerPreset(preset)
            return 0
        }
        return rtcEngine?.setLocalVoiceChanger(type) ?: -1
    }

    /**
     * Builds the Agora video encoder settings for live type 1 from the pre-live entity's width,
     * height, bitrate, frame rate and orientation.
     */
    private fun buildEncoderConfig(liveEntity: LivePreEntity): VideoEncoderConfiguration {
        val width:Int = liveEntity.width
        val height:Int = liveEntity.height
        val fps:Int = liveEntity.frameRate
        val bitrate:Int = liveEntity.bitrate
        val mode:Int = liveEntity.orientationMode
        // Only 1, 7, 10, 24 and 30 fps are mapped; any other rate, for example 60, falls back to
        // 15 fps.
        val frameRate = when (fps) {
            1 -> VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_1
            7 -> VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_7
            10 -> VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10
            24 -> VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24
            30-> VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30
            else -> VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15
        }
        // Unknown orientation codes are treated like 0 and give adaptive mode.
        val orion = when (mode) {
            0 -> VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
            1 -> VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE
            2 -> VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
            else -> VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
        }
        val videoDimensions = VideoEncoderConfiguration.VideoDimensions(width, height)

        return VideoEncoderConfiguration(videoDimensions, frameRate, bitrate, orion)
    }

    /**
     * Posted for both RTM providers once the message channel is joined; the tag is the same
     * whichever provider is used.
     */
    private fun postJoinRoomSuccess(liveEntity: LivePreEntity, uid: String) {
        val channelName: String = liveEntity.channel
        val event = RoomInfo(uid, channel = channelName)
        EventBus.getDefault().post(event, "zego_join_room_success")
    }

    private fun initRtcEngine(context: Context?, liveEntity: LivePreEntity, uid: Int, rtcEngineEventHandler: IRtcEngineEventHandler?) {
        var rtcEngine1 :RtcEngine?
        try {
            // A failed create shows a toast and then throws, so an engine that cannot be built
            // stops the caller instead of leaving a half-set-up helper.
            rtcEngine1 = RtcEngine.create(context, MyApplication.getInstance().getAgoraAppId(), rtcEngineEventHandler)
        } catch (e: Exception) {
            Toast.makeText(context, "mRtcEngine 初始化失败...", Toast.LENGTH_LONG).show()
            throw RuntimeException(("NEED TO check rtc sdk init fatal error" + Log.getStackTraceString(e)).trimIndent())
        }

        this.rtcEngine = rtcEngine1
        if(rtcEngine == null) return
        // Profile, speaker route and volume reporting are set before any join; the volume
        // indication reports every 350 ms with a smoothing factor of 3.
        rtcEngine!!.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        rtcEngine!!.setDefaultAudioRoutetoSpeakerphone(true)
        rtcEngine!!.enableAudioVolumeIndication(350, 3, true)
        val role = liveEntity.liveType
        // Live type 1 joins as video with dual streams and the encoder settings from
        // buildEncoderConfig, type 2 joins as audio with boosted levels; any other type sets up
        // the engine but joins no channel.
        when (role) {
            1 -> {
                rtcEngine!!.enableVideo()
                rtcEngine!!.enableDualStreamMode(true)
                rtcEngine!!.setVideoEncoderConfiguration(buildEncoderConfig(liveEntity))
                joinVideoChannel(liveEntity.channel, liveEntity.role, liveEntity.token, uid)
            }

            2 -> {
                rtcEngine!!.adjustRecordingSignalVolume(400)
                rtcEngine!!.adjustPlaybackSignalVolume(400)
                joinAudioChannel(liveEntity.channel, liveEntity.role, liveEntity.token, uid)
            }
        }

        // Live type 2 keeps the recording volume raised above; the others record at 100.
        if (role != 2) {
            rtcEngine!!.adjustRecordingSignalVolume(100)
        }
        // Background music mixing is turned down to 40 for every live type.
        rtcEngine!!.adjustAudioMixingVolume(40)
    }

    /**
     * A patrol profile, is_patrol equal to 1, sets giftCount to 3, which serializeMsg sends under
     * the "identifier" key.
     */
    private fun applyProfileFlag(msgEntity:LiveMsgEntity?, userInfoResp:LiveUserResp?) {
        if (userInfoResp != null && msgEntity != null && userInfoResp.is_patrol == 1) {
            msgEntity.giftCount = 3
        }
    }

    /**
     * A null entity gives an empty string. Fields are written under wire keys that differ from
     * their property names: level goes out as "uid", viewerCount as "targetUid", rank as "lmId",
     * giftName as "lmAvatar" and sticker as "lmChannel".
     */
    private fun serializeMsg(msgEntity: LiveMsgEntity?): String {
        if (msgEntity == null ) {
            return ""
        }
        val `object` = JSONObject()
        try {
            `object`.put("type", msgEntity.type)
            `object`.put("name", msgEntity.name)
            `object`.put("text", msgEntity.text)
            `object`.put("imgUrl", msgEntity.extra)
            `object`.put("avatar", msgEntity.avatar)

            // Zero values of these three fields are left out of the JSON rather than sent as 0.
            if (msgEntity.level != 0) {
                `object`.put("uid", msgEntity.level)
            }
            if (msgEntity.viewerCount != 0) {
                `object`.put("targetUid", msgEntity.viewerCount)
            }
            if (msgEntity.rank != 0) {
                `object`.put("lmId", msgEntity.rank)
            }
            // A userInfo object is added whenever owner is set, even if it ends up empty; fanLevel
            // is written only together with a non-empty lvImageUrl.
            if (msgEntity.owner != null) {
                val userInfo = JSONObject()
                if (!TextUtils.isEmpty(msgEntity.owner!!.lvImageUrl)) {
                    userInfo.put("lvImageUrl", msgEntity.owner!!.lvImageUrl)
                    if (msgEntity.owner!!.level > 0) {
                        userInfo.put("fanLevel",msgEntity.owner!!.level)
                    }
                }
                `object`.put("userInfo", userInfo)
            }
            `object`.put("lmAvatar", msgEntity.giftName)
            `object`.put("lmChannel", msgEntity.sticker)
            `object`.put("identifier", msgEntity.giftCount)
            `object`.put("liveLMDuartionTime", msgEntity.score)
            // hasContent is relied on to mean info is set, since info is then read with !!.
            if (msgEntity.hasContent()) {
                val giftJson = JSONObject()
                val giftDto: LiveMsgEntity.LiveSenderInfo = msgEntity.info!!
                giftJson.put("giftUrl", giftDto.avatarUrl)
                giftJson.put("svgUrl", giftDto.name)
                giftJson.put("giftCnt", giftDto.status)
                giftJson.put("giftName", giftDto.code)
                `object`.put("gift", giftJson)
            }
            if (msgEntity.status > 0) {
                `object`.put("liveLMFreeTime", msgEntity.status)
            }
            val viewers = msgEntity.viewers
            if (viewers != null && viewers.size > 0) {
                val audience = JSONArray()
                for (viewerInfo in viewers) {
                    val json = JSONObject()
                    if (viewerInfo.uid != 0) {
                        json.put("uid", viewerInfo.uid)
                    }
                    json.put("avatar", viewerInfo.avatar)
                    audience.put(json)
                }
                `object`.put("audience", audience)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return `object`.toString()
    }

    /**
     * Called from a failed Agora RTM send. kind counts attempts: if it starts at 0, the first
     * failure makes it 1 and the message is resent, and a second failure makes it 2 and the
     * message is only dropped.
     */
    private fun retryChannelMsg(msgEntity: LiveMsgEntity?) {
        if (msgEntity == null) {
            return
        }
        // The resend inside this block re-enters sendChannelMsg, which locks the same monitor;
        // this works because JVM monitors are reentrant.
        synchronized(this) {
            msgEntity.kind = msgEntity.kind + 1
            if (this.msgEntities.size != 0) {
                val iterator = this.msgEntities.iterator()
                try {
                    var resend = false
                    while (iterator.hasNext()) {
                        // Matches by equals, so every pending entry equal to this entity is
                        // removed, not just the first; the entity is resent once after the loop.
                        if (msgEntity == iterator.next()) {
                            iterator.remove()
                            resend = msgEntity.kind < 2
                        }
                    }
                    if (resend) {
                        sendChannelMsg(msgEntity)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Called on a successful send and removes only the first entry equal to the entity.
     */
    private fun removePendingMsg(msgEntity: LiveMsgEntity?) {
        if (msgEntity == null) {
            return
        }
        synchronized(this) {
            if (this.msgEntities.size != 0) {
                this.msgEntities.remove(msgEntity);
            }
        }
        return
    }

    /**
     * The log name joins the RTM uid, the channel and the current milliseconds, so every session
     * gets its own file; with no login info the uid part reads "null".
     */
    fun enableRtcLogFile(channelName: String) {
        try {
            val name = StaticCache.voiceLoginInfo?.rtm_uid.toString() +

                    "_" + channelName + "_" + System.currentTimeMillis() + "_rtc.log";
            val dir: File = File(MyApplication.getInstance().getApplicationContext().getFilesDir().getPath() + "/365Shengri/agora")
            if (!dir.exists()) {
                dir.mkdirs();
            }
            this.rtcEngine!!.setLogFile(MyApplication.getInstance().getApplicationContext().getFilesDir().getPath() + "/365Shengri/agora/" + name);
            // Agora takes this size in kilobytes, so each log file holds about 4 MB.
            this.rtcEngine!!.setLogFileSize(4 * 1024);
        } catch (e: Exception) {
            showToast("请授予生日管家存储权限:" + e.message);
        }
    }

    /**
     * Any earlier tip dialog is dismissed first, so at most one is held in dialog.
     */
    fun showTipDialog(tip: String?) {
        dismissDialog()
        if (context == null) {
            return
        }
        dialog = DialogUtils2.createTipDialog(context, tip)
        if (dialog != null) {
            dialog!!.show()
        }
    }

    /**
     * Always goes through the Zego singleton, whatever rtcProvider is set to.
     */
    fun setUserMicState(showToast: Boolean, rtmUid: String) {
        ZimRtcManager.getInstance().startPublishing(rtmUid, false, showToast)
    }

    /**
     * Builds a type 6 message from the profile and sends it straight away. The uid fills both
     * level and rank, so with uid 42 the JSON carries "uid": 42 and "lmId": 42; a null uid makes
     * both 0, so both keys are left out.
     */
    fun createEnterMsg(profileEntity: LiveUserResp, lmChannel: String): LiveMsgEntity {
        val liveMsgEntity: LiveMsgEntity = LiveMsgEntity();
        liveMsgEntity.type = 6;
        liveMsgEntity.level = profileEntity.uid ?: 0;
        liveMsgEntity.rank = profileEntity.uid ?: 0;
        liveMsgEntity.name = profileEntity.nickname;
        liveMsgEntity.sticker = lmChannel;
        liveMsgEntity.giftName = profileEntity.avatar;
        fillUserInfo(liveMsgEntity, profileEntity);
        sendChannelMsg(liveMsgEntity);
        return liveMsgEntity
    }

    fun showToast(str: String?) {
        if (!TextUtils.isEmpty(str)) {
            Toast.makeText(MyApplication.getInstance().getApplicationContext(), str, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns -1 when there is no Agora engine; a negative engine result also shows a toast and is
     * passed back unchanged.
     */
    fun setClientRole(role: Int): Int {
        if (this.rtcEngine == null) {
            showToast("加入频道失败");
            return -1;
        }
        val result = this.rtcEngine!!.setClientRole(role);
        if (result < 0) {
            showToast("切换身份失败！请检查麦克风权限，多次失败请重进畅聊室!");
        }
        return result;
    }


    /**
     * When dialog is already null the !! throws and the catch turns the call into a no-op.
     */
    fun dismissDialog() {
        try {
            dialog!!.dismiss()
            dialog = null
        } catch (e: Exception) {
        }
    }

    /**
     * Replaces surfaceView with a renderer bound to the remote uid, so the caller must read
     * surfaceView again afterwards; rtcEngine must already exist.
     */
    fun setupRemoteView(uid: Int) {
        surfaceView = RtcEngine.CreateRendererView(MyApplication.getInstance().getApplicationContext())
        rtcEngine!!.setupRemoteVideo(VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid))
    }

    fun initLiveEngine(context: Context?, localView: View?, liveEntity: LivePreEntity, uid: Int, rtcEngineEventHandler: IRtcEngineEventHandler?) {
        // These three fields must be set before any other call, since provider checks and Zego
        // message sends read them.
        this.context = context
        this.rtcProvider = liveEntity.rtc
        this.channel = liveEntity.channel
        DebugLogger.log(
                "${liveEntity.rtc} --  ${liveEntity.userId} --${liveEntity.rtm} ",
                "==f==",
        )

        if("zego" == liveEntity.rtc){
            zimRtcManager = ZimRtcManager.getInstance()
            zimRtcManager?.audioDeviceMode = ZegoAudioDeviceMode.GENERAL
            zimRtcManager?.userId ="${liveEntity.userId}"
            // The local view is passed only for video rooms, live type 1; the room uid is the
            // numeric uid as a string while userId comes from the entity.
            zimRtcManager?.loginRoom("$uid", liveEntity.channel, liveEntity.token, false, null, if(liveEntity.liveType == 1) localView else null) { _, code: Int ->
                if (code != 0 && code != 1002001) {
                    EventBus.getDefault().post(code, "rtc_login_room_fail")
                }
            }
        }else{
            // The log file is set up only after the engine exists, since enableRtcLogFile writes
            // to rtcEngine.
            initRtcEngine(context, liveEntity, uid, rtcEngineEventHandler)
            enableRtcLogFile(liveEntity.channel)
        }
    }

    fun joinAudioChannel(channel: String?, role: Int, rtcLiveVideoToken: String?, uid: Int) {
        if (this.rtcEngine == null) {
            showToast("加入频道失败");
            return;
        }

        // The role is set before joining so the user enters as broadcaster or audience from the
        // start.
        rtcEngine?.setClientRole(role)
        if(this.rtcEngine != null)
            rtcEngine!!.joinChannel(rtcLiveVideoToken, channel, "", uid)
    }

    /**
     * The RTM provider comes from StaticCache, not from rtcProvider, so RTC and RTM can differ.
     * Success is reported only by EventBus through postJoinRoomSuccess; mCallBack is called only
     * with a failure code.
     */
    fun joinRtmChannel(liveEntity: LivePreEntity, rtmUid: String, mCallBack: (Int) -> Unit) {
        if (StaticCache.isZegoRtm()) {
            ZimRTMManager.getInstance().enterRoom(liveEntity.channel) {
                if (it == 0) {
                    postJoinRoomSuccess(liveEntity, rtmUid)
                } else {
                    mCallBack.invoke(it)
                }
            }
        } else {
            MRTMManager.getOrCreate().joinChannel(liveEntity.channel, rtmListener, {
                postJoinRoomSuccess(liveEntity, rtmUid)
            }) {
                mCallBack.invoke(it)
            }
        }
    }

    fun joinVideoChannel(channel: String?, role: Int, rtcLiveVideoToken: String?, uid:Int) {
        if (this.rtcEngine == null) {
            showToast("加入频道失败");
            return
        }
        rtcEngine?.setClientRole(role);
        // Replaces surfaceView with the local renderer; uid 0 on the canvas means the local user.
        surfaceView = RtcEngine.CreateRendererView(MyApplication.getInstance().getApplicationContext());
        if(this.rtcEngine != null) rtcEngine!!.setupLocalVideo(VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        rtcEngine?.startPreview();
        if(this.rtcEngine != null)
            rtcEngine!!.joinChannel(rtcLiveVideoToken, channel, "", uid);
        // Audience members join with the preview running but then stop capturing local video.
        if(role == Constants.CLIENT_ROLE_AUDIENCE) rtcEngine!!.enableLocalVideo(false);
    }

    /**
     * The Zego path only leaves the room. The Agora path leaves the channel, frees the effect and
     * music objects tied to the engine, leaves and frees the Agora RTM channel, disables video and
     * destroys the engine, in that order, so the helpers are freed while the engine still exists.
     */
    fun leaveChannel() {
        if("zego" == rtcProvider){
            ZimRtcManager.getInstance().leaveRoom()
        }else{
           rtcEngine?.let { engine ->
               engine.leaveChannel()
               try {
                   (EffectManager.get(engine)).release()
                   BgBottomDialog.obtain(engine).release()
               } catch (e: java.lang.Exception) {
                   e.printStackTrace()
               }

               //处理RTM事件
               try {
                   MRTMManager.getOrCreate().leaveChannel({}) {
                   }
                   MRTMManager.getOrCreate().releaseChannel()
               } catch (e: java.lang.Exception) {
                   e.printStackTrace()
               }

               engine.disableVideo()
               //引擎销毁
               try {
                   RtcEngine.destroy()
               } catch (e: java.lang.Exception) {
                   e.printStackTrace()
               }
               // Clearing the field makes later engine calls return -1 or do nothing until
               // initLiveEngine runs again.
               rtcEngine = null
           }
        }
    }

    /**
     * With no profile the message keeps its current owner; otherwise a new GradeInfo replaces it,
     * carrying only a non-empty image URL and a positive level.
     */
    fun fillUserInfo(msg: LiveMsgEntity, userInfoResp: LiveUserResp?) {
        if (userInfoResp == null) {
            return
        }
        val userInfo: GradeInfo = GradeInfo()
        if(!TextUtils.isEmpty(userInfoResp.allConsumptionImg)){
            userInfo.lvImageUrl = userInfoResp.allConsumptionImg ?: ""
        }
        if (userInfoResp.user_consumption_level > 0) {
            userInfo.level = userInfoResp.user_consumption_level
        }
        msg.owner = userInfo
        applyProfileFlag(msg, userInfoResp)
    }

    /**
     * Zego always reports 0; the Agora path returns the engine result, or -1 when there is no
     * engine.
     */
    fun muteLocalAudio(state: Boolean):Int {
        if(rtcProvider == "zego"){
            ZimRtcManager.getInstance().setMicrophoneMuted(state)
            return 0
        }else{
            return rtcEngine?.muteLocalAudioStream(state) ?: -1
        }
    }

    /**
     * Does nothing when no Agora engine exists; turning the preview off only stops it and leaves
     * the canvas in place.
     */
    fun toggleLocalPreview(localPreview: Boolean, localView: SurfaceView?, uid:Int) {
        rtcEngine?.let {
            if (localPreview) {
                it.setupLocalVideo(VideoCanvas(localView, 1, uid))
                it.startPreview()
            } else {
                it.stopPreview()
            }
        }
    }

    /**
     * The lock covers serializing and queuing, so a message is in msgEntities before its send can
     * report back.
     */
    fun sendChannelMsg(entity: LiveMsgEntity) {
        synchronized(this) {
            val str = serializeMsg(entity)
            if (StaticCache.isZegoRtm()) {
                // Zego messages go to the current channel field and are not tracked or retried.
                ZimRTMManager.getInstance().sendRoomMessage(null, channel, str)
            } else {
                val rtmMessage = MyApplication.getInstance().getRtmClient().createMessage()
                rtmMessage.setText(str)
                msgEntities.add(entity)
                MRTMManager.getOrCreate().sendMessage(rtmMessage, {
                    removePendingMsg(entity)
                }){ err: Int? ->
                    if (entity.type != 2) {
                        retryChannelMsg(entity)
                    }
                }

            }
        }
    }

    /**
     * Overwrites the channel field with the entity's sticker, so later Zego sends go to that
     * channel too.
     */
    fun sendLiveMsg(entity: LiveMsgEntity) {
        channel = entity.sticker
        sendChannelMsg(entity)
    }

    /**
     * Agora only: returns -1 when there is no engine, including on the Zego path.
     */
    fun setSpeakerphone(enable:Boolean):Int {
        val engine: RtcEngine? = rtcEngine ?: return -1

        return rtcEngine!!.setEnableSpeakerphone(enable)
    }

}
