/*
 * Keeps one process-wide Agora RtcEngine set up for voice only. The companion builds an instance
 * when the class loads and rebuilds it if it is null. Construction runs initEngine and then
 * configureAudio. If engine creation throws, an "agora_init_fail" event is posted and rtcEngine
 * stays null, so the safe calls that follow do nothing. release hangs up through MRTMManager and
 * drops the engine, but the instance is kept.
 */
package com.telvito.birthdayplus.utils.rtc

import android.content.Context
import android.util.Log

import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.rtcwithrtm.VoiceRtcHandlerProxy
import com.telvito.birthdayplus.utils.rtm.MRTMManager

import io.agora.rtc.RtcEngine

import org.simple.eventbus.EventBus

class VoiceRtcManager {
    var rtcEngine: RtcEngine? = null
        private set
    private val appContext: Context = MyApplication.getInstance().applicationContext

    private fun configureAudio() {
        this.rtcEngine?.disableVideo()
        this.rtcEngine?.enableAudio()
    }

    /**
     * The engine must exist before configureAudio turns video off and audio on.
     */
    init {
        initEngine()
        configureAudio()
    }

    fun initEngine() {
        try {
            this.rtcEngine = RtcEngine.create(this.appContext, MyApplication.getInstance().getAgoraAppId(), VoiceRtcHandlerProxy.instance())
        } catch (e: Exception) {
            EventBus.getDefault().post(0, "agora_init_fail")
            Log.getStackTraceString(e)
        }
        // Routes audio to the earpiece rather than the speakerphone by default, and keeps
        // recording at the original volume of 100.
        this.rtcEngine?.setDefaultAudioRoutetoSpeakerphone(false)
        this.rtcEngine?.adjustRecordingSignalVolume(100)
    }

    /**
     * After this, getSharedInstance still returns this object with a null engine until initEngine
     * runs again.
     */
    fun release() {
        this.rtcEngine?.stopPreview()
        val engine = this.rtcEngine
        if (engine != null) {
            MRTMManager.getInstance().hangUpCall(engine, {}) {}
        }
        this.rtcEngine = null
    }

    companion object {
        /**
         * Created eagerly at class load.
         */
        private var instance: VoiceRtcManager? = VoiceRtcManager()

        @JvmStatic
        @Synchronized
        fun getSharedInstance(): VoiceRtcManager? {
            if (instance == null) {
                instance = VoiceRtcManager()
            }
            return instance
        }
    }
}
