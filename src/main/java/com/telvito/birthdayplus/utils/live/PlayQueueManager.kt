/*
 * Chooses the next or previous track index for AudioMixingManager under one of three modes: 0
 * plays in order with wraparound, 1 repeats one track, and 2 plays in random order. The state is
 * global to the process. A mode counter is advanced by cycleMode. A playOrder list is rebuilt on
 * every getNext. A history of indices returned in random mode lets getPrevious step back through
 * them. Callers pass in the list size and the current index each time, so nothing here is tied to
 * a specific list.
 */
package com.telvito.birthdayplus.utils.live

import app.device.Logger

object PlayQueueManager {
    /**
     * Played随机索引
     */
    private val playOrder: MutableList<Int> = mutableListOf()
    private var mode: Int = 0 //切换播放模式(循环顺序、单曲、随机)
    private val history: MutableList<Int> = mutableListOf() //记录已经播放过的index，用于随机播放时，点击上一曲时，返回上一曲播放记录
    /**
     * Index into playOrder in random mode, reset to 0 by each reshuffle; the random branch of
     * getPrevious also sets it to the track index it returns.
     */
    private var position = 0 //当前播放位置

    /**
     * Rebuilds the order 0 until size; in random mode it also shuffles and resets position, so
     * each random getNext draws the first entry of a fresh shuffle.
     */
    private fun create(size: Int) {
        playOrder.clear()
        for (index in 0 until size) {
            playOrder += index
        }

        if (mode == 2) {
            //对集合中的播放顺序顺序重新排列，实现随机播放
            playOrder.shuffle()
            position = 0
            log(-1)
        }
    }

    private fun log(action: Int) {
        Logger.logKeyedWarning("PlayQueueManager", "$playOrder --- $action")
    }

    fun getNext(loop: Boolean?, size: Int, currentIndex: Int): Int {
        // A one-track list always answers 0 and touches no state, not even the history.
        if (size == 1)
            return 0
        //loop:是否循环播放
        create(size)
        if (mode == 1) { //单曲
            // In single mode loop must be non-null or the !! throws; when loop is false, the call
            // falls through to the sequential rule.
            if (loop!!) return if (currentIndex < 0) 0 else currentIndex
        }
        if (mode == 2) { //随机
            log(playOrder[position])
            history += playOrder[position]
            return playOrder[position]
        }
        //顺序播放
        return if (currentIndex == size - 1) {
            0
        } else if (currentIndex < size - 1) {
            currentIndex + 1
        } else
            currentIndex
    }

    //切换到上一首的歌曲索引
    fun getPrevious(size: Int, currentIndex: Int): Int {
        if (size == 1)
            return 0
        if (mode == 0) {
            return if (currentIndex == 0) {
                size - 1
            } else if (currentIndex > 0) {
                currentIndex - 1
            } else
                currentIndex
        }
        if (mode == 1) {
            return if (currentIndex < 0) 0 else currentIndex
        }

        if (mode == 2) {
            // Example: with history [4, 1] and track 1 playing, both entries are removed and 4 is
            // returned. With history [4] alone, 4 is removed and returned.
            position = if (history.size > 0) {
                // The last entry is the track now playing when next chose it; the one before it is
                // the previous track.
                if (history.size > 1 && history[history.lastIndex] == currentIndex) history.removeAt(history.lastIndex)
                history.removeAt(history.lastIndex)
            } else {
                // Without history the queue is walked backwards, wrapping from 0 to size - 1, and
                // the track at that slot is returned.
                if (playOrder.isEmpty()) create(size)
                position--
                if (position < 0) position = size - 1
                playOrder[position]
            }
            log(position)
            return position
        }

        return currentIndex
    }

    fun cycleMode(): Int {
        // Advances 0 to 1, 1 to 2, and 2 back to 0.
        mode = (mode + 1) % 3 //循环顺序、单曲、随机
        return mode
    }

    fun getMode(): Int {
        return mode
    }
}
