/*
 * Plays short sound resources through one lazily created SoundPool. It loads each resource only
 * once and caches its sound id by resource id, so later calls play from the cache right away.
 */
package com.telvito.birthdayplus.utils

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool

object SoundPlayer {
    private var soundPool: SoundPool? = null
    private var soundId: Int = 0
    private val loadedIds = HashMap<Int, Int>()

    fun play(context: Context, resId: Int) {
        if (soundPool == null) {
            // Allows at most one stream, so only one sound plays at a time.
            soundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
        }
        this.soundPool?.let {
            // Loads each resource once; the listener plays the newest soundId once it
            // finishes loading.
            val cached = loadedIds[resId]
            if (cached != null) {
                soundId = cached
                it.play(soundId, 15f, 15f, 0, 0, 1f)
                return
            }
            soundId = it.load(context, resId, 1)
            loadedIds[resId] = soundId
            it.setOnLoadCompleteListener { _, _, _ ->
                it.play(soundId, 15f, 15f, 0, 0, 1f)
            }
        }
    }
}
