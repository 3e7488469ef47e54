/*
 * Reports whether the music stream's volume is below 30% of its maximum and shows a short toast
 * when it is. One instance is created lazily, and @JvmStatic lets Java code read it as a static
 * field.
 */
package com.telvito.birthdayplus.utils

import android.content.Context
import android.media.AudioManager
import android.widget.Toast

class MusicHelper {

    companion object {
        private val musicHelper by lazy { MusicHelper() }

        @JvmStatic
        val instance get() = musicHelper
    }

    /**
     * 判断音量
     * */
    fun isVolumeLow(context: Context): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxStreamAudioNum = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 1.0
        val stream = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 1.0
        // Doubles avoid integer division, which would give 0. For example, 4/15 ≈ 0.267 counts as
        // low while 5/15 ≈ 0.333 does not. A maximum of 0 gives NaN, which never counts as low.
        val audioNum = stream / maxStreamAudioNum
        return audioNum < 0.3
    }

    /**
     * 音量过低提示
     * */
    fun showLowVolumeToast(context: Context) {
        if (isVolumeLow(context)) {
            Toast.makeText(context, "您手机音量过小，会影响您的体验", Toast.LENGTH_SHORT).show()
        }
    }
}
