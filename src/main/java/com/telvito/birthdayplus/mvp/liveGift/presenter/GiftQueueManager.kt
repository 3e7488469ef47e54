/*
 * Shows queued gift events one at a time as animated rows inside a ViewGroup, each followed by a
 * full-screen SVGA animation. enqueue adds items under a lock; start installs the layout
 * transition and starts two loops on one Handler: message 1 runs showNextGift, which binds and
 * adds a row and then plays the gift's SVGA file, and message 2 removes rows older than five
 * seconds, once a second. The next gift is requested only when the SVGA finishes or fails, or by a
 * timed poll while the queue is empty. Rows carry their creation time in their tag, and
 * showNextGift drops the oldest row when three are attached.
 */
package com.telvito.birthdayplus.mvp.liveGift.presenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.Keyframe
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.netease.nim.uikit.common.constant.StaticCache
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.entity.MarkNickName
import com.telvito.birthdayplus.mvp.liveGift.model.GiftQueueItemBean
import com.telvito.birthdayplus.utils.BirthdayUtils
import com.telvito.birthdayplus.view.SixTextView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import de.hdodenhof.circleimageview.CircleImageView

import java.net.URL
import java.util.LinkedList

import org.jetbrains.anko.runOnUiThread
import org.litepal.LitePal

/**
 * The Handler below takes the Looper of the thread that constructs this object, so all queued work
 * runs on that thread.
 */
class GiftQueueManager(val viewGroup: ViewGroup) {
    /**
     * FIFO of pending gifts; enqueue and showNextGift touch it inside synchronized(this).
     */
    private val queue = LinkedList<GiftQueueItemBean>()
    var itemView: View? = null
        private set
    /**
     * Both loops run through this callback: what 1 shows the next gift and what 2 prunes old rows;
     * the lambda's this is the manager, so it locks on the same monitor as enqueue.
     */
    private val handler = Handler(Handler.Callback {
        when (it.what) {
            // If showing throws, the display loop is rescheduled instead of stopping.
            1 -> try {
                showNextGift()
            } catch (e: Exception) {
                e.toString()
                scheduleNext()
            }
            2 -> synchronized(this) {
                val childCount = viewGroup.childCount
                for (i in 0 until childCount) {
                    val view = viewGroup.getChildAt(i)
                    // Age comes from the millisecond tag set in bindGiftView; e.g. tag 10000 and
                    // now 15200 gives 5200, which is at least 5000, so that row is removed.
                    val timestamp = System.currentTimeMillis() - view.tag.toString().toLong()
                    if (timestamp >= 5000) {
                        try {
                            viewGroup.removeViewAt(i)
                            // Only one row is removed per tick, since removal shifts the indices;
                            // other old rows wait for the next tick one second later.
                            break
                        } catch (e: Exception) {
                            e.toString()
                        }
                    }
                }
                // Rescheduled on every pass, so cleanup keeps running once per second until
                // cancelPending.
                scheduleCleanup()
            }
        }
        false
    })
    /**
     * Supplied from outside; while it is null playSvgaGift plays nothing.
     */
    var svgaView: SVGAImageView? = null
    private val transition = LayoutTransition()
    /**
     * When true, tv_give gets the viewer wording and the fan level badge is shown or hidden; when
     * false, tv_give gets the host wording.
     */
    var giftToViewer = false

    init {
        // One item view is inflated here; a fresh one replaces it whenever the previous one is
        // still attached.
        itemView = LayoutInflater.from(viewGroup.context).inflate(2131493503, null, false)
    }

    /**
     * 启动礼物队列
     */
    fun start() {
        if (viewGroup.context == null) {
            return
        }
        // The transition is installed before the first row is added so that additions and removals
        // animate.
        setupLayoutTransition()
        // Starts the display loop at once and the cleanup loop one second later; each call posts
        // its own messages, so a second call runs a second chain of each.
        requestShow()
        scheduleCleanup()
    }

    /**
     * 将新礼物加入队列
     */
    fun enqueue(giftQueueItemBean: GiftQueueItemBean) {
        synchronized(this) {
            // Only queues the item; the display loop picks it up on its next poll or after the
            // current SVGA ends.
            queue.offer(giftQueueItemBean)
        }
    }

    fun cancelPending() {
        // Drops every pending message and runnable, which halts both loops and any delayed SVGA
        // start; an SVGA already playing can still call scheduleNext when it finishes and restart
        // the display loop, but not cleanup.
        handler.removeCallbacksAndMessages(null)
    }

    /*** 显示下一个礼物动画 ***/
    fun showNextGift() {
        if (viewGroup.context == null) {
            return
        }
        synchronized(this) {
            //没有礼物，定时操作
            if (queue.size == 0) {
                // With an empty queue this only schedules the next poll; poll below then returns
                // null and nothing is shown.
                scheduleNext()
            }
            // Removing the oldest row first keeps this path from adding a fourth row; it also runs
            // when the queue is empty.
            if (viewGroup.childCount == 3) {
                viewGroup.removeViewAt(0)
            }
            val giftQueueItemBean = queue.poll()
            if (giftQueueItemBean != null) {
                // A View can have only one parent, so while the last row is still attached a
                // freshly inflated view is needed.
                if (itemView == null || itemView?.parent != null) {
                    itemView = LayoutInflater.from(viewGroup.context).inflate(2131493503, null)
                }
                itemView?.let {
                    bindGiftView(it, giftQueueItemBean)
                }
                try {
                    // The SVGA starts one second after the row is bound; the next gift then waits
                    // for that SVGA to finish or fail.
                    handler.postDelayed({ playSvgaGift(giftQueueItemBean) }, 1000)
                } catch (e: Exception) {
                    e.toString()
                    scheduleNext()
                }
            }
        }
    }

    private fun bindGiftView(view: View, bean: GiftQueueItemBean) {
        if (giftToViewer) {
            view.findViewById<TextView>(R.id.tv_give).text = "送给您"
            if (bean.user.user_consumption_level > 0) {
                view.findViewById<SixTextView>(R.id.v_fans_level_gift).visibility = View.VISIBLE
                view.findViewById<SixTextView>(R.id.v_fans_level_gift).text = "" + bean.user.user_consumption_level
            } else {
                view.findViewById<SixTextView>(R.id.v_fans_level_gift).visibility = View.GONE
            }
        } else {
            view.findViewById<TextView>(R.id.tv_give).text = "送给主播"
        }
        // Creation time in milliseconds; the cleanup message parses it back to decide when the row
        // is five seconds old.
        view.tag = System.currentTimeMillis()
        Glide.with(viewGroup.context).asDrawable().load(bean.user.avatar).dontAnimate().centerCrop().into(view.findViewById<CircleImageView>(R.id.civ_avatar))
        Glide.with(viewGroup.context).asDrawable().load(bean.gift.imageUrl).dontAnimate().centerCrop().into(view.findViewById<ImageView>(R.id.iv_gift))
        view.findViewById<TextView>(R.id.tv_count).text = "" + bean.gift.count
        view.findViewById<TextView>(R.id.tv_name).text = bean.user.nickname
        // On the chat page, for senders other than the logged-in user, a locally stored remark
        // name replaces the nickname; the row is then added inside the async callback, after the
        // lookup, rather than right away.
        if (BirthdayUtils.isChatPage() && bean.user.uid != StaticCache.voiceLoginInfo?.rtm_uid) {
            LitePal.where("useId = ?", bean.user.uid.toString()).findAsync(MarkNickName::class.java).listen {
                if (it.size > 0) {
                    val markNickName = it[0] as? MarkNickName
                    if (markNickName != null && !TextUtils.isEmpty(markNickName.nickname)) {
                        viewGroup.context.runOnUiThread {
                            view.findViewById<TextView>(R.id.tv_name).text = markNickName.nickname
                        }
                    }
                }
                // Added whether or not a remark name was found.
                viewGroup.addView(view)
            }
        } else {
            viewGroup.addView(view)
        }
        // Scale pulses from 1 to 1.2 and back while rotation swings from -15 to 15 degrees, over
        // 500 ms; the same holders drive both the gift icon and the count.
        val pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f, 1f)
        val pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f, 1f)
        val pvhRotation = PropertyValuesHolder.ofFloat("rotation", -15f, 0f, 15f, 0f)
        val objPlusGift = ObjectAnimator.ofPropertyValuesHolder(view.findViewById<ImageView>(R.id.iv_gift), pvhScaleX, pvhScaleY, pvhRotation).setDuration(500)
        val objPlusCount = ObjectAnimator.ofPropertyValuesHolder(view.findViewById<TextView>(R.id.tv_count), pvhScaleX, pvhScaleY, pvhRotation).setDuration(500)
        objPlusGift.start()
        objPlusCount.start()
    }

    private fun playSvgaGift(bean: GiftQueueItemBean) {
        svgaView?.let { svgIvIt ->
            if (svgIvIt.context == null) {
                return
            }
            svgIvIt.visibility = View.VISIBLE
            val parser = SVGAParser(svgIvIt.context)
            try {
                // If svgaView is null, no scheduleNext runs here, so the loop waits for no
                // callback.
                parser.decodeFromURL(URL(bean.gift.svgaUrl), object : SVGAParser.ParseCompletion {
                    // A failed decode hides the player and keeps the display loop going.
                    override fun onError() {
                        svgIvIt.visibility = View.GONE
                        scheduleNext()
                    }

                    // On success the parsed entity goes to startSvga, and the loop resumes from
                    // SvgaCallback.onFinished.
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        startSvga(svgIvIt, videoItem)
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
                svgIvIt.visibility = View.GONE
                scheduleNext()
            }
        }
    }

    /*** 安排下一个Runnable 当队列为空时，以较长的间隔轮询队列 ***/
    private fun scheduleNext() {
        // Shorter delay when the backlog is long: 3 queued gives 1000 ms, 10 or more gives 500 ms.
        if (queue.size < 10) {
            handler.postDelayed({ requestShow() }, 1000)
        } else {
            handler.postDelayed({ requestShow() }, 500)
        }
    }

    /*** 礼物展示 ***/
    private fun requestShow() {
        // Sends what 1 with no delay, so showNextGift runs on the handler's thread at its next
        // turn.
        handler.sendEmptyMessage(1)
    }

    /*** 安排下次清理 1s后移除已展示超过5s的视图 ***/
    private fun scheduleCleanup() {
        // what 2 after one second; the handler posts it again after each cleanup pass.
        handler.sendEmptyMessageDelayed(2, 1000)
    }

    // 播放SVGA动画
    private fun startSvga(view: SVGAImageView, entity: SVGAVideoEntity) {
        val drawable = SVGADrawable(entity)
        view.setImageDrawable(drawable)
        view.startAnimation()
        // This callback is the only place where a played SVGA schedules the next gift.
        view.setCallback(SvgaCallback(view, this))
    }

    /**
     * Holds the manager so that onFinished can call its private scheduleNext.
     */
    private class SvgaCallback(val view: SVGAImageView, private val manager: GiftQueueManager) : SVGACallback {
        override fun onStep(frame: Int, percentage: Double) {

        }

        /**
         * Only onFinished schedules the next gift; onPause just hides the view.
         */
        override fun onPause() {
            view.stopAnimation()
            view.visibility = View.GONE
        }

        override fun onFinished() {
            view.stopAnimation()
            view.visibility = View.GONE
            manager.scheduleNext()
        }
    }

    private fun setupLayoutTransition() {
        // Siblings that shift when a row is added or removed start their change animations 100 ms
        // apart.
        transition.setStagger(LayoutTransition.CHANGE_APPEARING, 100)
        transition.setStagger(LayoutTransition.CHANGE_DISAPPEARING, 100)
        // Any failure while building animators is ignored, so the transition is still installed
        // with whatever animators were already set.
        try {
            buildTransitionAnimators()
        } catch (e: Exception) {
        }
        viewGroup.layoutTransition = transition
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun buildTransitionAnimators() {
        val left = "left"
        val top = "top"
        val right = "right"
        val bottom = "bottom"
        val pvhLeft = PropertyValuesHolder.ofInt(left, 0, 1)
        val pvhTop = PropertyValuesHolder.ofInt(top, 0, 1)
        val pvhRight = PropertyValuesHolder.ofInt(right, 0, 1)
        val pvhBottom = PropertyValuesHolder.ofInt(bottom, 0, 1)
        val pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f, 1f)
        val pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f, 1f)
        val disappearKeyframes = listOf(
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.9999f, 360f),
                Keyframe.ofFloat(1f, 0f)
        )
        val pvhRotation = PropertyValuesHolder.ofKeyframe("rotation", *disappearKeyframes.toTypedArray())
        // LayoutTransition runs a copy of this animator on each shifted child, which is why
        // ScaleResetListener can cast the target to View; siblings shrink to 0 and grow back while
        // they move.
        val changeOut = ObjectAnimator.ofPropertyValuesHolder(this, pvhLeft, pvhTop, pvhRight, pvhBottom, pvhScaleX, pvhScaleY).setDuration(transition.getDuration(LayoutTransition.CHANGE_APPEARING))
        transition.setAnimator(LayoutTransition.CHANGE_APPEARING, changeOut)
        changeOut.addListener(ScaleResetListener())
        val changeIn = ObjectAnimator.ofPropertyValuesHolder(this, pvhLeft, pvhTop, pvhRight, pvhBottom, pvhRotation).setDuration(transition.getDuration(LayoutTransition.CHANGE_DISAPPEARING))
        changeIn.addListener(RotationResetListener())
        // Replaces the itemView inflated in init; with no parent given, inflate leaves
        // layoutParams null, so the width falls back to BirthdayUtils.dipToPx of 250.
        this.itemView = LayoutInflater.from(viewGroup.context).inflate(2131493503, null, false)
        val width = this.itemView?.layoutParams?.width ?: BirthdayUtils.dipToPx(viewGroup.context, 250f)
        // New rows slide in from one row width to the left; LayoutTransition supplies the target
        // for each added view.
        val appear = ObjectAnimator.ofFloat(null,
                "translationX", (-width).toFloat(), 0f)
                .setDuration(transition.getDuration(LayoutTransition.APPEARING))
        val pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        val pvhTranslationX = PropertyValuesHolder.ofFloat("translationX", (-width).toFloat(), 0f)
        transition.setAnimator(LayoutTransition.APPEARING, appear)
        appear.addListener(AppearListener())
        // Removed rows slide right by the same width and slow down as they go.
        var disappear = ObjectAnimator.ofFloat(null,
                "translationX", 0f, width.toFloat())
                .setDuration(transition.getDuration(LayoutTransition.DISAPPEARING))
        disappear.interpolator = DecelerateInterpolator()
        transition.setAnimator(LayoutTransition.DISAPPEARING, disappear)
        disappear.addListener(DisappearListener())
    }

    /**
     * Returns the shifted view to full scale when its change animation ends.
     */
    private class ScaleResetListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            ((animation as ObjectAnimator).target as View).apply {
                scaleX = 1f
                scaleY = 1f
            }
        }
    }

    private class RotationResetListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            ((animation as ObjectAnimator).target as View).apply {
                rotation = 0f
            }
        }
    }

    private class AppearListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
        }
    }

    private class DisappearListener : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
        }
    }
}
