package com.telvito.birthdayplus.utils

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool

object SoundPlayer {
    private var soundPool: SoundPool? = null
    private var soundId: Int = 0

    fun play(context: Context, resId: Int) {
        if (soundPool == null) {
            // One stream at a time, so a new sound cuts off the one playing.
            soundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
        }
        this.soundPool?.let {
            // Reloads the resource on every call; the listener plays the newest soundId once it
            // finishes loading.
            soundId = it.load(context, resId, 1)
            it.setOnLoadCompleteListener { _, _, _ ->
                it.play(soundId, 15f, 15f, 0, 0, 1f)
            }
        }
    }
}
