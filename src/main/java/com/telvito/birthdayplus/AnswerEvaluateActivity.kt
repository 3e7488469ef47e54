/*
 * Lets the user rate an answer from one to five stars, pick up to three reason keywords,
 * optionally blacklist the answerer, and submit, while also playing the answer's audio clip and
 * toggling a follow on its owner. onCreate reads the intent extras, initView wires every listener
 * and the keyword grid, and loadKeyWords fills the keyword pool in the background. A rating change
 * switches the keyword mode and feeds filtered keywords to the adapter. Commit runs
 * submitBlacklist (optional) and then submitRating, which swaps in one of two result layouts whose
 * buttons return postId and star through setResult. Playback state is shared through audioEntity's
 * status, mediaPlayer and handler, and updateAudioView dispatches on that status.
 */
package com.telvito.birthdayplus

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.talnedor.framework.utils.CodecUtils
import com.bumptech.glide.Glide
import com.telvito.birthdayplus.adapter.EvaluateAdapter
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.CommonArrayResp
import com.telvito.birthdayplus.entity.CommentAudioEntity
import com.telvito.birthdayplus.entity.KeyWordsEntity
import com.telvito.birthdayplus.entity.PostCommentEntity
import com.telvito.birthdayplus.utils.BirthdayUtils
import com.telvito.birthdayplus.utils.http.GlobalHttpUtils
import com.telvito.birthdayplus.view.ColoredRatingBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import de.hdodenhof.circleimageview.CircleImageView

import app.html.HtmlParser
import callback.ApiCallback

class AnswerEvaluateActivity : BaseActivity() {

    /**
     * ButterKnife fills these view fields only when ButterKnife.bind runs in onCreate; until then
     * they are null, so each method that dereferences them with !! must run after that call.
     */
    @BindView(R.id.ivBack)
    @JvmField var ivBack: ImageView? = null
    @BindView(R.id.tvActionTitle)
    @JvmField var tvActionTitle: TextView? = null
    @BindView(R.id.tvActionRight)
    @JvmField var tvActionRight: TextView? = null
    @BindView(R.id.titleLayout)
    @JvmField var titleLayout: RelativeLayout? = null
    @BindView(R.id.ivAvatar)
    @JvmField var ivAvatar: CircleImageView? = null
    @BindView(R.id.descRating)
    @JvmField var descRating: ColoredRatingBar? = null
    @BindView(R.id.gvWords)
    @JvmField var gvWords: RecyclerView? = null
    @BindView(R.id.btnCommit)
    @JvmField var btnCommit: Button? = null
    @BindView(R.id.scoreLayout)
    @JvmField var scoreLayout: LinearLayout? = null
    @BindView(R.id.title_evaluate)
    @JvmField var title_evaluate: TextView? = null
    @BindView(R.id.content_evaluate)
    @JvmField var content_evaluate: TextView? = null
    @BindView(R.id.evaluationStarLayout)
    @JvmField var evaluationStarLayout: ConstraintLayout? = null
    @BindView(R.id.evaluationLayout)
    @JvmField var evaluationLayout: ConstraintLayout? = null
    @BindView(R.id.bt_follow)
    @JvmField var bt_follow: QMUIRoundButton? = null
    @BindView(R.id.cbBlack)
    @JvmField var cbBlack: CheckBox? = null
    @BindView(R.id.tvBlack)
    @JvmField var tvBlack: TextView? = null
    @BindView(R.id.llBlacklist)
    @JvmField var llBlacklist: LinearLayout? = null
    /**
     * Created in initView over allKeyWords; updateKeyWordMode and the rating listener dereference
     * it with !!, so they depend on initView having run first.
     */
    private var adapter: EvaluateAdapter? = null
    @BindView(R.id.audioLayout)
    @JvmField var audioLayout: TextView? = null
    @BindView(R.id.playProgress)
    @JvmField var playProgress: View? = null
    @BindView(R.id.ivAudio)
    @JvmField var ivAudio: ImageView? = null
    @BindView(R.id.tvDuration)
    @JvmField var tvDuration: TextView? = null
    /**
     * following mirrors the follow button's selected state; followRequesting stays true while a
     * follow request is in flight and makes toggleFollow return early, so a double tap sends one
     * request.
     */
    private var following: Boolean = false
    private var followRequesting = false

    private var postComment: PostCommentEntity? = null
    /**
     * The clip currently bound to the audio row; every playback method reads and rewrites its
     * status, progress and position, and updateAudioView reads it back.
     */
    private var audioEntity: CommentAudioEntity? = null

    /**
     * Created lazily by the first startPlayback and released in onDestroy.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var seekPosition: Int = 0//记录播放位置

    //好评展示布局
    private fun showHighRatingView() {
        // Shown after submitRating succeeds with four or more stars: the scoring layout is hidden
        // and the thank-you layout greets the owner by nickname, offering a private chat.
        val tvTokenId = evaluationStarLayout?.findViewById<TextView>(R.id.txt_token_id)
        val tvReason = evaluationStarLayout?.findViewById<TextView>(R.id.iv_reason)
        scoreLayout?.visibility = View.GONE
        evaluationStarLayout?.visibility = View.VISIBLE

        tvTokenId?.text = "${postComment?.getOwner()?.getNickname()}老师收到了你的好评"

        // askAlias comes from the intent; any alias outside these four gives an empty prefix, so
        // the sentence starts directly with the highlighted phrase.
        val fillStr = when (askAlias) {
            "bazi" -> "八字"
            "dice" -> "骰子"
            "astro" -> "星盘"
            "tarot" -> "牌面"
            else -> ""
        }

        CodecUtils.setHtmlText(tvReason, "${fillStr}显示的<font color ='#FF3939'>完整解读</font>" +
                "还有更多细节<font color ='#FF3939'>${postComment?.getOwner()?.getNickname()}" +
                "老师在等你</font>，私聊继续深入聊聊")


        // Opens the owner's chat URL through BirthdayUtils and leaves this screen open.
        evaluationStarLayout?.findViewById<View>(R.id.tv_talk)?.apply {
            setOnClickListener {
                BirthdayUtils.openUrl(this@AnswerEvaluateActivity, postComment?.getChatUrl())
            }
        }

        // Sets submitted so the close icon also works afterwards, then returns postId and the star
        // count as an Int (a 4.0 rating becomes 4) to the caller.
        evaluationStarLayout?.findViewById<View>(R.id.tv_cancel)?.apply {
            setOnClickListener {
                submitted = true
                val intent = Intent()
                intent.putExtra("postId", postId)
                intent.putExtra("star", descRating?.rating?.toInt())
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_evaluate)
        ButterKnife.bind(this)

        // Extra "r" is the source tag sent with follow requests; a missing or empty value falls
        // back to "askDetailAsker". initView must run before loadKeyWords, because the adapter is
        // built over allKeyWords and the later addAll fills that same list.
        if (intent != null)
            source = intent.getStringExtra("r") ?:""
        if(TextUtils.isEmpty(source))source = "askDetailAsker"
        initView()
        loadKeyWords()
    }

    /**
     * A null token removes every pending callback and message on handler, which ends the
     * scheduleProgressUpdate loop.
     */
    private fun stopProgressUpdates() {
        try {
            handler.removeCallbacksAndMessages(null)
        } catch (ignore: Exception) {

        }

    }

    /**
     * Back does nothing, so the screen closes only through the close icon once submitted is set,
     * the buttons in the two result layouts, or finish after a failed submit.
     */
    override fun onBackPressed() {
        //强制评价后再返回
    }


    /**
     * Forces the first start through the full reset-and-prepare path even when a saved progress
     * was restored from the entity.
     */
    private var firstPlayback = true
    private var animationDrawable: AnimationDrawable? = null
    /**
     * allKeyWords is the whole pool from the server, filteredKeyWords is a buffer reused by each
     * filterKeyWords call, and selectedKeyWords holds at most three picks in tap order, which sets
     * the order of the joined string.
     */
    private val allKeyWords = ArrayList<KeyWordsEntity>()
    private val filteredKeyWords = ArrayList<KeyWordsEntity>()
    private val selectedKeyWords = ArrayList<KeyWordsEntity>()

    private var commentId: String? = ""
    private var postId: String? = ""
    private var source: String = "askDetailAsker"
    private var askAlias = ""

    private var questionId: String? = null


    /**
     * Deselects and clears any picks and empties the grid before a new keyword set is shown. Mode
     * 0 hides both commit and the blacklist row, positive shows only commit, and the negative and
     * neutral modes show both; the checkbox is unchecked only in the first two.
     */
    private fun updateKeyWordMode(mode: Int) {
        val size = selectedKeyWords.size
        for (i in 0 until size) {
            selectedKeyWords[i].setSelected(false)
        }
        selectedKeyWords.clear()
        adapter!!.setItems(ArrayList())
        when (mode) {
            0 -> {
                cbBlack!!.isChecked = false
                llBlacklist!!.visibility = View.GONE
                btnCommit!!.visibility = View.GONE
            }
            MODE_POSITIVE -> {
                cbBlack!!.isChecked = false
                llBlacklist!!.visibility = View.GONE
                btnCommit!!.visibility = View.VISIBLE
            }
            else -> {
                llBlacklist!!.visibility = View.VISIBLE
                btnCommit!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Reads bt_follow.isSelected as the only source of truth, so callers must update isSelected
     * before calling this.
     */
    private fun updateFollowButton() {
        bt_follow!!.background = if (bt_follow!!.isSelected) resources.getDrawable(R.drawable.shape_bg_bc)
        else resources.getDrawable(R.drawable.shape_bg_main)
        bt_follow!!.setTextColor(if (bt_follow!!.isSelected) resources.getColor(R.color.twotone_blue) else resources.getColor(R.color.white))
        bt_follow!!.text = if (bt_follow!!.isSelected) "已关注" else "+关注"
    }

    /**
     * Status 4 is set before updateAudioView, so its dispatch reaches stopPlayback, which returns
     * at once; the row therefore shows the idle text and the progress width restored from the
     * entity without starting playback. A comment with no audio only gets an error toast and no
     * click handler.
     */
    private fun bindPostComment(entity: PostCommentEntity) {
        if (entity.getOwner() != null) {
            Glide.with(this).load(entity.getOwner().getAvatar()).into(ivAvatar!!)
        }

        val audio = entity.getAudio()
        if (audio != null) {
            audioEntity = audio
            seekPosition = audio.getPosition()
            audio.setStatus(4)

            updateAudioView()

            // With no URL yet, the click fetches one through loadAudio, whose success sets status
            // 2 and lets updateAudioView start playback. Status 2 pauses, 3 or 4 starts; the
            // animation starts only if startPlayback did not fall back to status 4 on an error.
            audioLayout!!.setOnClickListener {
                if (!TextUtils.isEmpty(audioEntity!!.getUrl())) {
                    when (audioEntity!!.getStatus()) {
                        2 -> //暂停
                            pausePlayback(audioEntity, ivAudio)
                        3, 4 -> { //重新播放
                            startPlayback(audioEntity)
                            if (audioEntity!!.getStatus() != 4)
                                startPlayAnimation(audioEntity, ivAudio, playProgress)
                        }
                    }
                } else {
                    val audioCommentId = audioEntity!!.getCommentId()
                    loadAudio(audioCommentId)
                }
            }
        } else {
            showToast("音频获取错误")
        }
    }

    /**
     * Does nothing while the player is already playing. A clip with saved progress that has played
     * before resumes by seeking to its stored position. Otherwise the player is reset and prepared
     * asynchronously, seeks to seekPosition once prepared, and starts on seek completion. A thrown
     * exception or a player error ends in stopPlayback and an error toast.
     */
    private fun startPlayback(audio: CommentAudioEntity?) {
        this.audioEntity = audio
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        }
        try {
            if (!mediaPlayer!!.isPlaying) {
                if (audio!!.getProgress() > 0 && !firstPlayback) {
                    mediaPlayer!!.seekTo(audioEntity!!.getPosition())
                    mediaPlayer!!.start()
                    audio.setStatus(2)
                    updateAudioView()
                } else {
                    firstPlayback = false
                    mediaPlayer!!.reset()
                    mediaPlayer!!.setDataSource(audio.getUrl())
                    mediaPlayer!!.setOnErrorListener { _, _, _ ->
                        stopPlayback(audio, ivAudio)
                        showToast("音频获取错误")
                        true
                    }
                    mediaPlayer!!.prepareAsync()
                    audio.setStatus(2)
                    mediaPlayer!!.setOnPreparedListener { mp ->
                        mediaPlayer!!.seekTo(seekPosition)
                        mp.setOnSeekCompleteListener { player ->
                            player.start()
                            audio.setStatus(2)
                            updateAudioView()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            stopPlayback(audio, ivAudio)
            showToast("音频获取错误")
        }

    }

    /**
     * Reloads the animation drawable into the icon and, when it is not already running, starts it
     * together with the 100 ms progress loop.
     */
    private fun startPlayAnimation(entity: CommentAudioEntity?, imageView: ImageView?, progressBar: View?) {
        imageView!!.setImageResource(R.drawable.animation_audio_purple)
        animationDrawable = imageView.drawable as AnimationDrawable
        if (!animationDrawable!!.isRunning) {
            animationDrawable!!.start()
            scheduleProgressUpdate(entity, imageView, progressBar)
        }
    }

    /**
     * The early return on status 4 ends the cycle where this sets status 4, calls updateAudioView,
     * and updateAudioView dispatches back here.
     */
    private fun stopPlayback(entity: CommentAudioEntity?, imageView: ImageView?) {
        if (entity!!.getStatus() == 4) return
        audioEntity = entity
        resetAnimation(imageView)
        stopProgressUpdates()
        entity.setStatus(4)
        updateAudioView()
    }

    /**
     * onPause and onDestroy pass a null imageView; the drawable kept in animationDrawable is then
     * stopped and rewound to its first frame.
     */
    private fun resetAnimation(imageView: ImageView?) {
        if (imageView != null) {
            imageView.setImageResource(R.drawable.animation_audio_purple)
            animationDrawable = imageView.drawable as AnimationDrawable
        }
        if (animationDrawable != null) {
            animationDrawable!!.stop()
            animationDrawable!!.selectDrawable(0)
        }
    }

    /**
     * Empty questionId or a request already running ends the call at once. wasSelected is captured
     * before the request so that the result flips the state the user saw, not one changed in the
     * meantime.
     */
    private fun toggleFollow() {
        if (TextUtils.isEmpty(questionId)||followRequesting) {
            return
        }
        val wasSelected = bt_follow?.isSelected ?: false
        val requestingQuestionId = questionId!!
        followRequesting = true
        BirthdayApi.followUser(wasSelected, requestingQuestionId, if (TextUtils.isEmpty(source))"askDetailAsker" else source, object : ApiCallback<BaseResp> {
            override fun onPreExecute() {
                showProgressDialog()
            }

            override fun onComplete(errno: Int, data: BaseResp?) {
                followRequesting = false
                if (!isFinishing) {
                    dismissProgressDialog()
                }
                if(isFinishing)return
                // A status of "0" marks success. The owner's gender field is written as 1 or 0 to
                // carry the follow state, matching how initView reads it back.
                if (data != null && "0" == data.get("status")) {
                    following = !wasSelected
                    bt_follow?.isSelected = following
                    postComment?.getOwner()?.gender = if(following) 1 else 0
                    updateFollowButton()
                    showToast(if(following) "关注成功" else "取消关注成功")
                } else {
                    // Shows the server message when present, otherwise a generic failure toast.
                    showToast(if(TextUtils.isEmpty(data?.get("message"))) "操作失败" else data?.get("message"))
                }
            }

            override fun onException(exception: BirthdayPlusException?) {
                followRequesting = false
                if (!isFinishing) {
                    dismissProgressDialog()
                }
                if(isFinishing)return
                // Also clears followRequesting, so a failed request leaves the button usable.
                showToast(if(TextUtils.isEmpty(exception?.message)) "操作失败" else exception?.message)
            }
        })
    }

    /**
     * Besides redrawing, this drives playback, because it ends by dispatching on status: 1 or 2
     * start, 3 pauses, 4 stops. The "tap to replay" suffix is added unless the duration text
     * already contains the "playing" marker, and the bar width is the stored progress in dp.
     */
    private fun updateAudioView() {
        if (audioEntity == null) return
        val sb = StringBuilder()
        sb.append(audioEntity!!.getDurationText())

        if (sb.toString().contains("正在播放")) {
            tvDuration!!.text = sb.toString()
        } else {
            tvDuration!!.text = sb.toString() + "  点击重听"
        }


        // The stored progress is already scaled to 0..250, so it is used directly as the bar width
        // in dp.
        val paramsPlay = playProgress!!.layoutParams as ConstraintLayout.LayoutParams
        paramsPlay.width = BirthdayUtils.dip2px(this, audioEntity!!.getProgress())
        playProgress!!.layoutParams = paramsPlay
        when (audioEntity!!.getStatus()) {
            1, 2 -> {
                startPlayback(audioEntity)
                if (audioEntity!!.getStatus() != 4)
                    startPlayAnimation(audioEntity, ivAudio, playProgress)
            }
            3 -> pausePlayback(audioEntity, ivAudio)
            4 -> stopPlayback(audioEntity, ivAudio)
        }
    }

    /**
     * Ticks every 100 ms. The width is position*250/duration dp, so 15 s into a 60 s clip gives
     * 62.5 dp. Position and progress go into the entity so a later resume can seek to them. A
     * duration of 0 posts nothing further and the loop ends.
     */
    private fun scheduleProgressUpdate(entity: CommentAudioEntity?, imageView: ImageView?, progressBar: View?) {
        audioEntity = entity
        handler.postDelayed({
            if (mediaPlayer!!.duration != 0) {
                val progress = mediaPlayer!!.currentPosition * 250f / mediaPlayer!!.duration
                val params = progressBar!!.layoutParams as ConstraintLayout.LayoutParams
                params.width = BirthdayUtils.dip2px(this@AnswerEvaluateActivity, progress)
                progressBar.layoutParams = params
                entity!!.setProgress(progress)
                entity.setPosition(mediaPlayer!!.currentPosition)

                val duration = mediaPlayer!!.duration / 1000
                val currentPosition = mediaPlayer!!.currentPosition / 1000

                // Compares whole seconds: duration 60999 ms gives 60, position 59000 ms gives 59,
                // a difference of 1, so progress and position reset to 0 and playback stops
                // instead of ticking again.
                if (duration > 0 && currentPosition > 0 && Math.abs(duration - currentPosition) <= 1) {
                    seekPosition = 0
                    entity.setProgress(0f)
                    entity.setPosition(0)
                    stopPlayback(entity, imageView)
                } else {
                    scheduleProgressUpdate(entity, imageView, progressBar)
                }
            }
        }, 100)
    }

    private fun initView() {
        // Reads the comment, commentId and askAlias from the intent; postComment may be null, in
        // which case questionId stays null and follow, blacklist and the report query are skipped.
        postComment = intent.getSerializableExtra("postCommentEntity") as PostCommentEntity?
        commentId = intent.getStringExtra("commentId")
        askAlias = intent.getStringExtra("askAlias")?:""
        // An empty string rather than null is what submitRating sends as the comment id.
        if (commentId == null) commentId = ""

        postComment?.run {
            questionId = getUid()

            if (getOwner() != null) {
                // The owner's gender value of 1 is read as already following.
                following = getOwner().gender == 1
            }
            bindPostComment(this)
        }

        postId = intent.getStringExtra("postId")
        if (postId == null) postId = ""

        tvActionTitle!!.text = ""
        ivBack!!.setImageResource(R.drawable.nav_ic_close)
        // Ignored until a result layout has set submitted.
        ivBack!!.setOnClickListener {
            if (submitted) {
                val intent = Intent()
                if (postId != null) intent.putExtra("postId", postId)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        bt_follow?.setOnClickListener { toggleFollow() }
        bt_follow?.isSelected = following

        updateFollowButton()

        // Zero stars is rejected, and one or two stars need at least one keyword. Five stars only
        // adds a chat hint toast and still submits. A checked blacklist box sends the blacklist
        // request first, and the rating follows only if it succeeds.
        btnCommit!!.setOnClickListener {
            if (descRating!!.rating < 1) {
                showToast("最少一星哦")
                return@setOnClickListener
            }
            if (selectedKeyWords.size < 1 && descRating!!.rating < 3) {
                showToast("选一个理由吧")
                return@setOnClickListener
            }

            if (descRating!!.rating == 5f) {
                showToast("跟老师私聊或许会有更多的收获")
            }
            if (cbBlack!!.isChecked) {
                submitBlacklist()
            } else {
                submitRating()
            }
        }

        bt_follow?.visibility = View.VISIBLE

        // Any change hides the report row. Below one star the form resets to mode 0. From one up
        // to below three gives negative keywords, exactly three gives neutral, and above three
        // gives positive. The keyword grid is shown only for one and two stars. Keywords load in
        // the background, so a change made before they arrive shows an empty grid.
        descRating!!.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            findViewById<LinearLayout>(R.id.lly_config_report).visibility = View.GONE
            if (rating < 1) {
                showToast("最少一星哦")
                btnCommit!!.visibility = View.GONE
                title_evaluate!!.visibility = View.VISIBLE
                content_evaluate!!.visibility = View.GONE
                updateKeyWordMode(0)
                return@setOnRatingBarChangeListener
            } else {
                title_evaluate!!.visibility = View.GONE
                content_evaluate!!.visibility = View.VISIBLE
            }

            if (rating >= 1 && rating < 3) {
                updateKeyWordMode(MODE_NEGATIVE)
                adapter!!.setItems(filterKeyWords(MODE_NEGATIVE))
            } else if (rating > 3) {
                updateKeyWordMode(MODE_POSITIVE)
                adapter!!.setItems(filterKeyWords(MODE_POSITIVE))
            } else if (rating == 3f) {
                updateKeyWordMode(MODE_NEUTRAL)
                adapter!!.setItems(filterKeyWords(MODE_NEUTRAL))
            }
            if (rating == 1f) {
                gvWords!!.visibility = View.VISIBLE
                content_evaluate!!.text = "很差!"
            } else if (rating == 2f) {
                gvWords!!.visibility = View.VISIBLE
                content_evaluate!!.text = "不好"
            } else if (rating == 3f) {
                gvWords!!.visibility = View.GONE
                content_evaluate!!.text = "一般"
            } else if (rating == 4f) {
                gvWords!!.visibility = View.GONE
                content_evaluate!!.text = "好"
            } else if (rating == 5f) {
                gvWords!!.visibility = View.GONE
                content_evaluate!!.text = "很好!"
            }

        }
        // Keywords are laid out three per row.
        val layoutManager = GridLayoutManager(this, 3)
        gvWords!!.layoutManager = layoutManager
        adapter = EvaluateAdapter(allKeyWords, this)
        adapter!!.setOnItemClickListener(object : EvaluateAdapter.onItemClickListener {
            // A tap either removes a pick or adds one when fewer than three are held; a fourth is
            // refused with a toast before any state changes. The entity's flag is flipped after
            // the list and background are updated.
            override fun onItemClikc(keyWordsEntity: KeyWordsEntity, holder: EvaluateAdapter.ViewHolder) {
                //如果已经选中，点击取消选择，重新设置背景
                if (keyWordsEntity.isSelected) {
                    selectedKeyWords.remove(keyWordsEntity)
                    holder.textView.background = resources.getDrawable(R.drawable.shape_bg_bc)
                } else {
                    if (selectedKeyWords.size >= 3) {
                        showToast("最多选择3个哦")
                        return
                    }
                    selectedKeyWords.add(keyWordsEntity)
                    holder.textView.background = resources.getDrawable(R.drawable.shape_bg_withblue)
                }

                //标记关键词选中状态
                keyWordsEntity.setSelected(!keyWordsEntity.isSelected)
            }
        })
        gvWords!!.adapter = adapter

        // Runs only when questionId is set. A returned status of 1 shows the report row, and its
        // HTML content is rendered (compact mode on API 24 and up) with its link made tappable.
        questionId?.let {
            GlobalHttpUtils.queryAbuseConfig(it,
                    1, this.postId, this) {
                if (it != null) {
                    findViewById<LinearLayout>(R.id.lly_config_report).visibility = if (it.status == 1) View.VISIBLE else View.GONE
                    val content = it.content
                    if (content != null) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            findViewById<TextView>(R.id.tv_report).text = Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT)
                        } else {
                            findViewById<TextView>(R.id.tv_report).text = Html.fromHtml(content)
                        }
                        findViewById<TextView>(R.id.tv_report)?.bindHtmlLink(content)
                    }

                }
            }
        }

    }

    /**
     * An empty id returns without a request. On success the status is set to 2 and updateAudioView
     * starts playback. The URL is stored only when the "date" object's resource_type is 2;
     * otherwise the entity keeps an empty URL and the next tap fetches again.
     */
    private fun loadAudio(s: String?) {
        if (TextUtils.isEmpty(s)) return
        BirthdayApi.getCommentAudio(s!!, object : ApiCallback<BaseResp> {
            override fun onPreExecute() {
                showProgressDialog()
            }

            override fun onComplete(errno: Int, baseResp: BaseResp?) {
                dismissProgressDialog()
                if (isFinishing) return
                if (baseResp != null) {
                    audioEntity!!.setLoading(false)
                    audioEntity!!.setStatus(2)
                    val json = baseResp.getJson()
                    if (json.has("date")) {
                        val date = json.optJSONObject("date")
                        val audioUrl = date.optString("resource_url")
                        val resourceType = date.optInt("resource_type")
                        if (resourceType == 2) {
                            audioEntity!!.setUrl(audioUrl)
                        }
                    }
                    updateAudioView()
                }

            }

            override fun onException(e: BirthdayPlusException) {
                dismissProgressDialog()
                showToast(e.message)
            }
        })
    }

    /**
     * Appends the server list into allKeyWords, which the adapter and filterKeyWords both read;
     * nothing is cleared first.
     */
    private fun loadKeyWords() {
        BirthdayApi.getEvaluateKeyWords(object : ApiCallback<CommonArrayResp<KeyWordsEntity>> {
            override fun onPreExecute() {
                showProgressDialog()
            }

            override fun onComplete(errno: Int, data: CommonArrayResp<KeyWordsEntity>?) {
                dismissProgressDialog()
                if (data != null) {
                    allKeyWords.addAll(data.getList())
                }
            }

            override fun onException(e: BirthdayPlusException) {
                dismissProgressDialog()
                showToast(e.message)
            }
        })
    }

    /**
     * Returns the shared filteredKeyWords buffer rather than a new list, so each call replaces
     * what the previous caller received. A keyword is kept when its effect equals the mode
     * constant.
     */
    private fun filterKeyWords(mode: Int): List<KeyWordsEntity> {
        filteredKeyWords.clear()
        val size = allKeyWords.size
        for (i in 0 until size) {
            if (allKeyWords[i].getEffect() == mode) {
                filteredKeyWords.add(allKeyWords[i])
            }
        }
        return filteredKeyWords
    }

    /**
     * Joins names with "-", so picks A then B give "A-B"; no picks give an empty string.
     */
    private fun joinSelectedKeyWords(): String {
        val stringBuffer = StringBuffer()
        val size = selectedKeyWords.size
        for (i in 0 until size) {
            if (i == 0) {
                stringBuffer.append(selectedKeyWords[i].getName())
            } else {
                stringBuffer.append("-" + selectedKeyWords[i].getName())
            }
        }
        return stringBuffer.toString()
    }


    /**
     * An empty string returns early. When the parsed HTML yields a non-empty href from its
     * selected anchors, tapping the whole TextView opens that URL.
     */
    private fun TextView.bindHtmlLink(htmlTxt: String) {
        if (htmlTxt.isEmpty()) return

        HtmlParser.parse(htmlTxt)?.run {
            val url = select("a").attr("href")
            if (TextUtils.isEmpty(url)) return
            setOnClickListener {
                BirthdayUtils.openUrl(this@AnswerEvaluateActivity, url)
            }
        }
    }

    /**
     * Runs only with a questionId. A status of "0" chains into submitRating, so a rating is sent
     * only after the blacklist call succeeds; other statuses show the server message and stop.
     */
    private fun submitBlacklist() {
        if(TextUtils.isEmpty(questionId))return
        BirthdayApi.addBlacklist(questionId!!, object : ApiCallback<BaseResp> {
            override fun onPreExecute() {
                showProgressDialog()
            }

            override fun onComplete(errno: Int, baseResp: BaseResp?) {
                dismissProgressDialog()
                if(isFinishing)return
                if ("0" == baseResp!!.get("status")) {
                    submitRating()
                } else {
                    showToast(baseResp.get("message"))
                }
            }

            override fun onException(e: BirthdayPlusException) {
                dismissProgressDialog()
                if(isFinishing)return
                showToast(e.message)
            }
        })
    }

    /**
     * The rating is truncated to an Int (null counts as 0) and sent with the joined keywords and
     * commentId.
     */
    private fun submitRating() {
        BirthdayApi.submitEvaluate(descRating?.rating?.toInt() ?:0,
                joinSelectedKeyWords(),
                commentId, object : ApiCallback<BaseResp> {
            override fun onPreExecute() {
                showProgressDialog()
            }

            override fun onComplete(errno: Int, baseResp: BaseResp?) {
                if(isFinishing)return
                dismissProgressDialog()
                when {
                    baseResp != null -> //0表示评价成功，其他表示评价失败
                        if ("0" == baseResp.get("status")) {

                            when {
                                // Elvis binds tighter than >=, so a null rating counts as 0 and
                                // takes the feedback branch; four or more stars go to
                                // showHighRatingView.
                                descRating?.rating ?: 0f >= 4 -> showHighRatingView()
                                else -> descRating?.run {
                                    showRatingFeedback(this, baseResp)
                                }
                            }
                        } else {
                            // A failed status closes the screen without setting a result.
                            showToast(baseResp.get("message"))
                            finish()
                        }
                }
            }

            override fun onException(e: BirthdayPlusException) {
                if(isFinishing)return
                dismissProgressDialog()
                showToast(e.message)
            }
        })
    }

    private var submitted = false

    /**
     * Acts only while the player is playing: pauses it, rewinds the icon, cancels progress ticks
     * and sets status 3; the entity keeps its last position for resume.
     */
    private fun pausePlayback(entity: CommentAudioEntity?, imageView: ImageView?) {
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                audioEntity = entity
                mediaPlayer!!.pause()
                resetAnimation(imageView)
                stopProgressUpdates()
                entity!!.setStatus(3)
                updateAudioView()
            }
        }
    }

    /**
     * Reached only for ratings below four, so the first branch covers exactly three stars with a
     * chat hint, and lower ratings get the thank-you text.
     */
    private fun showRatingFeedback(ratingBar: ColoredRatingBar, baseResp: BaseResp) {
        val image = evaluationLayout!!.findViewById<ImageView>(R.id.iv)
        val txt = evaluationLayout!!.findViewById<TextView>(R.id.txt_report)
        scoreLayout?.visibility = View.GONE
        evaluationLayout?.visibility = View.VISIBLE

        when {
            ratingBar.rating >= 3f -> {
                image.setImageResource(R.drawable.ic_answer)
                CodecUtils.setHtmlText(txt, "您可以通过<font color ='#FF3939'>私聊</font>继续聊聊哦") }
            else -> {
                image.setImageResource(R.drawable.ic_feedback)
                txt.text = "感谢您的反馈\n我们会努力做的更好" }
        }

        // Sets submitted, shows the server message from the submit response, and returns postId
        // with the truncated star count.
        evaluationLayout!!.findViewById<View>(R.id.tv_back).apply {
            setOnClickListener { v ->
                    submitted = true
                    showToast(baseResp.get("message"))
                    val intent = Intent()
                    intent.putExtra("postId", postId)
                    intent.putExtra("star", ratingBar.rating.toInt())
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
        }
    }

    /**
     * Stops and releases the player, then stopPlayback rewinds the animation, cancels handler
     * callbacks and sets status 4. Exceptions are swallowed so super.onDestroy always runs.
     */
    override fun onDestroy() {
        try {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer!!.stop()
                } catch (ignore: Exception) {
                }
                mediaPlayer!!.release()
                stopPlayback(audioEntity, null)
            }
        } catch (ignore: Exception) {
        }

        super.onDestroy()
    }

    /**
     * Pauses a playing clip when the screen goes to the background; exceptions are swallowed so
     * super.onPause always runs.
     */
    override fun onPause() {
        try {
            pausePlayback(audioEntity, null)
        } catch (ignore: Exception) {

        }

        super.onPause()
    }

    /**
     * Compared against each keyword's effect value in filterKeyWords and passed to
     * updateKeyWordMode, where 0 stands for the no-rating state.
     */
    companion object {
        private val MODE_POSITIVE = 1
        private val MODE_NEGATIVE = 2
        private val MODE_NEUTRAL = 3
    }

    /**
     * Created when the activity is constructed, on the main thread, so progress ticks run on the
     * main looper and can touch views directly.
     */
    private val handler = Handler()
}
