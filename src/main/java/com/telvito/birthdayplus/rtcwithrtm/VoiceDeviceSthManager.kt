/*
 * Handles the device side of a call: a looping ringtone, vibration, and audio routing between
 * earpiece and speaker. Routing goes through the ZIM manager when the service's provider value is
 * "zego". Otherwise it uses the RTC engine's speakerphone switch, and a negative or missing result
 * shows a tip. The ringtone player and the vibrator are held in fields and created on demand, and
 * releaseResources nulls both so they are rebuilt later. Every vibration path returns early when
 * the service's hasVibrate is false, and the inner HeadsetReceiver reapplies routing on headset
 * plug broadcasts.
 */
package com.telvito.birthdayplus.rtcwithrtm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import androidx.annotation.RequiresApi
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.utils.rtc.ZimRtcManager

class VoiceDeviceSthManager(service: VoiceService) : VoiceManagerBase(service) {

    // 耳机插拔监听
    inner class HeadsetReceiver : BroadcastReceiver() {
        /**
         * Reads the "state" extra and defaults to 0, so a missing extra counts as unplugged; any
         * value other than 0 or 1 changes nothing.
         */
        override fun onReceive(context: Context, intent: Intent) {
            // 监听耳机插拔事件
            if (Intent.ACTION_HEADSET_PLUG == intent.action) {
                val state = intent.getIntExtra("state", 0)
                when (state) {
                    0 -> {
                        // On unplug, the engine's current speakerphone flag picks the route
                        // (speaker if on, earpiece otherwise), and a null engine counts as off.
                        val engine = service.rtcManager?.rtcEngine
                        val isSpeakerOn = engine?.isSpeakerphoneEnabled == true
                        if (isSpeakerOn) {
                            routeToSpeaker()
                            Log.i("voiceService", "切换到外放")
                        } else {
                            routeToEarpiece()
                        }
                    }
                    1 -> {
                        routeToEarpiece()
                        Log.i("voiceService", "切换到耳机")
                    }
                }
            }
        }
    }

    private fun routeToEarpiece() {
        // The literal is compared first, so a null provider value takes the RTC engine branch.
        if ("zego" == service.rtmProviderLive.value) {
            ZimRtcManager.getInstance().setAudioRouteToSpeaker(false)
        } else {
            // A missing manager or engine yields -1, so it also shows the failure tip ending in
            // -1.
            val result = service.rtcManager?.rtcEngine?.setEnableSpeakerphone(false) ?: -1
            if (result < 0) {
                service.showTips("切换到听筒失败:$result")
            }
        }
    }

    fun routeToSpeaker () {
        if ("zego" == service.rtmProviderLive.value) {
            ZimRtcManager.getInstance().setAudioRouteToSpeaker(true)
        } else {
            val result = service.rtcManager?.rtcEngine?.setEnableSpeakerphone(true)
            // Unlike routeToEarpiece, this tip does not include the result code.
            if ((result ?: -1) < 0) {
                service.showTips("切换到外放失败")
            }
        }
    }

    /**
     * Stops and releases the player whether or not it is playing, and cancels any vibration.
     */
    override fun releaseResources() {
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null

        vibrator?.cancel()
        vibrator = null
    }

    /** The call service is up: ring until the call is answered or ends. */
    fun start() {
        startRingtone()
    }

    fun stop() {
        stopRingtone()
    }

    /** The engine exists now: route the audio for this kind of call. */
    fun initRtc() {
        toggleAudioRoute()
    }

    /** The peer sent a gift during the call. */
    fun handleRemoteSignal() {
        vibrateOneSecond()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun vibrate(vibrationEffect: VibrationEffect) {
        vibrateWithEffect(vibrationEffect)
    }

    fun vibrate() {
        vibrateOneSecond()
    }

    /** The call screen goes away while the call goes on: only the ringing stops. */
    fun minimize() {
        stopRingtone()
    }

    /** The user silenced an incoming call. */
    fun stopCall() {
        stopRingtone()
        vibrator?.cancel()
    }

    fun toggleAudioRoute() {
        // Video calls take the earpiece route and voice calls take the speaker.
        if (service.isVideoCall()) {
            routeToEarpiece()
        } else {
            routeToSpeaker()
        }
    }


    /**
     * Non-null from startRingtone until it is stopped or released.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Looked up by the first vibration call and then reused.
     */
    private var vibrator: Vibrator? = null

    fun startRingtone() {
        try {
            // MediaPlayer.create returns null on failure, and the safe calls below then do
            // nothing.
            mediaPlayer = MediaPlayer.create(service, com.telvito.birthdayplus.R.raw.call)
            mediaPlayer?.isLooping = true
            mediaPlayer?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setAppFlag() {
        MyApplication.getInstance().isVoiceActive = true
    }

    fun stopRingtone() {
        try {
            // Only a playing player is stopped, reset, released and cleared.
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.stop()
                mediaPlayer?.reset()
                mediaPlayer?.release()
                mediaPlayer = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun vibrateWithEffect(vibrationEffect: VibrationEffect) {
        // A true hasVibrate is required before any lookup or vibration happens.
        if (!service.hasVibrate) return
        if (vibrator == null) {
            vibrator = service.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        vibrator?.let { vib ->
            if (vib.hasVibrator()) {
                vib.vibrate(vibrationEffect)
            }
        }
    }

    fun vibrateOneSecond() {
        if (!service.hasVibrate) return
        if (vibrator == null) {
            vibrator = service.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        // On API 26+ this builds a 1000 ms one-shot at default amplitude; older devices call the
        // millisecond overload directly, without the hasVibrator check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val vibrationEffect = VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrateWithEffect(vibrationEffect)
        } else {
            vibrator?.vibrate(1000)
        }
    }

    fun vibratePattern(timings: LongArray) {
        if (!service.hasVibrate) return
        if (vibrator == null) {
            vibrator = service.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        vibrator?.let { vib ->
            if (!vib.hasVibrator()) return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A repeat index of -1 plays the timings once, alternating off and on durations
                // starting with off, e.g. [0, 200, 100, 200] gives two 200 ms pulses.
                val vibrationEffect = VibrationEffect.createWaveform(timings, -1)
                vibrateWithEffect(vibrationEffect)
            } else {
                vib.vibrate(timings, -1)
            }
        }
    }
}
