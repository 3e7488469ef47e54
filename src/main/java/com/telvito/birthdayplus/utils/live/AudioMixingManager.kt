/*
 * Plays a list of local audio files through an Agora RtcEngine's audio mixing, keeping one shared
 * instance that callers reach through attach. Track choice for play and skip is delegated to
 * PlayQueueManager, which holds the play mode and random history; this class keeps the list, the
 * current index and the engine. Only entries whose sourceType and displayName are both "local" are
 * counted, and that count is the list size handed to the queue. Each engine call returns the
 * engine's result code, or -1 when no engine is attached.
 */
package com.telvito.birthdayplus.utils.live

import com.telvito.birthdayplus.entity.FileWrap
import com.telvito.birthdayplus.utils.AppUtils2
import com.telvito.birthdayplus.utils.EventTracker

import io.agora.rtc.RtcEngine

class AudioMixingManager private constructor() {
    companion object {
        private var instance: AudioMixingManager? = null

        /**
         * Creates the instance on first use and replaces its engine on every call, so the most
         * recent caller's engine is the one used for playback.
         */
        fun attach(engine: RtcEngine?): AudioMixingManager {
            if (instance == null) instance = AudioMixingManager()

            instance?.engine = engine
            return instance!!
        }
    }

    var fileList = arrayListOf<FileWrap>()
    var currentIndex = 0//当前播放的列表索引

    var engine: RtcEngine? = null
    var loop: Boolean = true //是否循环播放列表

    /**
     * 停止
     */
    private fun stopMixing(): Int {
        // The Elvis fallback gives -1 when no engine is attached; the other engine wrappers below
        // return -1 the same way.
        return engine?.stopAudioMixing() ?: -1
    }

    fun stop(): Int {
        return stopMixing()
    }

    /**
     * 切换播放模式(顺序、单曲、随机)
     */
    fun switchPlayMode() {
        PlayQueueManager.cycleMode()
    }

    fun getPlayMode(): Int {
        return PlayQueueManager.getMode()
    }

    private fun currentPosition(): Float {
        return (engine?.audioMixingCurrentPosition ?: 0).toFloat()
    }

    private fun duration(): Float {
        return (engine?.audioMixingDuration ?: 0).toFloat()
    }

    /**
     * Example: at position 30000 of a 120000 duration, 0.25 * 100 gives 25. With no engine both
     * values are 0, 0/0 is NaN, and NaN.toInt() yields 0.
     */
    fun getProgress(): Int {
        return ((currentPosition() / duration()) * 100).toInt()
    }

    /**
     * 播放指定的歌曲
     */
    private fun playAt(position: Int) {
        val mode = PlayQueueManager.getMode()
        // In single-track mode (1) the cycle argument is -1, which the engine treats as endless
        // looping; other modes play the file once.
        startMixing(getPathAt(position), if (mode == 1) -1 else 1)
        EventTracker.postInt("play_position", position)
    }

    private fun getPathAt(currentIndex: Int): String {
        // The emptiness test counts only local entries, while the index below is checked against
        // the full list size.
        if (isEmpty()) return ""

        val fileNames = fileList
        // An index past the end of the list, or an entry without a file, yields an empty path
        // rather than an exception.
        return if (fileNames.size <= currentIndex) {
            ""
        } else {
            val fileName = fileNames[currentIndex]
            var path = fileName.file?.absolutePath
            if (path == null) {
                path = ""
            }
            path
        }
    }

    private fun isEmpty(): Boolean {
        return countLocalFiles() == 0
    }

    fun countLocalFiles(): Int {
        var size = 0
        for (index in 0 until fileList.size) {
            // Both fields must equal "local"; a list holding only other entries counts as empty,
            // so play, skip and resume do nothing.
            if (fileList[index].sourceType == "local" && fileList[index].displayName == "local") {
                size++
            }
        }
        return size
    }

    /**
     * 暂停
     */
    private fun pauseMixing(): Int {
        return engine?.pauseAudioMixing() ?: -1
    }

    fun pause(): Int {
        return pauseMixing()
    }

    fun play(playIndex: Int) {
        if (isEmpty()) return

        // The returned index is discarded; the call runs for its side effects, because getNext
        // rebuilds the queue order and, in random mode, appends to the history.
        PlayQueueManager.getNext(true, countLocalFiles(), playIndex)
        currentIndex = playIndex
        playAt(playIndex)
    }

    /**
     * 上一首/下一首
     */
    fun skip(next: Boolean) {
        if (isEmpty())
            return

        currentIndex = if (next) {
            // In sequential mode with 3 local tracks, going next from index 2 wraps to 0, and
            // going previous from index 0 wraps to 2.
            PlayQueueManager.getNext(true, countLocalFiles(), currentIndex)
        } else {
            PlayQueueManager.getPrevious(countLocalFiles(), currentIndex)
        }
        playAt(currentIndex)
    }

    fun release() {
        // Clears the shared reference, so the next attach builds a fresh instance whose list,
        // index and loop flag are back to their defaults.
        instance = null
        engine = null
    }

    /**
     * 恢复
     */
    fun resume(): Int {
        if (isEmpty())
            return -1
        return resumeMixing()
    }

    /**
     * 开始播放
     */
    private fun startMixing(path: String, cycle: Int): Int {
        // The path is saved before the engine call, so it is recorded even when no engine is
        // attached or the start fails.
        AppUtils2.setSaveLastPlayPath(path)
        return engine?.startAudioMixing(path, false, false, cycle) ?: -1
    }

    /**
     * 恢复
     */
    private fun resumeMixing(): Int {
        return engine?.resumeAudioMixing() ?: -1
    }

    /**
     * 拖动
     */
    fun seekToPercent(percent: Int): Int {
        // Example: 50 percent of a 200000 duration is 100000.0, which is truncated to the integer
        // position 100000.
        var position = (percent / 100.0) * duration()
        return seekMixing(position.toInt())
    }

    private fun seekMixing(position: Int): Int {
        return engine?.setAudioMixingPosition(position) ?: -1
    }

    /**
     * 设置音量
     */
    fun setVolume(volume: Int): Int {
        return adjustVolume(volume)
    }

    /**
     * 调节音量
     */
    private fun adjustVolume(volume: Int): Int {
        return engine?.adjustAudioMixingVolume(volume) ?: -1
    }
}
