/*
 * Drives a background-music control panel whose buttons and two sliders call an AudioMixingManager
 * attached to the given RtcEngine. Clicks and slider releases act on the manager. updatePlayState
 * then reads the manager's loop flag to pick the play or pause icon and to start or stop a
 * one-second Timer. Each timer tick calls updateProgress, which posts a read of the manager's
 * progress onto the seek slider. The panel switches between the main controls and a settings
 * layout.
 */
package com.telvito.birthdayplus.mvvm.bgmusic.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.entity.FileWrap
import com.qmuiteam.qmui.widget.QMUISlider
import com.telvito.birthdayplus.utils.live.AudioMixingManager
import io.agora.rtc.RtcEngine
import java.util.Timer
import java.util.TimerTask

/***
 * BGM播放控制view
 */
class BgBottoomControllerView private constructor(private val context: Context, list: ArrayList<FileWrap>, engine: RtcEngine) :
    View.OnClickListener, QMUISlider.Callback {
    /**
     * Inflated once in init; its root RelativeLayout holds the main controls and ll_setting holds
     * the settings controls.
     */
    val rootView: View
    /**
     * Tracks which of the two layouts showSettings or hideSettings last made visible.
     */
    var isSettingShown = false
        private set
    private var fileList: ArrayList<FileWrap?> = arrayListOf()
    private val audioMixingManager: AudioMixingManager = AudioMixingManager.attach(engine)

    /**
     * Replaced on each restart in updatePlayState; the previous timer is cancelled first, so only
     * one timer ticks.
     */
    var timer: Timer? = null
        private set
    /**
     * Last known seek position, set from the manager in refreshProgress or from a successful seek
     * in onTouchUp.
     */
    private var progress = 0

    companion object Factory {
        /**
         * Always builds with an empty list, so init skips the copy and fileList stays empty until
         * setFileList is called.
         */
        fun create(context: Context, engine: RtcEngine): BgBottoomControllerView {
            return BgBottoomControllerView(context, engine)
        }
    }


    private constructor(context: Context, engine: RtcEngine) : this(context, arrayListOf(), engine)


    init {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        if (!list.isEmpty()) {
            fileList.clear()
            fileList.addAll(list)
        }
        rootView = View.inflate(context, R.layout.layout_bg_bottom_controller_view, null)
        // Every direct child of root except the seek slider gets this as its click listener;
        // tv_bg_volum sits outside that loop and is wired separately.
        for (i in 0 until rootView.findViewById<RelativeLayout>(R.id.root).childCount) {
            if (rootView.findViewById<RelativeLayout>(R.id.root).getChildAt(i).id == R.id.q_slide) continue
            rootView.findViewById<RelativeLayout>(R.id.root).getChildAt(i).setOnClickListener(this)
        }
        rootView.findViewById<TextView>(R.id.tv_bg_volum).setOnClickListener(this)
        rootView.findViewById<QMUISlider>(R.id.q_slide).setCallback(this)

        updateProgress()
        rootView.findViewById<QMUISlider>(R.id.q_slide).setCurrentProgress(progress)
        // The volume slider starts at 40 whatever the manager's current volume is.
        rootView.findViewById<QMUISlider>(R.id.q_slide_sound).setCurrentProgress(40)
        rootView.findViewById<QMUISlider>(R.id.q_slide_sound).setCallback(this)
        // When a track has progress, passing !loop makes updatePlayState recompute loop to its
        // present value, so the icon and timer match the state found at creation.
        if (audioMixingManager.getProgress() > 0)
            updatePlayState(0, !audioMixingManager.loop)
    }

    /**
     * Reads the manager's progress twice, once for the slider and once for the field.
     */
    private fun refreshProgress(view: BgBottoomControllerView) {
        view.rootView.findViewById<QMUISlider>(R.id.q_slide)
            .setCurrentProgress(view.audioMixingManager.getProgress())
        view.progress = view.audioMixingManager.getProgress()
    }


    fun runWithContext(action: (context: Context) -> Unit) {
        // Skips the action when the context is an Activity that is finishing, so no toast or
        // activity start is attempted on it.
        if (context is Activity && context.isFinishing) {
            return
        }
        if (context is Fragment) {
            val activity = (context as Fragment).activity
            if (activity?.isFinishing == true) {
                return
            }
        }
        action(context)
    }

    override fun onTouchDown(slider: QMUISlider?, pressPercent: Int, maxValue: Int, isForUXRestricted: Boolean) {
    }

    override fun onProgressChange(slider: QMUISlider?, movePercent: Int, maxValue: Int, isForUXRestricted: Boolean) {

    }

    override fun onTouchUp(slider: QMUISlider?, touchUpPercent: Int, maxValue: Int) {
        // Only a release acts: q_slide seeks playback and q_slide_sound sets the volume to the
        // released percent.
        when (slider?.id) {
            R.id.q_slide -> {
                // The timer is stopped before seeking so a tick cannot overwrite the slider;
                // updatePlayState(0, true) then sets loop false and starts a fresh timer.
                timer?.cancel()
                // A negative seek result leaves progress unchanged.
                if (audioMixingManager.seekToPercent(touchUpPercent) >= 0) {
                    progress = touchUpPercent
                }
                updatePlayState(0, true)
            }
            R.id.q_slide_sound -> {
                audioMixingManager.setVolume(touchUpPercent)
            }

            else -> {
            }
        }
    }

    override fun onStartMoving(slider: QMUISlider?, startValue: Int, maxValue: Int) {

    }

    override fun onStopMoving(slider: QMUISlider?, stopPercent: Int, maxValue: Int) {
    }

    override fun onLongTouch(slider: QMUISlider?, progress: Int, maxValue: Int) {
    }


    fun showSettings() {
        isSettingShown = true
        rootView.findViewById<LinearLayout>(R.id.ll_setting).visibility = View.VISIBLE
        rootView.findViewById<RelativeLayout>(R.id.root).visibility = View.GONE
    }

    fun hideSettings() {
        isSettingShown = false
        rootView.findViewById<LinearLayout>(R.id.ll_setting).visibility = View.GONE
        rootView.findViewById<RelativeLayout>(R.id.root).visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_forward -> {
                audioMixingManager.skip(true)
                updatePlayState(0, true)
            }

            R.id.iv_rewind -> {
                audioMixingManager.skip(false)
                updatePlayState(0, true)
            }

            R.id.iv_pause -> {
                // Loop true means playback is stopped or paused. At progress 0 it skips to the
                // next track, otherwise it resumes; with loop false it pauses. Example: pause()
                // returning 0 gives updatePlayState(0, false), so loop becomes true and the play
                // icon shows; a negative result keeps loop false.
                if (audioMixingManager.loop) {
                    if (audioMixingManager.getProgress() == 0) {
                        audioMixingManager.skip(true)
                        updatePlayState(0, true)
                    } else {
                        updatePlayState(audioMixingManager.resume(), audioMixingManager.loop)
                    }
                } else {
                    updatePlayState(audioMixingManager.pause(), audioMixingManager.loop)
                }
            }

            R.id.iv_pin -> {
                runWithContext {
                    it.startActivity(Intent(it, AddLocalMusicActivity::class.java))
                }
            }

            R.id.iv_tb -> {
                showSettings()
            }

            R.id.iv_mode -> {
                audioMixingManager.switchPlayMode()
                rootView.findViewById<ImageView>(R.id.iv_mode).setImageResource(
                    when (audioMixingManager.getPlayMode()) {
                        0 -> R.drawable.ic_loop_all
                        1 -> R.drawable.ic_random
                        2 -> R.drawable.ic_loop_once
                        else -> R.drawable.ic_loop_all
                    }
                )
            }

            R.id.tv_bg_volum -> {
                hideSettings()
            }
        }
    }

    fun setFileList(value: ArrayList<FileWrap?>) {
        // The same list object is shared with the manager, cast to its non-null element type; if
        // the manager then counts no local files, playback stops.
        fileList = value
        @Suppress("UNCHECKED_CAST")
        audioMixingManager.fileList = value as ArrayList<FileWrap>
        if (audioMixingManager.countLocalFiles() == 0) {
            audioMixingManager.stop()
        }
    }

    fun resetPlayback() {
        audioMixingManager.stop()
        updatePlayState(0, false)
        rootView.findViewById<QMUISlider>(R.id.q_slide).setCurrentProgress(0)
    }

    fun onFileRemoved(index: Int) {
        // Only removing the track at the manager's currentIndex stops playback and resets the
        // slider.
        if (index == audioMixingManager.currentIndex) {
            audioMixingManager.stop()
            updatePlayState(0, false)
            rootView.findViewById<QMUISlider>(R.id.q_slide).setCurrentProgress(0)
        }
    }

    fun playFile(index: Int) {
        audioMixingManager.play(index)
        updatePlayState(0, true)
    }


    fun updateProgress() {
        // Timer ticks run off the UI thread; posting to the slider moves the refresh onto the UI
        // thread.
        rootView.findViewById<QMUISlider>(R.id.q_slide).post {
            refreshProgress(this)
        }
    }

    fun updatePlayState(position: Int, isPause: Boolean) {
        // With no local files, any running timer is cancelled, only the play icon is set and no
        // timer is started.
        if (audioMixingManager.countLocalFiles() == 0) {
            timer?.cancel()
            audioMixingManager.loop = false
            rootView.findViewById<AppCompatImageView>(R.id.iv_pause).setImageResource(R.drawable.ic_music_play)
            return
        }
        // A negative position is a failed operation: it shows a toast with the code and sets loop
        // to isPause; otherwise loop is !isPause. Example: (0, true) gives loop false, which
        // starts the timer and shows the pause icon; (-3, true) toasts -3 and gives loop true with
        // the play icon.
        audioMixingManager.loop = when {
            position < 0 -> {
                runWithContext {
                    Toast.makeText(it, "操作失败:$position", Toast.LENGTH_SHORT).show()
                }
                isPause
            }
            else -> {
                !isPause
            }
        }
        val iv_pause = rootView.findViewById<AppCompatImageView>(R.id.iv_pause)
        if (audioMixingManager.loop) {
            timer?.cancel()
            iv_pause.setImageResource(R.drawable.ic_music_play)
        } else {
            timer?.cancel()
            timer = Timer()
            // The first tick comes after 1000 ms and then every 1000 ms, each calling
            // updateProgress.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    updateProgress()
                }
            }, 1000, 1000)
            iv_pause.setImageResource(R.drawable.ic_music_pause)
        }
    }
}
