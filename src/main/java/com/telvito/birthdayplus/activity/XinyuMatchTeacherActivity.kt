/*
 * Runs a timed matching screen that fetches one recommended teacher for the current page, then
 * shows that teacher's card with avatar, specialties, voice clip, rating mark, follow toggle and
 * action link. The filterUsers request runs alongside a dot animation and three staged timers on
 * one main-thread handler. The reply and the timers both call checkMatchResult, which shows
 * failure as soon as an error reply arrives but shows success only after the 1500 ms stage. Round
 * state lives in shared flags, and resetMatch clears those flags and cancels every pending
 * callback before a retry or the next page starts. A separate welfare value, fetched on each
 * resume and also received through EventTracker, closes the page when little time is left, and a
 * single reused MediaPlayer plays the clip until destroyData releases it.
 */
package com.telvito.birthdayplus.activity

import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.telvito.birthdayplus.HomepageActivity
import com.telvito.birthdayplus.LoginActivity
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.ChatWelfareResp
import com.telvito.birthdayplus.api.FilterUserResp
import com.telvito.birthdayplus.utils.AppConfig
import com.telvito.birthdayplus.utils.EventTracker
import com.telvito.birthdayplus.view.FlowLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import de.hdodenhof.circleimageview.CircleImageView

import callback.ApiCallback

import app.rxutil.ViewClicks

import statusbar.StatusBarUtils

import presenter.TeacherPresenter

class XinyuMatchTeacherActivity : BaseMVPActivity<TeacherPresenter>() {

    /**
     * The matched teacher for the current round, null until a usable reply arrives and cleared by
     * resetMatch; the follow, homepage, audio and link actions all read it.
     */
    private var item: FilterUserResp.Item? = null
    /**
     * Page index sent to filterUsers; only nextRecommendation advances it, so retryMatch asks for
     * the same page again.
     */
    private var page = 0
    /**
     * Set once the filterUsers reply, success or error, has come back; checkMatchResult does
     * nothing until then.
     */
    private var loaded = false
    private var errorMessage: String? = null
    /**
     * filterReady flips at the 500 ms stage and ratingReady at 1500 ms; together they bound the
     * window in which refreshFilterHint may show the specialty line.
     */
    private var ratingReady = false
    private var filterReady = false
    /**
     * Keeps the success text and the delayed card from being shown twice, since both the reply and
     * the rating timer call checkMatchResult.
     */
    private var successShown = false
    /**
     * Checked inside dotsRunnable, so a run that was already dequeued still stops after
     * stopDotsAnimation.
     */
    private var dotsRunning = false
    private var mediaPlayer: MediaPlayer? = null
    private var audioAnimation: AnimationDrawable? = null
    /**
     * Blocks a second follow request while one is in flight; both callbacks and the exception path
     * clear it.
     */
    private var requesting = false
    /**
     * The timers, the dot animation and the delayed card all share this handler, so
     * removeCallbacksAndMessages(null) cancels a whole matching round in one call.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var dotCount = 1

    /**
     * Repaints the status line with one to four dots and reposts itself every 300 ms; dotCount
     * runs 1, 2, 3, 4, then wraps back to 1.
     */
    private val dotsRunnable = object : Runnable {
        override fun run() {
            if (!dotsRunning || isFinishing) return
            val dots = StringBuilder()
            for (i in 0 until dotCount) dots.append(".")
            findViewById<TextView>(R.id.tv_match_status).text = "智能匹配中$dots"
            dotCount = if (dotCount >= 4) 1 else dotCount + 1
            handler.postDelayed(this, 300)
        }
    }

    /**
     * Click wiring and the welfare observer are set up before startMatching begins the first round
     * with page 0.
     */
    override fun initData(b: Bundle?) {
        isDarkTheme = false
        isContentToStatusBar = true
        StatusBarUtils.setup(this)
        bindClickListeners()
        observeChatWelfare()
        startMatching()
    }

    override fun onResume() {
        super.onResume()
        // Fetches welfare again on every resume, so coming back to the page can close it if the
        // remaining time has dropped.
        loadChatWelfare()
    }

    private fun bindClickListeners() {
        // The close icon and the outside area both just finish the page.
        ViewClicks.throttledClicks(findViewById(R.id.iv_match_close)).subscribe { finish() }
        ViewClicks.throttledClicks(findViewById(R.id.v_match_outside)).subscribe { finish() }
        ViewClicks.throttledClicks(findViewById<QMUIRoundButton>(R.id.bt_teacher_action)).subscribe { openButtonLink() }
        // Avatar, name and follow use plain listeners, while the other controls go through
        // ViewClicks.throttledClicks.
        findViewById<FrameLayout>(R.id.fl_teacher_avatar).setOnClickListener { openTeacherHomepage() }
        findViewById<LinearLayout>(R.id.ll_teacher_name).setOnClickListener { openTeacherHomepage() }
        ViewClicks.throttledClicks(findViewById<LinearLayout>(R.id.ll_teacher_audio)).subscribe { playAudio() }
        findViewById<TextView>(R.id.tv_teacher_follow).setOnClickListener { toggleFollow() }
        // ORs in the underline flag so the view's other paint flags are kept.
        findViewById<TextView>(R.id.tv_change_teacher).paintFlags =
            findViewById<TextView>(R.id.tv_change_teacher).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        ViewClicks.throttledClicks(findViewById<LinearLayout>(R.id.ll_change_teacher)).subscribe { nextRecommendation() }
        ViewClicks.throttledClicks(findViewById<QMUIRoundButton>(R.id.bt_match_retry)).subscribe { retryMatch() }
    }

    override fun createPresenter(): TeacherPresenter? = null

    override fun getLayoutResId(): Int = 2131493027

    private fun startMatching() {
        // The request runs in parallel with three timers: the specialty hint may appear at 500 ms,
        // the rating text replaces it at 1000 ms, and success is allowed at 1500 ms, so even a
        // fast reply waits for the 1500 ms stage.
        startDotsAnimation()
        requestTeacher()
        handler.postDelayed({ onFilterTimeout() }, 500)
        handler.postDelayed({ showRatingStatus() }, 1000)
        handler.postDelayed({ onRatingTimeout() }, 1500)
    }

    private fun requestTeacher() {
        BirthdayApi.filterUsers(page, object : ApiCallback<FilterUserResp> {
            override fun onPreExecute() = Unit

            override fun onException(e: BirthdayPlusException?) {
                // Replies that arrive while the page is finishing are dropped.
                if (isFinishing) return
                loaded = true
                // Uses a fixed failure message when the exception or its message is null or empty.
                errorMessage = if (e?.message.isNullOrEmpty()) "匹配失败，请稍后重试" else e?.message ?: ""
                checkMatchResult()
            }

            override fun onComplete(status: Int, resp: FilterUserResp?) {
                if (isFinishing) return
                loaded = true
                val loadedItem = resp?.item
                // Keeps the reply item only if it has a raw nickname, or a usable label or avatar
                // after trimNonEmpty; otherwise item stays null and the round fails with the
                // no-teacher message.
                item = loadedItem?.takeIf {
                    !it.nickname.isNullOrEmpty() || trimNonEmpty(it.label).isNotEmpty() || trimNonEmpty(it.avatar).isNotEmpty()
                }
                if (item == null) errorMessage = "暂无匹配老师"
                // Called here as well as from onFilterTimeout, so the hint appears after whichever
                // of the two comes later.
                refreshFilterHint()
                checkMatchResult()
            }
        })
    }

    private fun loadChatWelfare() {
        BirthdayApi.getChatReward(object : ApiCallback<ChatWelfareResp> {
            override fun onPreExecute() = Unit

            override fun onException(e: BirthdayPlusException?) = Unit

            override fun onComplete(status: Int, resp: ChatWelfareResp?) {
                onWelfareLoaded(resp)
            }
        })
    }

    private fun observeChatWelfare() {
        // Welfare updates delivered through EventTracker under this key take the same path as the
        // fetch in loadChatWelfare, with this activity passed as the owner.
        EventTracker.observe(ChatWelfareResp::class.java, "ChatWelfareResp", this) { resp: ChatWelfareResp ->
            onWelfareLoaded(resp)
        }
    }

    // Closes the page once less than five minutes of welfare time are left.
    private fun onWelfareLoaded(resp: ChatWelfareResp?) {
        if (isFinishing) return
        // For example, leftSeconds 299 gives 4 and closes the page, while 300 gives 5 and leaves
        // it open; a null response does nothing.
        if (resp != null && resp.leftSeconds / 60 < 5) {
            finish()
        }
    }

    private fun refreshFilterHint() {
        // Shows only after the 500 ms stage and before the 1500 ms stage, and only once a teacher
        // with specialty text is known.
        if (!filterReady || ratingReady) return
        val currentItem = item ?: return
        val specialty = matchSpecialtyText(currentItem)
        if (TextUtils.isEmpty(specialty)) return
        val currentText = findViewById<TextView>(R.id.tv_match_status).text?.toString().orEmpty()
        // Skips when the rating text or the success text is already showing, so a late reply
        // cannot move the status line backwards.
        if (currentText.contains("正在匹配评价最高") || currentText.contains("匹配成功")) return
        // Stops the dots first so the runnable does not overwrite this line on its next tick.
        stopDotsAnimation()
        findViewById<TextView>(R.id.tv_match_status).text = "正在筛选擅长${specialty}的老师..."
    }

    private fun onFilterTimeout() {
        if (isFinishing) return
        filterReady = true
        refreshFilterHint()
    }

    private fun showRatingStatus() {
        if (isFinishing) return
        // At 1000 ms this overwrites whatever the status line holds, including the specialty hint.
        stopDotsAnimation()
        findViewById<TextView>(R.id.tv_match_status).text = "正在匹配评价最高的老师..."
    }

    private fun onRatingTimeout() {
        if (isFinishing) return
        ratingReady = true
        checkMatchResult()
    }

    private fun checkMatchResult() {
        // Called from both reply callbacks and from onRatingTimeout; before the reply arrives it
        // returns without doing anything.
        if (isFinishing || !loaded) return
        if (!TextUtils.isEmpty(errorMessage) || item == null) {
            // Any failure cancels the dot animation and all pending timers at once, so the rating
            // text and the success check never run after it.
            handler.removeCallbacksAndMessages(null)
            showMatchFailed()
            return
        }
        // With a good reply before 1500 ms this returns and leaves the work to onRatingTimeout,
        // and successShown stops the second caller from repeating it.
        if (!ratingReady || successShown) return
        successShown = true
        stopDotsAnimation()
        findViewById<TextView>(R.id.tv_match_status).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_match_status).text = "匹配成功！"
        findViewById<QMUIRoundButton>(R.id.bt_match_retry).visibility = View.GONE
        // The card replaces the success text 500 ms later, and item is read again when the
        // callback runs.
        handler.postDelayed({
            if (isFinishing) return@postDelayed
            val currentItem = item ?: return@postDelayed
            showTeacherCard(currentItem)
        }, 500)
    }

    private fun showTeacherCard(currentItem: FilterUserResp.Item) {
        // All binding sits in one try, so an exception partway through leaves the later sections
        // untouched and only prints the trace.
        try {
            findViewById<ImageView>(R.id.iv_match_illustration).visibility = View.GONE
            findViewById<TextView>(R.id.tv_match_status).visibility = View.GONE
            findViewById<QMUIRoundButton>(R.id.bt_match_retry).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_teacher_card).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_match_title).text = "为您匹配了1位老师"
            // Collapses the sheet to wrap its content for the card, while the matching and failure
            // states use the percentage height.
            setSheetExpanded(false)
            loadAvatar(trimNonEmpty(currentItem.avatar))
            findViewById<TextView>(R.id.tv_teacher_name).text = trimNonEmpty(currentItem.label)
            // followingCnt == 1 shows the status view, whereas followerCnt == 1 is read as already
            // followed for the button.
            findViewById<TextView>(R.id.tv_teacher_status).visibility =
                if (currentItem.followingCnt == 1) View.VISIBLE else View.GONE
            // The follow button is hidden without a nickname because toggleFollow uses the
            // nickname as the teacher id.
            findViewById<TextView>(R.id.tv_teacher_follow).visibility =
                if (trimNonEmpty(currentItem.nickname).isNotEmpty()) View.VISIBLE else View.GONE
            updateFollowButton(currentItem.followerCnt == 1)
            findViewById<TextView>(R.id.tv_teacher_follow).bringToFront()
            bindSpecialties(currentItem)
            bindAudio(currentItem.audio)
            bindReason(trimNonEmpty(currentItem.imgUrl))
            bindMark(currentItem.realMark)
            bindActionButton(currentItem.button)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadAvatar(avatar: String) {
        try {
            // Skips the Glide load while the activity is finishing.
            if (isFinishing) return
            if (TextUtils.isEmpty(avatar)) {
                findViewById<CircleImageView>(R.id.iv_teacher_avatar).setImageResource(com.netease.nim.uikit.R.drawable.default_avator)
                return
            }
            // Shows the default drawable while the image loads, and the catch below falls back to
            // the same drawable.
            Glide.with(this)
                .load(avatar)
                .placeholder(com.netease.nim.uikit.R.drawable.default_avator)
                .placeholder(com.netease.nim.uikit.R.drawable.default_avator)
                .into(findViewById<CircleImageView>(R.id.iv_teacher_avatar))
        } catch (e: Exception) {
            findViewById<CircleImageView>(R.id.iv_teacher_avatar).setImageResource(com.netease.nim.uikit.R.drawable.default_avator)
        }
    }

    private fun setSheetExpanded(expanded: Boolean) {
        try {
            // Returns quietly if the sheet's params are not ConstraintLayout params.
            val params = findViewById<ConstraintLayout>(R.id.cl_match_sheet).layoutParams as? ConstraintLayout.LayoutParams ?: return
            if (expanded) {
                // A height of 0 lets the constraint percentage apply, so the sheet takes 0.664 of
                // its parent's height; the collapsed branch uses wrap content with a percentage of
                // 0.
                params.height = 0
                params.matchConstraintPercentHeight = 0.664f
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                params.matchConstraintPercentHeight = 0f
            }
            findViewById<ConstraintLayout>(R.id.cl_match_sheet).layoutParams = params
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun bindSpecialties(currentItem: FilterUserResp.Item) {
        // Clears chips left from an earlier round before adding new ones.
        findViewById<FlowLayout>(R.id.fl_teacher_specialties).removeAllViews()
        val specialties = currentItem.specialties.orEmpty()
            .mapNotNull { trimNonEmpty(it.name).takeIf { name -> !TextUtils.isEmpty(name) } }
            .toMutableList()
        // Used only when no specialty name survives trimming, in which case the fallback can only
        // be the sign.
        val fallback = matchSpecialtyText(currentItem)
        if (specialties.isEmpty() && !TextUtils.isEmpty(fallback)) specialties.add(fallback)
        if (specialties.isEmpty()) {
            findViewById<FlowLayout>(R.id.fl_teacher_specialties).visibility = View.GONE
            return
        }
        findViewById<FlowLayout>(R.id.fl_teacher_specialties).visibility = View.VISIBLE
        // The paddings, 10 dp horizontal and 5 dp vertical, are computed once and shared by every
        // chip.
        val paddingH = AppConfig.dipToPx(this, 10f)
        val paddingV = AppConfig.dipToPx(this, 5f)
        specialties.forEach { name ->
            val text = TextView(this)
            text.text = name
            text.textSize = 12f
            text.setTextColor(resources.getColor(2131100178))
            text.gravity = Gravity.CENTER
            text.includeFontPadding = false
            text.setBackgroundResource(2131231039)
            text.setPadding(paddingH, paddingV, paddingH, paddingV)
            findViewById<FlowLayout>(R.id.fl_teacher_specialties).addView(text)
        }
    }

    private fun matchSpecialtyText(currentItem: FilterUserResp.Item): String {
        // Prefers the trimmed sign, then the first usable specialty name, then empty; an empty
        // result makes refreshFilterHint skip the hint.
        val sign = trimNonEmpty(currentItem.sign)
        if (!TextUtils.isEmpty(sign)) return sign
        return currentItem.specialties.orEmpty()
            .mapNotNull { trimNonEmpty(it.name).takeIf { name -> !TextUtils.isEmpty(name) } }
            .firstOrNull()
            .orEmpty()
    }

    private fun updateFollowButton(followed: Boolean) {
        if (followed) {
            findViewById<TextView>(R.id.tv_teacher_follow).text = "已关注"
            findViewById<TextView>(R.id.tv_teacher_follow).setTextColor(resources.getColor(com.netease.nim.uikit.R.color.color_999999))
            findViewById<TextView>(R.id.tv_teacher_follow).setBackgroundResource(2131231036)
        } else {
            findViewById<TextView>(R.id.tv_teacher_follow).text = "关注"
            findViewById<TextView>(R.id.tv_teacher_follow).setTextColor(resources.getColor(2131100001))
            findViewById<TextView>(R.id.tv_teacher_follow).setBackgroundResource(2131231035)
        }
    }

    private fun bindReason(reason: String) {
        // The reason line shows the item's trimmed imgUrl field as text and is hidden when that is
        // blank.
        if (TextUtils.isEmpty(reason)) {
            findViewById<LinearLayout>(R.id.ll_teacher_reason).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_teacher_reason).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_teacher_reason).text = reason
        }
    }

    private fun bindAudio(currentItem: FilterUserResp.Audio?) {
        val audioUrl = trimNonEmpty(currentItem?.url)
        // Hidden when there is no audio object or its URL is blank.
        if (currentItem == null || TextUtils.isEmpty(audioUrl)) {
            findViewById<LinearLayout>(R.id.ll_teacher_audio).visibility = View.GONE
            return
        }
        findViewById<LinearLayout>(R.id.ll_teacher_audio).visibility = View.VISIBLE
        val duration = currentItem.duration
        // For example, a duration of 15 shows 15s, while zero or a negative value hides the label.
        findViewById<TextView>(R.id.tv_teacher_audio).text = if (duration > 0) "${duration}s" else ""
        findViewById<TextView>(R.id.tv_teacher_audio).visibility = if (duration > 0) View.VISIBLE else View.GONE
        // Resets the action label so each new card starts in the play state.
        findViewById<TextView>(R.id.tv_teacher_audio_action).text = "点击播放"
    }

    private fun bindMark(currentItem: FilterUserResp.RealMark?) {
        val title = trimNonEmpty(currentItem?.title)
        val subtitle = trimNonEmpty(currentItem?.subtitle)
        val level = currentItem?.level ?: 0
        // The block hides only when there is no mark, or when the title and subtitle are both
        // blank and level is 0 or less.
        if (currentItem == null || (TextUtils.isEmpty(title) && TextUtils.isEmpty(subtitle) && level <= 0)) {
            findViewById<LinearLayout>(R.id.ll_teacher_mark).visibility = View.GONE
            return
        }
        findViewById<LinearLayout>(R.id.ll_teacher_mark).visibility = View.VISIBLE
        if (TextUtils.isEmpty(title)) {
            findViewById<TextView>(R.id.tv_teacher_mark).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_teacher_mark).visibility = View.VISIBLE
            // Wraps the title in ASCII quotes unless it already contains an ASCII quote or the
            // curly opening quote; for example, 好 becomes "好".
            findViewById<TextView>(R.id.tv_teacher_mark).text = if (title.contains("\"") || title.contains("“")) title else "\"$title\""
        }
        // For example, level 30 with subtitle A gives 用户 A / 深度・累计超 30 分钟, level 30 alone drops
        // the user part, and level 0 with subtitle A gives just 用户 A.
        findViewById<TextView>(R.id.tv_teacher_mark_user).text = when {
            level > 0 && !TextUtils.isEmpty(subtitle) -> "用户 $subtitle / 深度・累计超 $level 分钟"
            level > 0 -> "深度・累计超 $level 分钟"
            !TextUtils.isEmpty(subtitle) -> "用户 $subtitle"
            else -> ""
        }
        // Visibility follows the text just set, so the empty else case hides the line.
        findViewById<TextView>(R.id.tv_teacher_mark_user).visibility =
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_teacher_mark_user).text)) View.GONE else View.VISIBLE
    }

    private fun bindActionButton(button: FilterUserResp.Button?) {
        val name = trimNonEmpty(button?.name)
        val text = trimNonEmpty(button?.text)
        // The button is hidden when it has no name, but the tip is handled separately and can
        // still show.
        if (button == null || TextUtils.isEmpty(name)) {
            findViewById<FrameLayout>(R.id.fl_teacher_action).visibility = View.GONE
        } else {
            findViewById<FrameLayout>(R.id.fl_teacher_action).visibility = View.VISIBLE
            findViewById<QMUIRoundButton>(R.id.bt_teacher_action).text = name
        }
        if (TextUtils.isEmpty(text)) {
            findViewById<TextView>(R.id.tv_teacher_btn_tip).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_teacher_btn_tip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_teacher_btn_tip).text = text
        }
    }

    // Treats null, "null" and "undefined" as empty; otherwise returns the trimmed text.
    private fun trimNonEmpty(text: String?): String {
        // The null and undefined comparisons run on the untrimmed text.
        return if (text.isNullOrEmpty() || "null".equals(text, ignoreCase = true) || "undefined".equals(text, ignoreCase = true)) {
            ""
        } else {
            text.trim()
        }
    }

    private fun openButtonLink() {
        // The event is logged before the URL check, so taps that open nothing are recorded too.
        AppConfig.logUmengEvent(this, "free5_recommend_try")
        val url = trimNonEmpty(item?.button?.url)
        if (TextUtils.isEmpty(url) || isFinishing) return
        try {
            AppConfig.openUri(this, url)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openTeacherHomepage() {
        AppConfig.logUmengEvent(this, "free5_recommend_homepage")
        try {
            val nickname = trimNonEmpty(item?.nickname)
            if (TextUtils.isEmpty(nickname) || isFinishing) return
            val homepageIntent = Intent(this, HomepageActivity::class.java)
            // Passes the trimmed nickname as the uid extra, with a fixed source tag under r.
            homepageIntent.putExtra("uid", nickname)
            homepageIntent.putExtra("r", "xinyuMatchTeacher")
            startActivity(homepageIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun playAudio() {
        val url = trimNonEmpty(item?.audio?.url)
        if (TextUtils.isEmpty(url)) return
        try {
            // A tap while playing stops playback; otherwise playback starts again from the
            // beginning.
            if (mediaPlayer?.isPlaying == true) {
                stopAudio()
                return
            }
            // One player is reused across taps, and reset returns it to the idle state that
            // setDataSource requires.
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
            }
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(url)
            // Playback starts only when asynchronous preparation finishes; a failure there goes
            // through stopAudio to restore the idle UI.
            mediaPlayer?.setOnPreparedListener { player ->
                try {
                    player.start()
                    onAudioStarted()
                } catch (e: Exception) {
                    stopAudio()
                }
            }
            // When the clip ends on its own, this restores the play icon and label without calling
            // stop.
            mediaPlayer?.setOnCompletionListener { resetAudioState() }
            mediaPlayer?.prepareAsync()
        } catch (e: Exception) {
            // A bad URL or a state error during setup lands here and resets the UI.
            stopAudio()
        }
    }

    private fun onAudioStarted() {
        try {
            if (isFinishing) return
            findViewById<TextView>(R.id.tv_teacher_audio_action).text = "点击暂停"
            findViewById<ImageView>(R.id.iv_teacher_audio).setImageResource(2131230841)
            // Takes the animation from the image just set; if that drawable is not an
            // AnimationDrawable, audioAnimation becomes null and nothing animates.
            audioAnimation = findViewById<ImageView>(R.id.iv_teacher_audio).drawable as? AnimationDrawable
            audioAnimation?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopAudio() {
        try {
            // stop can throw when the player never reached a prepared or started state; the error
            // is ignored so the UI reset below still runs.
            mediaPlayer?.stop()
        } catch (ignored: Exception) {
        }
        resetAudioState()
    }

    private fun resetAudioState() {
        try {
            audioAnimation?.stop()
            // Rewinds the animation to its first frame before the static icon replaces it.
            audioAnimation?.selectDrawable(0)
            if (!isFinishing) {
                findViewById<ImageView>(R.id.iv_teacher_audio).setImageResource(2131231773)
                findViewById<TextView>(R.id.tv_teacher_audio_action).text = "点击播放"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun releaseAudio() {
        stopAudio()
        // Releases after stopping and then clears the field, so a later playAudio would create a
        // new player.
        mediaPlayer?.release()
        mediaPlayer = null
    }

    private fun toggleFollow() {
        try {
            // Needs a matched item, a nonblank nickname to use as the teacher id, and no request
            // already in flight.
            val currentItem = item ?: return
            val teacherId = trimNonEmpty(currentItem.nickname)
            if (TextUtils.isEmpty(teacherId) || requesting) return
            // When not logged in, this shows a toast and opens the login page without sending any
            // request.
            if (!MyApplication.getInstance().isLogin()) {
                showToast(this, false, "请先登录")
                startActivity(Intent(this, LoginActivity::class.java))
                return
            }
            requesting = true
            // The request carries the current follow state; the new state is its inverse.
            val followed = currentItem.followerCnt == 1
            BirthdayApi.dispatchUpdate(followed, teacherId, "xinyuMatchTeacher", object : ApiCallback<BaseResp?> {
                override fun onPreExecute() = Unit

                override fun onException(e: BirthdayPlusException?) {
                    requesting = false
                    if (isFinishing) return
                    showToast(this@XinyuMatchTeacherActivity, false, if (e?.message.isNullOrEmpty()) "操作失败" else e?.message ?: "操作失败")
                }

                override fun onComplete(status: Int, resp: BaseResp?) {
                    requesting = false
                    if (isFinishing) return
                    // Only a status of "0" counts as success; any other reply shows its message,
                    // or a fixed fallback when that is empty.
                    if (resp != null && "0" == resp.getString("status")) {
                        // For example, followerCnt 1 makes followed true, and success sets it to
                        // 0, shows 关注 and the cancel toast; the change is written into item so the
                        // next tap sends the new state.
                        currentItem.followerCnt = if (!followed) 1 else 0
                        updateFollowButton(currentItem.followerCnt == 1)
                        showToast(this@XinyuMatchTeacherActivity, true, if (currentItem.followerCnt == 1) "关注成功" else "取消关注成功")
                    } else {
                        showToast(this@XinyuMatchTeacherActivity, false, resp?.getString("message")?.takeIf { !TextUtils.isEmpty(it) } ?: "操作失败")
                    }
                }
            })
        } catch (e: Exception) {
            // Clears the flag when setup throws before any callback could.
            requesting = false
            e.printStackTrace()
        }
    }

    private fun nextRecommendation() {
        AppConfig.logUmengEvent(this, "free5_recommend_next")
        // Moves to the next page before restarting, unlike retryMatch.
        page++
        resetMatch()
    }

    private fun retryMatch() {
        resetMatch()
    }

    private fun resetMatch() {
        // Audio stops and every pending callback is dropped before the flags are cleared, so no
        // timer or delayed card from the old round can fire into the new one.
        stopAudio()
        handler.removeCallbacksAndMessages(null)
        item = null
        loaded = false
        errorMessage = null
        ratingReady = false
        filterReady = false
        successShown = false
        // Puts the UI back into the matching state before startMatching restarts the dots and
        // timers.
        showMatching()
        startMatching()
    }

    private fun showMatching() {
        // Hides the card and retry button, shows the illustration and status line, and expands the
        // sheet.
        findViewById<LinearLayout>(R.id.ll_teacher_card).visibility = View.GONE
        findViewById<QMUIRoundButton>(R.id.bt_match_retry).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_match_illustration).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_match_status).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_match_title).text = "正在为您匹配老师…"
        setSheetExpanded(true)
    }

    private fun showMatchFailed() {
        // Uses the same layout as matching but with the failure text and a visible retry button,
        // and the title keeps the matching wording.
        stopDotsAnimation()
        findViewById<LinearLayout>(R.id.ll_teacher_card).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_match_illustration).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_match_status).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_match_status).text = "哎哟，失败了"
        findViewById<QMUIRoundButton>(R.id.bt_match_retry).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_match_title).text = "正在为您匹配老师…"
        setSheetExpanded(true)
    }

    private fun startDotsAnimation() {
        dotsRunning = true
        dotCount = 1
        // Removing first keeps only one copy of the runnable queued, so the dots never tick twice
        // per 300 ms.
        handler.removeCallbacks(dotsRunnable)
        handler.post(dotsRunnable)
    }

    private fun stopDotsAnimation() {
        dotsRunning = false
        handler.removeCallbacks(dotsRunnable)
    }

    override fun destroyData() {
        // Cancels all timers before releasing the player, so no queued callback runs after
        // teardown.
        handler.removeCallbacksAndMessages(null)
        releaseAudio()
        super.destroyData()
    }
}
