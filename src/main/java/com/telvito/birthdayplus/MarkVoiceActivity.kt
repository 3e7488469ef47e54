/*
 * Shows the post-call rating screen: star rating, an optional follow, a written impression and an
 * optional gift for the other user, identified by uid and channelId. onCreate reads the launch
 * parameters, wires the views, loads the profile for the follow state and queries an abuse config
 * that can show a report link. The commit button works in two stages: while the star row is
 * visible it sends the star score through submitRating, whose reply may carry an earlier
 * impression into markText; after that it sends the impression through submitMark, which finishes
 * with RESULT_OK. updateButtons switches the button row between modes 1 to 4, and the gift flow
 * returns through onActivityResult, which can post a live gift event.
 */
package com.telvito.birthdayplus

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.ButterKnife
import com.talnedor.framework.network.model.result.AbuseConfigResult
import com.bumptech.glide.Glide
import com.netease.nim.uikit.R as UiKitR
import com.netease.nim.uikit.common.constant.StaticCache
import com.noober.background.drawable.DrawableCreator
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.entity.LiveMsgEntity
import com.telvito.birthdayplus.entity.LivePreEntity
import com.telvito.birthdayplus.entity.ProfileEntity
import com.telvito.birthdayplus.mvp.liveGift.model.LiveGiftBean
import com.telvito.birthdayplus.mvp.liveGift.view.LiveGiftBottomActivity
import com.telvito.birthdayplus.utils.ActivityUtils
import com.telvito.birthdayplus.utils.AppPrefs
import com.telvito.birthdayplus.utils.BirthdayUtils
import com.telvito.birthdayplus.utils.EventTracker
import com.telvito.birthdayplus.utils.http.GlobalHttpUtils
import com.telvito.birthdayplus.view.ColoredRatingBar
import de.hdodenhof.circleimageview.CircleImageView
import callback.ApiCallback
import app.html.HtmlParser
import org.jsoup.nodes.Document

class MarkVoiceActivity : BaseActivity() {

    /**
     * Filled from the intent extras or the param JSON in initParams, then loaded into the avatar
     * view by initViews, so initParams has to run first.
     */
    private var avatarUrl: String? = null
    /**
     * Sent with every rating, impression and abuse-config request.
     */
    private var channelId: String? = null
    /**
     * Target user for the profile load, the follow request, the abuse config and the gift entity;
     * when it is null the abuse-config query is skipped.
     */
    private var uid: String? = null
    /**
     * Null until loadProfile completes; readers use safe calls, so an unloaded profile counts as
     * not followed and gives a null date.
     */
    private var profile: ProfileEntity? = null
    private var ratingChanged = false
    private var abuseConfig: AbuseConfigResult? = null

    /**
     * Main-looper handler for the delayed fade-in and the delayed scroll, so both callbacks run on
     * the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Defaults to 2 and is passed to queryAbuseConfig; updateButtons takes its own argument and
     * does not read this field.
     */
    private var position = 2
    /**
     * Impression text returned by markChat; an empty string means none exists yet, and it is the
     * text the restore button puts back.
     */
    private var markText = ""
    /**
     * Request code for the gift screen; onActivityResult only reacts to results that carry this
     * code.
     */
    private var requestCode = 1

    /**
     * Intent extras are read first; when getParamJson returns a JSON object, its values replace
     * avatarUrl, uid, channelId and position.
     */
    private fun initParams() {

        avatarUrl = intent.getStringExtra("avatar")
        channelId = intent.getStringExtra("channel")
        uid = intent.getStringExtra("uid")
        intent.getBooleanExtra("isFollow", false)
        position = intent.getIntExtra("position", 2)
        val json2 = getParamJson()
        if (null != json2) {
            avatarUrl = json2.optString("avatar")
            uid = json2.optString("uid")
            // When the uid string is missing or empty, the value is read again as an int and
            // turned into a string.
            if (uid == null || uid!!.isEmpty()) {
                uid = json2.optInt("uid").toString()
            }
            json2.optBoolean("isFollow")
            channelId = json2.optString("channel")
            position = json2.optInt("position")
        }
    }

    /**
     * Makes the view visible before animating its alpha from 0 to 1 over 800 ms with ease-in-out,
     * so the fade is what the user sees.
     */
    private fun fadeIn(view: View) {
        view.visibility = View.VISIBLE
        val animator: ObjectAnimator =
            ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = 800
        animator.start()
    }

    /**
     * Modes: 1 hides the whole button row, 2 shows only commit, 3 shows only skip, 4 shows both;
     * any other value leaves the row unchanged and still applies the styling below.
     */
    private fun updateButtons(position: Int) {
        when (position) {
            1 -> {
                findViewById<LinearLayout>(R.id.ll_btn).visibility = View.GONE
            }

            2 -> {
                findViewById<LinearLayout>(R.id.ll_btn).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_jump).visibility = View.GONE
                findViewById<Button>(R.id.btnCommit).visibility = View.VISIBLE
            }

            3 -> {
                findViewById<LinearLayout>(R.id.ll_btn).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_jump).visibility = View.VISIBLE
                findViewById<Button>(R.id.btnCommit).visibility = View.GONE
            }

            4 -> {
                findViewById<LinearLayout>(R.id.ll_btn).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_jump).visibility = View.VISIBLE
                findViewById<Button>(R.id.btnCommit).visibility = View.VISIBLE
            }

        }
        // Restyling runs only once the star row or the rating bar is hidden, that is in the
        // impression stage. More than 2 characters gives the active style: "abc" (3) gets white
        // text and the first fill, "ab" (2) gets the inactive colours.
        if (findViewById<LinearLayout>(R.id.ll_star).visibility != View.VISIBLE || findViewById<ColoredRatingBar>(
                R.id.descRating
            ).visibility != View.VISIBLE
        )
            if (findViewById<EditText>(R.id.etMark).text.toString().length > 2) {
                findViewById<Button>(R.id.btnCommit)
                    ?.setTextColor(resources.getColor(UiKitR.color.white))
                val background = DrawableCreator.Builder()
                    .setSolidColor(resources.getColor(2131100483))
                    .setCornersRadius(BirthdayUtils.dipToPx(this, 20f).toFloat())
                    .build()
                findViewById<Button>(R.id.btnCommit)?.background = background
            } else {
                findViewById<Button>(R.id.btnCommit)
                    ?.setTextColor(resources.getColor(2131100244))
                val background = DrawableCreator.Builder()
                    .setSolidColor(resources.getColor(2131100304))
                    .setCornersRadius(BirthdayUtils.dipToPx(this, 20f).toFloat())
                    .build()
                findViewById<Button>(R.id.btnCommit)?.background = background
            }
    }

    /**
     * Re-enables the field, which submitRating disables when an impression already exists, moves
     * the cursor to the end of the text and asks the window to keep the soft keyboard shown.
     */
    fun showKeyboard(activity: Activity, editText: EditText) {
        editText.isEnabled = true
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        editText.setSelection(editText.text.toString().length)
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    /**
     * Sends the star score for channelId through markChat. The reply decides the next stage: a
     * stored impression is shown locked, with mode 3, and otherwise an empty editable field is
     * shown, with mode 4.
     */
    private fun submitRating(score: Int) {
        BirthdayApi.markChat(score, channelId, 0, object : ApiCallback<BaseResp> {
            override fun onComplete(status: Int, baseResp: BaseResp) {
                // Stops UI work when the reply arrives after the screen has started finishing.
                if (isFinishing) return
                hideLoading()
                showToast(baseResp.getValue("msg"))
                findViewById<TextView>(R.id.tv_evaluation_content).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_star).visibility = View.GONE
                // markText changes only when the reply has data, so a null value keeps the earlier
                // text.
                if (baseResp.getValue("data") != null) {
                    markText = baseResp.getValue("data")
                }
                // Example: data "nice voice" pre-fills and locks the field, shows the edit button,
                // hides both clean buttons and leaves only skip; an empty string opens the field
                // for typing and shows both buttons.
                if (markText.isNotEmpty()) {
                    findViewById<ConstraintLayout>(R.id.editor_mark).visibility = View.VISIBLE
                    findViewById<EditText>(R.id.etMark).setText(markText)
                    findViewById<TextView>(R.id.edit_mark_clean).visibility = View.GONE
                    findViewById<TextView>(R.id.edit_mark_clean_editor).visibility = View.GONE
                    findViewById<TextView>(R.id.edit_mark_editor).visibility = View.VISIBLE
                    findViewById<EditText>(R.id.etMark).isEnabled = false
                    findViewById<TextView>(R.id.tv_evaluation_content).text = "您已经描述了对我的印象,您可以修改或跳过"
                    updateButtons(3)
                } else {
                    findViewById<ConstraintLayout>(R.id.editor_mark).visibility = View.VISIBLE
                    findViewById<EditText>(R.id.etMark).isEnabled = true
                    findViewById<TextView>(R.id.tv_evaluation_content).text =
                        "写一下和我连麦的印象吧！\n 是对我的肯定也有助于更多的人了解我"
                    updateButtons(4)
                }
                // Fades the evaluation panel in after 150 ms, after the visibility changes above
                // have been applied.
                handler.postDelayed({ fadeIn(findViewById<LinearLayout>(R.id.ll_evaluation)) }, 150)

            }

            override fun onException(ex: BirthdayPlusException) {
                hideLoading()
            }

            override fun onPreExecute() {
                showLoading()
            }
        })
    }

    /**
     * Loads the target profile and copies its follow flag into the follow button's selected state,
     * which updateFollowButton and the commit handler both read.
     */
    private fun loadProfile() {
        BirthdayApi.getProfile(referrer, uid, object : ApiCallback<ProfileEntity> {
            override fun onComplete(status: Int, entity: ProfileEntity?) {
                hideLoading()
                profile = entity
                // A null entity leaves the button unselected, so the user is shown as not
                // following.
                findViewById<TextView>(R.id.iv_follow).isSelected = profile?.isFollow() ?: false
                updateFollowButton()
            }

            override fun onException(ex: BirthdayPlusException) {
                hideLoading()
                showToast(ex.message)
            }

            override fun onPreExecute() {
                showLoading()
            }
        })
    }

    override fun getPageName(): String {
        return "chattingrating"
    }

    /**
     * Order matters: the layout has to be set and bound before any findViewById call, initParams
     * has to fill uid and avatarUrl before initViews and loadProfile use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492966)
        ButterKnife.bind(this)
        initParams()
        initViews()
        loadProfile()

        // Abuse config is requested only when a uid exists; a null result changes nothing.
        uid?.let {
            GlobalHttpUtils.queryAbuseConfig(it,position,channelId,this) {
                if (null !=it){
                    abuseConfig = it
                    // The report row shows only for status 1; any other status hides it.
                    findViewById<LinearLayout>(R.id.lly_config_report).visibility = if (it.status == 1)View.VISIBLE else View.GONE
                    it.content?.let {content->
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            findViewById<TextView>(R.id.tv_report).text = Html.fromHtml(
                                content,
                                Html.FROM_HTML_MODE_COMPACT
                            )
                        } else {
                            findViewById<TextView>(R.id.tv_report).text = Html.fromHtml(content)
                        }
                        val tvReport=findViewById<TextView>(R.id.tv_report)
                        bindReportLink(tvReport, content)
                    }

                }
            }
        }
    }

    /**
     * Bind a URL click action by parsing anchor element from html string.
     */
    private fun bindReportLink(tvReport: TextView, content: String?) {
        // Empty or null content, a failed parse or an anchor without href leaves the report text
        // without a click listener.
        if (content == null || content.isEmpty()) return

        val doc: Document = HtmlParser.parse(content) ?: return
        // Jsoup's Elements.attr returns the value from the first matched anchor that has the
        // attribute, so later links in the content are ignored.
        val href = doc.select("a").attr("href")
        if (TextUtils.isEmpty(href)) return

        tvReport.setOnClickListener { BirthdayUtils.openUri(this, href) }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Reads the current stars, truncating the float to an int (4.5 becomes 4), uses 0 when the bar
     * is missing, and sends them with the impression text.
     */
    private fun submitCurrentRating() {
        val rating = findViewById<ColoredRatingBar?>(
            R.id.descRating
        )?.rating?.toInt() ?: 0

        // 提交印象
        submitMark(
            rating,
        )
    }

    private fun submitMark(score: Int) {

        // Empty text passes and is sent as an empty impression; non-empty text is checked after
        // trimming, so "  a " (trimmed length 1) is rejected and "ab" passes.
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.etMark).text) && findViewById<EditText>(
                R.id.etMark
            ).text.toString().trim().length < 2
        ) {
            showToast("印象内容不能少于3个字")
            return
        }
        // Sends the score, the untrimmed impression text, null and the constant 1 for channelId.
        BirthdayApi.markChatMessage(
            score,
            channelId,
            findViewById<EditText>(R.id.etMark).text.toString(),
            null,
            1,
            object : ApiCallback<BaseResp> {
                override fun onComplete(status: Int, baseResp: BaseResp) {
                    if (isFinishing) return
                    hideLoading()
                    // Only status "0" closes the screen with RESULT_OK; any other status hides the
                    // loader and keeps the screen open without a message.
                    if ("0" == baseResp.getValue("status")) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }

                override fun onException(ex: BirthdayPlusException) {
                    hideLoading()
                    showToast(ex.message)
                }

                override fun onPreExecute() {
                    showLoading()
                }
            })
    }

    /**
     * Sets the text 200 ms later through the view's own queue; the duration argument is not read.
     */
    private fun setTextDelayed(textView: TextView, newText: String, duration: Float) {
        textView.postDelayed({
            textView.text = newText
        }, 200)
    }

    /**
     * The button's selected state is the only input: selected gets the followed background, colour
     * and label, unselected gets the red background, white text and the follow label.
     */
    private fun updateFollowButton() {
        findViewById<TextView>(R.id.iv_follow).apply {
            background = if (isSelected) {
                resources.getDrawable(2131230953)
            } else {
                resources.getDrawable(UiKitR.drawable.bg_ffff3939_15)
            }
            setTextColor(
                if (isSelected) {
                    resources.getColor(2131099950)
                } else {
                    resources.getColor(UiKitR.color.white)
                }
            )
            text = if (isSelected) {
                "已关注"
            } else {
                "关注"
            }
        }
    }

    /**
     * Wires every view once; the commit, scroll, edit and rating handlers all share markText and
     * the button modes through updateButtons.
     */
    private fun initViews() {
        // Lollipop and later replace the translucent status bar with a solid colour drawn by the
        // window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = this.resources.getColor(2131100582)
        }
        // The button row stays hidden until a star value is picked.
        updateButtons(1)
        Glide.with(this).load(avatarUrl)
            .dontAnimate()
            .centerCrop()
            .into(findViewById<CircleImageView>(R.id.civ_avatar))
        findViewById<ImageView>(R.id.ivClose)?.apply {
            setOnClickListener {
                finish()
            }
        }


        // Checks run in order: a 1-character text is rejected first (untrimmed length here), then
        // a rating under one star; only after both pass is anything sent.
        findViewById<Button>(R.id.btnCommit)?.setOnClickListener {
            if (!TextUtils.isEmpty(findViewById<EditText>(R.id.etMark).text) && findViewById<EditText>(
                    R.id.etMark
                ).text.length < 2
            ) {
                showToast("印象内容不能少于3个字")
                return@setOnClickListener
            }

            val rating = findViewById<ColoredRatingBar?>(
                R.id.descRating
            )?.rating ?: 0f
            if (rating < 1) {
                showToast("最少一星哦")
                return@setOnClickListener
            }

            // A visible star row means the score has not been sent yet, so this press belongs to
            // the rating stage.
            if (findViewById<LinearLayout>(R.id.ll_star).visibility == View.VISIBLE) {
                // If the profile has not loaded, the user counts as not yet following.
                // A follow request is sent only when the user selected follow and was not already
                // following.
                if (findViewById<TextView>(R.id.iv_follow).isSelected && profile?.isFollow() != true)
                    // followUser's callback later calls submitCurrentRating, while submitRating
                    // below starts at once, so both requests are in flight.
                    followUser(uid)
                submitRating(
                    findViewById<ColoredRatingBar?>(
                        R.id.descRating
                    )?.rating?.toInt() ?: 0
                )
                return@setOnClickListener
            }
            // Star row already hidden: this press sends the impression.
            submitCurrentRating()
        }
        // Hides the tip image and the commit button until the scroll area is tapped.
        updateCommitButton(View.INVISIBLE)
        findViewById<EditText>(R.id.etMark).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) = Unit

            // Updates the "length/300" counter and the clean and restore buttons. The restore
            // button appears only when the text differs from markText, is not empty and markText
            // is longer than 3 characters; for example markText "great chat" and typed "gre" shows
            // both buttons.
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.ll_num).text = "${s.toString().length}/${300}"
                val sameChange = s.toString() == markText
                if (!sameChange && s.toString().isNotEmpty() && markText.length > 3) {
                    findViewById<TextView>(R.id.edit_mark_clean_editor).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.edit_mark_clean).visibility = View.VISIBLE
                } else if (s.toString().isNotEmpty()) {
                    findViewById<TextView>(R.id.edit_mark_clean_editor).visibility = View.GONE
                    findViewById<TextView>(R.id.edit_mark_clean).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.edit_mark_clean_editor).visibility = View.GONE
                    findViewById<TextView>(R.id.edit_mark_clean).visibility = View.GONE
                }
                // Same 3-character threshold and colours as updateButtons and updateCommitButton,
                // so the style matches whichever path ran last.
                if (s.toString().length > 2) {
                    findViewById<Button>(R.id.btnCommit)
                        ?.setTextColor(resources.getColor(UiKitR.color.white))
                    val background = DrawableCreator.Builder()
                        .setSolidColor(resources.getColor(2131100483))
                        .setCornersRadius(BirthdayUtils.dipToPx(this@MarkVoiceActivity, 20f).toFloat())
                        .build()
                    findViewById<Button>(R.id.btnCommit)?.background = background
                } else {
                    findViewById<Button>(R.id.btnCommit)
                        ?.setTextColor(resources.getColor(2131100244))
                    val background = DrawableCreator.Builder()
                        .setSolidColor(resources.getColor(2131100304))
                        .setCornersRadius(BirthdayUtils.dipToPx(this@MarkVoiceActivity, 20f).toFloat())
                        .build()
                    findViewById<Button>(R.id.btnCommit)?.background = background
                }
            }


        })

        // Tapping the scroll area reveals commit, sets the hint and moves to mode 4; it scrolls to
        // the bottom now and again after 100 ms.
        findViewById<ScrollView>(
            R.id.scrollViewLayout
        ).setOnClickListener {
            updateCommitButton(View.VISIBLE)
            findViewById<EditText>(R.id.etMark).hint = "至少三个字哦"
            handler.postDelayed(
                { findViewById<ScrollView>(R.id.scrollViewLayout).fullScroll(View.FOCUS_DOWN) },
                100
            )
            findViewById<ScrollView>(R.id.scrollViewLayout).fullScroll(View.FOCUS_DOWN)
            updateButtons(4)
        }
        // Clearing keeps markText, so the restore button is offered again whenever an impression
        // exists.
        findViewById<TextView>(R.id.edit_mark_clean).setOnClickListener {
            findViewById<EditText>(R.id.etMark).setText("")
            if (markText.isNotEmpty()) {
                findViewById<TextView>(R.id.edit_mark_clean_editor).visibility = View.VISIBLE
            }
        }
        // Restores the server text; the text watcher then hides the restore button because the
        // text equals markText again.
        findViewById<TextView>(R.id.edit_mark_clean_editor).setOnClickListener {
            findViewById<EditText>(R.id.etMark).setText(markText)
        }
        // Unlocks a pre-filled impression for editing and moves from mode 3 to mode 4 so commit is
        // available.
        findViewById<TextView>(R.id.edit_mark_editor).setOnClickListener {
            showKeyboard(this, findViewById<EditText>(R.id.etMark))
            findViewById<TextView>(R.id.edit_mark_editor).visibility = View.GONE
            findViewById<TextView>(R.id.edit_mark_clean).visibility = View.VISIBLE
            updateButtons(4)
        }
        // Skip closes the screen without setting a result.
        findViewById<TextView>(R.id.tv_jump).setOnClickListener {
            finish()
        }

        // Any rating change hides the report row. Each whole value 0 to 5 sets a delayed label,
        // the tip image and the hint; other values reach none of the branches and only update the
        // report row and the gift button.
        findViewById<ColoredRatingBar?>(
            R.id.descRating
        )?.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            findViewById<LinearLayout>(R.id.lly_config_report).visibility = View.GONE
            if (!ratingChanged) ratingChanged = true
            // Zero stars goes back to mode 1 and hides the tip, so nothing can be committed.
            if (rating == 0f) {
                findViewById<TextView>(R.id.tv_please_mark_star).apply {
                    setTextDelayed(
                        this,
                        "连麦结束",
                        1f
                    )
                }
                findViewById<TextView>(R.id.tv_please_mark_star_content).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.tvTip).visibility = View.INVISIBLE
                updateButtons(1)
                findViewById<ImageView>(R.id.tvTip).setImageResource(2131231697)
                findViewById<EditText>(R.id.etMark).hint = ("点击写下您对我的印象")
            } else if (rating == 1f) {
                findViewById<TextView>(R.id.tv_please_mark_star).apply {
                    setTextDelayed(this, "很差!", 1f)
                }
                findViewById<ImageView>(R.id.tvTip).setImageResource(2131231697)
                findViewById<TextView>(R.id.tv_please_mark_star_content).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.tvTip).visibility = View.VISIBLE
                findViewById<EditText>(R.id.etMark).hint = ("点击写下您对我的印象")
                updateButtons(2)
            } else if (rating == 2f) {
                findViewById<TextView>(R.id.tv_please_mark_star).apply {
                    setTextDelayed(this, "差", 1f)
                }
                findViewById<ImageView>(R.id.tvTip).setImageResource(2131231697)
                findViewById<TextView>(R.id.tv_please_mark_star_content).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.tvTip).visibility = View.VISIBLE
                findViewById<EditText>(R.id.etMark).hint = ("点击写下您对我的印象")
                updateButtons(2)
            } else if (rating == 3f) {
                findViewById<TextView>(R.id.tv_please_mark_star).apply {
                    setTextDelayed(this, "一般", 1f)
                }
                findViewById<ImageView>(R.id.tvTip).setImageResource(2131231690)
                findViewById<TextView>(R.id.tv_please_mark_star_content).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.tvTip).visibility = View.VISIBLE
                findViewById<EditText>(R.id.etMark).hint = ("点击写下您对我的印象")
                updateButtons(2)
            } else if (rating == 4f) {
                findViewById<TextView>(R.id.tv_please_mark_star).apply {
                    setTextDelayed(this, "好评!", 1f)
                }
                findViewById<ImageView>(R.id.tvTip).setImageResource(2131231896)
                findViewById<TextView>(R.id.tv_please_mark_star_content).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.tvTip).visibility = View.VISIBLE
                findViewById<EditText>(R.id.etMark).hint = "点击写下您对我的印象"
                updateButtons(2)
            } else if (rating == 5f) {
                findViewById<TextView>(R.id.tv_please_mark_star).apply {
                    setTextDelayed(this, "棒极了!", 1f)
                }
                findViewById<TextView>(R.id.tv_please_mark_star_content).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.tvTip).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.tvTip).setImageResource(2131231896)
                findViewById<EditText>(R.id.etMark).hint = "点击写下您对我的印象"
                updateButtons(2)
            }
            // Gift entry shows only for 4 or 5 stars when gifting is enabled in the application
            // instance; otherwise it stays INVISIBLE and keeps its space.
            findViewById<LinearLayout>(R.id.tv_gift).visibility = if (rating >= 4f && MyApplication.getInstance().giftEnabled) View.VISIBLE else View.INVISIBLE
        }
        // Toggles only the local selection; the follow request is sent when commit is pressed.
        findViewById<TextView>(R.id.iv_follow).setOnClickListener {
            it.isSelected = !it.isSelected
            updateFollowButton()
        }
        // Opens the gift screen for a result, tagged with the referrer and the "mark" position.
        findViewById<LinearLayout>(R.id.tv_gift).setOnClickListener {
            val intent = Intent(this, LiveGiftBottomActivity::class.java)
            intent.putExtra("r", referrer)
            intent.putExtra("position", "mark")

            // 构造并传入 LivePreEntity
            var livePre: LivePreEntity? = LivePreEntity()
            // The stored live entity is used only while a live session runs; a null entity or uid
            // 0 falls back to a new entity built for this uid.
            if (MyApplication.getInstance().liveRunning) {
                livePre = AppPrefs.getLiveEntity()
            }
            if (livePre == null || livePre.getUid() == 0) {
                livePre = LivePreEntity()
                // A null or empty uid becomes 0; any other uid has to be numeric, since toInt
                // throws NumberFormatException otherwise.
                livePre.setUid(if (uid.isNullOrEmpty()) 0 else uid!!.toInt())
            }
            intent.putExtra("liveEntity", livePre)

            startActivityForResult(intent, requestCode)
        }

    }

    /**
     * Sends the follow request for uid s. On success, on a non-zero status or on an exception it
     * then calls submitCurrentRating, so the impression is always sent after the follow attempt.
     */
    fun followUser(s: String?) {
        BirthdayApi.updateFollowing(referrer, s, object : ApiCallback<BaseResp> {
            override fun onPreExecute() {

            }

            override fun onComplete(status: Int, baseResp: BaseResp?) {
                // A finishing screen or a null reply skips everything, including the impression
                // submission.
                if (isFinishing || baseResp == null) return
                if ("0" == baseResp.getValue("status")) showToast("关注成功")
                else showToast(baseResp.getValue("message"))
                ActivityUtils.afterFollow(this@MarkVoiceActivity)
                submitCurrentRating()
            }

            override fun onException(ex: BirthdayPlusException) {
                showToast(ex.message)
                submitCurrentRating()
            }
        })
    }

    /**
     * Sets the same visibility on the tip image and the commit button; the colour restyle runs
     * only after the star row is hidden.
     */
    private fun updateCommitButton(visibility: Int) {
        findViewById<ImageView>(R.id.tvTip)?.visibility = visibility
        findViewById<Button>(R.id.btnCommit)?.visibility = visibility
        if (findViewById<LinearLayout>(R.id.ll_star).visibility != View.VISIBLE)
            if (findViewById<EditText>(R.id.etMark).text.toString().length > 2) {
                findViewById<Button>(R.id.btnCommit)
                    ?.setTextColor(resources.getColor(UiKitR.color.white))
                val background = DrawableCreator.Builder()
                    .setSolidColor(resources.getColor(2131100483))
                    .setCornersRadius(BirthdayUtils.dipToPx(this, 20f).toFloat())
                    .build()
                findViewById<Button>(R.id.btnCommit)?.background = background
            } else {
                findViewById<Button>(R.id.btnCommit)
                    ?.setTextColor(resources.getColor(2131100244))
                val background = DrawableCreator.Builder()
                    .setSolidColor(resources.getColor(2131100304))
                    .setCornersRadius(BirthdayUtils.dipToPx(this, 20f).toFloat())
                    .build()
                findViewById<Button>(R.id.btnCommit)?.background = background
            }
    }

    /**
     * Handles the gift screen's result for this request code: OK swaps the gift button for the
     * gift summary, CANCELED shows a payment-failure toast, and other results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            showToast("主播已收到您的礼物")
            findViewById<RelativeLayout>(R.id.tv_gift_show).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.tv_gift).visibility = View.GONE
            // Shows null when the profile has not loaded.
            findViewById<TextView>(R.id.tv_date).text = profile?.getDate()
            // Without result data only the summary row and the date change; count and image stay
            // unset.
            if (data != null) {
                // The extra is cast without a check, so a missing or differently typed value
                // throws.
                val giftData = data.getSerializableExtra("liveGiftBean") as LiveGiftBean
                findViewById<TextView>(R.id.tv_gift_count).text = "x" + giftData.count
                Glide.with(this).load(giftData.imageUrl)
                    .dontAnimate()
                    .centerCrop()
                    .into(findViewById<ImageView>(R.id.iv_gift))
                // Outside a live session the gift is only shown locally; inside one a type 16 room
                // message is built and posted.
                if (MyApplication.getInstance().liveRunning) {
                    val roomMsg = LiveMsgEntity()
                    roomMsg.type = 16
                    val userInfo = LiveMsgEntity.LiveSenderInfo()
                    // Existing sender fields carry the gift: status holds the count, name the SVGA
                    // URL and avatarUrl the image URL.
                    userInfo.status = giftData.count
                    userInfo.name = giftData.svgaUrl
                    userInfo.avatarUrl = giftData.imageUrl
                    // 过滤无效 / 空礼物
                    if (TextUtils.isEmpty(userInfo.avatarUrl) || TextUtils.isEmpty(userInfo.name) || userInfo.status == 0) {
                        return
                    }

                    roomMsg.info = userInfo
                    roomMsg.name = if (TextUtils.isEmpty(AppPrefs.getNickname())) {
                        ""
                    } else {
                        AppPrefs.getNickname()
                    }
                    // 使用 Voice 的 RTM ID
                    val rtmUid = StaticCache.voiceLoginInfo?.rtm_uid ?: return
                    roomMsg.viewerCount = rtmUid
                    // Posts the gift message on the "live_gift" channel for LiveMsgEntity
                    // listeners.
                    EventTracker.post(LiveMsgEntity::class.java, "live_gift", roomMsg)
                }
            }
        } else if (requestCode == this.requestCode && resultCode == Activity.RESULT_CANCELED)
            showToast("支付失败")
    }

    // 屏蔽返回键
    @SuppressLint("RestrictedApi")
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Every back-key event is consumed, both down and up, so the key never reaches the default
        // back handling; the screen closes through close, skip or a successful commit.
        return if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK) true else super.dispatchKeyEvent(event)
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Closes the screen the same way as the close button, without setting a result.
     */
    override fun onBackPressed() {
        finish()
    }
}
