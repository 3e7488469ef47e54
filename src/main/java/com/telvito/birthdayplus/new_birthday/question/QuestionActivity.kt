/*
 * Lets the user type a question and send it as a forum ask, either plain or with tarot, dice,
 * answer-book or astrology data attached from a horizontal list of entry types. Entries come from
 * XinyuHomeFragment.forumTabResp, filtered to five url keys, and the selected entry is marked by
 * count == 1. selectEntry swaps a lazily built, cached view into question_other_item_parent. Tarot
 * and dice views fetch data through TokenManager and then BirthdayApi and keep it in tarotDetail
 * or diceDetail, while the astro views open other screens whose results reach onActivityResult and
 * fill selectedInfo or doubleInfoPair. submit validates the text, checks that the required data is
 * present, builds a ForumEntity and opens InterlocutionAskPayDialogActivity; a returned payResult
 * or a "finish" event closes the screen.
 */
package com.telvito.birthdayplus.new_birthday.question

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.DiceGameNewActivity
import com.telvito.birthdayplus.InterlocutionAskPayDialogActivity
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.TarotDisabuseActivity
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.DiceDetailResp
import com.telvito.birthdayplus.api.TarotDetailResp
import com.telvito.birthdayplus.api.TarotDisabuseResp
import com.telvito.birthdayplus.astro.activity.AstrolateLibraryActivity
import com.telvito.birthdayplus.astro.activity.PerfectInformationActivity
import com.telvito.birthdayplus.astro.api.HomePageResp
import com.telvito.birthdayplus.astro.entity.InformationListEntity
import com.telvito.birthdayplus.entity.DiceDetailEntity
import com.telvito.birthdayplus.entity.ForumEntity
import com.telvito.birthdayplus.fragement.XinyuHomeFragment
import com.telvito.birthdayplus.new_birthday.utils.ToastUtils2
import com.telvito.birthdayplus.new_birthday.utils.show
import com.telvito.birthdayplus.new_birthday.utils.hide
import com.telvito.birthdayplus.new_birthday.utils.isValidJson
import com.telvito.birthdayplus.new_birthday.utils.dpToPx
import com.telvito.birthdayplus.new_birthday.view.QuestionAnswerBookView
import com.telvito.birthdayplus.new_birthday.view.QuestionArchivesView
import com.telvito.birthdayplus.new_birthday.view.QuestionCardView
import com.telvito.birthdayplus.new_birthday.view.QuestionDoubleArchivesView
import com.telvito.birthdayplus.new_birthday.view.QuestionStarDiceView
import com.telvito.birthdayplus.new_birthday.view.SpacingItemDecoration
import com.telvito.birthdayplus.utils.AppPrefs
import com.telvito.birthdayplus.utils.EventTracker
import com.telvito.birthdayplus.utils.TextResourceReader
import com.ruffian.library.widget.REditText
import com.ruffian.library.widget.RRelativeLayout
import com.ruffian.library.widget.RTextView
import callback.ApiCallback
import app.parser.AstroSettingParser
import app.buddies.TokenManager
import app.forum.Note
import app.forum.TokenInfo
import app.question.QuestionAdapter
import org.json.JSONObject

class QuestionActivity : BaseActivity() {

    private var adapter: QuestionAdapter? = null
    /**
     * Built once in loadIntentAndEntries. Each Note's count doubles as the selection flag, 1 for
     * the selected entry and 0 for all others, and several methods find the current selection with
     * firstOrNull { count == 1 }.
     */
    private var entries: MutableList<Note>? = null
    /**
     * Tag read from the "r" extra with "...ask_new" appended, e.g. "home" becomes
     * "home...ask_new". It stays empty when the extra is absent and is forwarded to every screen
     * and API call this activity starts.
     */
    private var r = ""

    /**
     * Each entry view is built on first selection and then kept, so switching back re-adds the
     * same instance with its state and listeners. Each stays null until its entry is first shown.
     */
    private var cardView: QuestionCardView? = null
    private var starDiceView: QuestionStarDiceView? = null
    private var archivesView: QuestionArchivesView? = null
    private var doubleArchivesView: QuestionDoubleArchivesView? = null
    private var answerBookView: QuestionAnswerBookView? = null

    /**
     * Set only by the loaders when a response is non-null, and read by submit to decide whether
     * dice or tarot data is attached; nothing here clears them.
     */
    private var diceDetail: DiceDetailResp? = null
    private var tarotDetail: TarotDisabuseResp? = null

    /**
     * Filled from results returned to onActivityResult: a single person for astro and a pair for
     * astro_double.
     */
    private var selectedInfo: InformationListEntity? = null
    private var doubleInfoPair: Pair<InformationListEntity, InformationListEntity>? = null

    /**
     * Preselected by the deep link's JSON "intent" parameter. "mind" turns extra-info mode off,
     * and any other value preselects the entry with that url.
     */
    private var questionType: String? = null

    /**
     * Order matters: the views and the adapter must exist before loadIntentAndEntries fills the
     * list and possibly calls selectEntry.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(com.netease.nim.uikit.R.color.white)
            .fitsSystemWindows(true)
            .init()
        setContentView(R.layout.activity_question)
        initViews()
        loadIntentAndEntries()

        // Another screen can close this one by posting "finish"; this activity is passed as the
        // observer's owner.
        EventTracker.observe("finish", this) {
            finish()
        }
    }

    /**
     * Stops ongoing work in the three entry views that expose a cancel method; the two archive
     * views have nothing cancelled here.
     */
    override fun onDestroy() {
        super.onDestroy()
        cardView?.cancelAnimations()
        starDiceView?.cancelScope()
        answerBookView?.cancelScope()
    }

    /**
     * The toggle starts selected, so extra-info mode is the default. The list scrolls horizontally
     * with 20dp spacing, and each item tap passes its index to selectEntry. The submit button is
     * only wired if it is an RTextView.
     */
    private fun initViews() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }
        findViewById<ImageView>(R.id.select_other_question_iv).isSelected = true
        findViewById<ImageView>(R.id.select_other_question_iv)
            .setOnClickListener { onOtherToggleClick(it) }
        findViewById<RecyclerView>(R.id.rcv_file_list)
            .layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val spacing = resources.dpToPx(20)
        findViewById<RecyclerView>(R.id.rcv_file_list)
            .addItemDecoration(SpacingItemDecoration(spacing))
        adapter = QuestionAdapter { selectEntry(it) }
        findViewById<RecyclerView>(R.id.rcv_file_list).adapter = adapter
        val submitTextView = findViewById<View?>(R.id.submit_question_tv) as? RTextView
        submitTextView?.setOnClickListener { onSubmitClick(it) }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Flips extra-info mode. When off, both extra containers are hidden and the shared button is
     * shown, so submit falls through to submitMind. When on, the containers come back and the
     * button's visibility follows the selected entry.
     */
    private fun onOtherToggleClick(view: View) {
        val toggle = findViewById<ImageView>(R.id.select_other_question_iv)
        toggle.isSelected = !toggle.isSelected
        findViewById<RRelativeLayout>(R.id.question_other_parent)
            .visibility = if (toggle.isSelected) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id.question_other_item_parent)
            .visibility = if (toggle.isSelected) View.VISIBLE else View.GONE
        if (!toggle.isSelected) {
            findViewById<View>(R.id.submit_question_tv).show()
        } else {
            // These entry types submit from their own view, so the shared button is hidden
            val selectedItem = entries?.firstOrNull { it.count == 1 }
            when (selectedItem?.url) {
                "tarot", "dice", "book" -> {
                    findViewById<View>(R.id.submit_question_tv).hide()
                    return
                }
            }
            findViewById<View>(R.id.submit_question_tv).show()
        }
    }

    private fun onSubmitClick(view: View) {
        submit()
    }

    /**
     * Reads the tag and the deep-link type, then builds the entry list and selects an initial
     * entry. The shared home response must already be loaded for any entry to appear.
     */
    private fun loadIntentAndEntries() {
        intent.getStringExtra("r")?.let { r = it + "...ask_new" }
        val uri = intent.data
        // A deep link may preselect the question type through a JSON "intent" parameter
        uri?.getQueryParameter("intent")?.takeIf { it.isNotEmpty() && it.isValidJson() }?.let { query ->
            val intentJson = JSONObject(query)
            val type = intentJson.optString("type")
            if (type.isNotEmpty()) {
                // Example: intent={"type":"dice"} sets questionType to "dice", while a missing or
                // empty type leaves it null.
                questionType = intentJson.optString("type")
            }
        }
        // When the home fragment's shared response is null, nothing is listed and entries stays
        // null.
        XinyuHomeFragment.forumTabResp?.let { resp ->
            entries = ArrayList()
            var initialIndex = -1
            resp.sections?.let { entryList ->
                for ((index, o) in entryList.withIndex()) {
                    val url = o.url ?: continue
                    // Sections whose url is null or outside the five supported keys are dropped,
                    // so entry indexes can differ from section indexes.
                    if (url !in listOf("astro_double", "book", "dice", "astro", "tarot")) continue
                    Note().apply {
                        remark = o.remark
                        title = o.title
                        count = o.count
                        this.url = o.url
                    }.let { entries?.add(it) }
                    // Each later match overwrites the earlier one, so the last section matching
                    // questionType or arriving with count 1 wins. Example: sections astro(count
                    // 1), mind, dice with questionType "dice" give entries [astro, dice] and
                    // initialIndex 1.
                    if (questionType == o.url || o.count == 1) {
                        initialIndex = entries?.lastIndex ?: -1
                    }
                }
            }
            adapter?.setData(entries)
            adapter?.notifyDataSetChanged()
            if (initialIndex != -1) {
                selectEntry(initialIndex)
            }
        }
        // Runs after entry setup, so mind mode overrides whatever view selectEntry just showed: it
        // hides both containers and forces the shared button visible.
        if (questionType == "mind") {
            findViewById<ImageView>(R.id.select_other_question_iv).isSelected = false
            findViewById<View>(R.id.question_other_parent).hide()
            findViewById<View>(R.id.question_other_item_parent).hide()
            findViewById<View>(R.id.submit_question_tv).show()
        }
    }

    /**
     * The trimmed text must be non-empty and at least 5 characters long, and each failure shows
     * its own toast. Example: "  abcd " trims to 4 characters and fails the second check, while
     * "abcde" passes. Used by submit and by taps on the entry views.
     */
    private fun validateQuestion(): Boolean {
        return when {
            findViewById<REditText>(R.id.question_content_et)?.text.toString().trim().isEmpty() -> {
                ToastUtils2.showToast("还没有描述你的问题呢")
                false
            }
            findViewById<REditText>(R.id.question_content_et)?.text.toString().trim().length <= 4 -> {
                ToastUtils2.showToast("问题不能少于5个字")
                false
            }
            else -> true
        }
    }

    /**
     * Marks index i as the only selected entry, refreshes the list, and mounts the matching view.
     * An index outside the list clears every selection flag and mounts nothing.
     */
    private fun selectEntry(i: Int) {
        entries?.forEachIndexed { index, note ->
            note.count = if (index == i) 1 else 0
        }
        adapter?.notifyDataSetChanged()
        // Emptying the container first keeps at most one entry view attached at a time.
        findViewById<RelativeLayout>(R.id.question_other_item_parent).removeAllViews()
        // The shared button is shown by default. Tarot, dice and book hide it again below because
        // their views start their own flow, while both astro entries keep it.
        findViewById<View>(R.id.submit_question_tv).show()
        when (entries?.getOrNull(i)?.url) {
            "tarot" -> {
                findViewById<View>(R.id.submit_question_tv).hide()
                showCardView()
            }
            "dice" -> {
                findViewById<View>(R.id.submit_question_tv).hide()
                showStarDiceView()
            }
            "astro" -> showArchivesView()
            "astro_double" -> showDoubleArchivesView()
            "book" -> {
                findViewById<View>(R.id.submit_question_tv).hide()
                showAnswerBookView()
            }
        }
    }

    /**
     * The reuse path returns early, so listeners are attached only once. A loading tap needs a
     * valid question, and the result listener opens AnswerBookActivity and closes this screen.
     */
    private fun showAnswerBookView() {
        var layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        if (answerBookView != null) {
            findViewById<RelativeLayout>(R.id.question_other_item_parent).addView(answerBookView, layoutParams)
            return
        }
        answerBookView = QuestionAnswerBookView(this)
        answerBookView?.setOnLoadingCLickListener {
            if (validateQuestion()) {
                answerBookView?.showLoadingState()
            }
        }
        answerBookView?.setOnResultListener {
            AnswerBookActivity.start(this)
            finish()
        }
        findViewById<RelativeLayout>(R.id.question_other_item_parent).addView(answerBookView, layoutParams)
    }

    /**
     * Two-step request: first a token, then the tarot result fetched with it. The progress dialog
     * opened in onPre is dismissed on errors and on completion while the screen is open. onFail
     * lets the caller reset its view, and results that arrive while finishing are dropped.
     */
    private fun loadTarotList(callback: (ArrayList<TarotDetailResp>) -> Unit, onFail: () -> Unit) {
        TokenManager.getInstance().requestToken(object : TokenManager.TokenListener {
            override fun onPre() {
                showProgressDialog("请稍候...")
            }

            override fun onError(e: BirthdayPlusException) {
                dismissProgressDialog()
                onFail()
                showToast("网络连接错误，请检测网络问题")
            }

            override fun onSuccess(tokenInfo: TokenInfo?) {
                if (isFinishing) return
                tokenInfo?.let {
                    BirthdayApi.getTarotResult(
                        it.token, it.refreshToken,
                        object : ApiCallback<TarotDisabuseResp> {
                            override fun onPreExecute() {}
                            override fun onException(e: BirthdayPlusException) {
                                dismissProgressDialog()
                                onFail()
                                showToast("网络连接错误，请检测网络问题")
                            }

                            override fun onComplete(status: Int, t: TarotDisabuseResp?) {
                                // A null response dismisses the dialog and calls onFail, so the
                                // card view is reset in that case.
                                if (isFinishing) return
                                dismissProgressDialog()
                                if (t == null) {
                                    onFail()
                                    return
                                }
                                tarotDetail = t
                                // tarotDetail is stored even when tarotDetails is null. In that case
                                // callback is not called, but submit accepts tarot only when
                                // tarotDetails is non-empty or absent.
                                t.tarotDetails?.let(callback)
                            }
                        })
                }
            }
        })
    }

    /**
     * Starting the card animation triggers the tarot fetch; cards go to setData, and a failure
     * calls showResult. Tapping the card with a valid question opens TarotDisabuseActivity under
     * request code 4, passing the question as "q".
     */
    private fun showCardView() {
        var layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        if (cardView != null) {
            findViewById<RelativeLayout>(R.id.question_other_item_parent).addView(cardView, layoutParams)
            return
        }
        cardView = QuestionCardView(this).apply {
            setOnAnimationStartListener {
                loadTarotList({ cards -> cardView?.setData(cards) }) { cardView?.showResult() }
            }
            setOnClickListener {
                if (validateQuestion()) {
                    val intent = Intent(this@QuestionActivity, TarotDisabuseActivity::class.java)
                    intent.putExtra("r", this@QuestionActivity.r)
                    intent.putExtra("q", this@QuestionActivity.findViewById<REditText>(R.id.question_content_et)?.text.toString())
                    startActivityForResult(intent, 4)
                }
            }
        }
        findViewById<RelativeLayout>(R.id.question_other_item_parent).addView(cardView, layoutParams)
    }

    /**
     * Same token-then-fetch pattern as loadTarotList. A null tokenInfo returns without a callback,
     * and an error calls onFail and shows a toast.
     */
    private fun loadDiceList(callback: (ArrayList<DiceDetailEntity>) -> Unit, onFail: () -> Unit) {
        TokenManager.getInstance().requestToken(object : TokenManager.TokenListener {
            override fun onPre() {
                showProgressDialog("请稍候...")
            }

            override fun onError(e: BirthdayPlusException) {
                dismissProgressDialog()
                showToast("网络连接失败，请检查网络设置")
                onFail()
                showToast(e.message)
            }

            override fun onSuccess(tokenInfo: TokenInfo?) {
                if (isFinishing || tokenInfo == null) return
                BirthdayApi.getDiceDetail(
                    tokenInfo.refreshToken, tokenInfo.token,
                    object : ApiCallback<DiceDetailResp> {
                        override fun onPreExecute() {}
                        override fun onException(e: BirthdayPlusException) {
                            dismissProgressDialog()
                            showToast("网络连接失败，请检查网络设置")
                            onFail()
                        }

                        override fun onComplete(status: Int, t: DiceDetailResp?) {
                            if (isFinishing) return
                            dismissProgressDialog()
                            if (t == null) {
                                onFail()
                                return
                            }
                            diceDetail = t
                            t.details?.let(callback)
                        }
                    })
            }
        })
    }

    /**
     * Starting the animation fetches dice details, and a failure puts the view back on its start
     * view. A tap with a valid question opens DiceGameNewActivity under request code 4, passing
     * the question as "content".
     */
    private fun showStarDiceView() {
        var layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        if (starDiceView != null) {
            findViewById<RelativeLayout>(R.id.question_other_item_parent).addView(starDiceView, layoutParams)
            return
        }
        starDiceView = QuestionStarDiceView(this).apply {
            setOnAnimationStartListener {
                loadDiceList({ dice -> starDiceView?.setData(dice) }) { starDiceView?.showStartView() }
            }
            setOnClickListener {
                if (validateQuestion()) {
                    val intent = Intent(this@QuestionActivity, DiceGameNewActivity::class.java)
                    intent.putExtra("r", this@QuestionActivity.r)
                    intent.putExtra("content", this@QuestionActivity.findViewById<REditText>(R.id.question_content_et)?.text.toString())
                    startActivityForResult(intent, 4)
                }
            }
        }
        findViewById<RelativeLayout>(R.id.question_other_item_parent).addView(starDiceView, layoutParams)
    }

    /**
     * Fetches the astro home page to see whether the user's own birthday is known. With a birthday
     * it opens AstrolateLibraryActivity in double or single mode with the current person ids.
     * Without one it opens PerfectInformationActivity under request code 111, and onActivityResult
     * resumes from there. A null information object ends the flow with no message.
     */
    private fun openAstroFlow(isDoublePeople: Boolean) {
        BirthdayApi.getAstroHomePage(r, object : ApiCallback<HomePageResp> {
            override fun onPreExecute() {
                showProgressDialog("请稍候...")
            }

            override fun onException(exception: BirthdayPlusException) {
                dismissProgressDialog()
                if (isFinishing) return
                showToast(exception.message)
            }

            override fun onComplete(status: Int, t: HomePageResp?) {
                if (isFinishing) return
                dismissProgressDialog()
                val information = t?.information
                if (information != null) {
                    if (!TextUtils.isEmpty(information.birthday)) {
                        if (isDoublePeople) {
                            // Ids are joined with a comma, e.g. ids 5 and 9 give "5,9"; "123" is
                            // passed when no pair has been chosen yet.
                            val pefectIdDouble = doubleInfoPair?.let {
                                "${it.first?.pefect_id},${it.second?.pefect_id}"
                            } ?: "123"
                            AstrolateLibraryActivity.start(
                                this@QuestionActivity,
                                "double", r, pefectIdDouble, 1, true
                            )
                        } else {
                            val singlePefectId = selectedInfo?.pefect_id?.toString() ?: "123"
                            AstrolateLibraryActivity.start(
                                this@QuestionActivity,
                                "single", r, singlePefectId, 1
                            )
                        }
                    } else {
                        // No birthday on file yet: collect it first, then come back here
                        startActivityForResult(
                            Intent(this@QuestionActivity, PerfectInformationActivity::class.java).apply {
                                putExtra("fromStart", false)
                                putExtra("r", this@QuestionActivity.r)
                                putExtra("isReturnQuestion", true)
                                putExtra("isDoublePeople", isDoublePeople)
                            }, 111
                        )
                    }
                }
            }
        })
    }

    /**
     * Tapping the view starts the single-person astro flow, and the chosen person comes back as a
     * "single" result in onActivityResult.
     */
    private fun showArchivesView() {
        var layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        if (archivesView != null) {
            findViewById<RelativeLayout>(R.id.question_other_item_parent).addView(archivesView, layoutParams)
            return
        }
        archivesView = QuestionArchivesView(this).apply {
            setOnClickListener { openAstroFlow(false) }
        }
        findViewById<RelativeLayout>(R.id.question_other_item_parent).addView(archivesView, layoutParams)
    }

    /**
     * Tapping the view starts the two-person flow, and the chosen pair comes back as a "double"
     * result in onActivityResult.
     */
    private fun showDoubleArchivesView() {
        var layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        if (doubleArchivesView != null) {
            findViewById<RelativeLayout>(R.id.question_other_item_parent).addView(doubleArchivesView, layoutParams)
            return
        }
        doubleArchivesView = QuestionDoubleArchivesView(this).apply {
            setOnClickListener { openAstroFlow(true) }
        }
        findViewById<RelativeLayout>(R.id.question_other_item_parent).addView(doubleArchivesView, layoutParams)
    }

    /**
     * Shared launcher for every submit path. It sends the type key, the filled ForumEntity and r,
     * with fromTarot true and senior 0 for all types, under request code 4, so a paid result
     * closes this screen in onActivityResult.
     */
    private fun startForumAsk(type: String, entity: ForumEntity) {
        val intent = Intent(this, InterlocutionAskPayDialogActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("fromTarot", true)
        intent.putExtra("senior", 0)
        intent.putExtra("ForumEntity", entity)
        intent.putExtra("r", r)
        startActivityForResult(intent, 4)
    }

    /**
     * Attaches the uploads from the last dice fetch as images; each submit type uses its own fixed
     * circleId.
     */
    private fun submitDice() {
        val forumEntity = ForumEntity().apply {
            circleId = "33"
            setR(this@QuestionActivity.r)
            type = 2
            content = findViewById<REditText>(R.id.question_content_et)?.text.toString()
            images = diceDetail?.uploads
        }
        startForumAsk("dice", forumEntity)
    }

    /**
     * Chart settings come from the bundled asset with astro_type overridden by a per-user flag,
     * keyed by uid plus "_isShowSymbol": true gives 0 and false gives 1. The result is serialized
     * with Gson, whereas submitAstro sends the asset text unchanged.
     */
    private fun submitAstroDouble() {
        val isShowSymbol = AppPrefs.getNamedFlag(
            MyApplication.getInstance().getAccount().getUid().toString() + "_isShowSymbol"
        )
        val jsonText =
            TextResourceReader.readAssetText(this, "astro_modern_settings.json")
        val settingEntity = AstroSettingParser.parse(jsonText).apply {
            astro_type = if (isShowSymbol) 0 else 1
        }
        val json =  Gson().toJson(settingEntity)

        val forumEntity = ForumEntity().apply {
            setR(this@QuestionActivity.r)
            isAnonymous = 1
            type = 1
            content = findViewById<REditText>(R.id.question_content_et)?.text.toString()
            // Built from doubleInfoPair, e.g. ids 5 and 9 give "5,9"; submit only calls this when
            // both members are set.
            pefectId = "${doubleInfoPair?.first?.pefect_id},${doubleInfoPair?.second?.pefect_id}"
            astroType = 2
            astroSetting = json
            circleId = "39"
        }
        startForumAsk("astro_double", forumEntity)
    }

    /**
     * Plain question with no attached data, sent when extra-info mode is off.
     */
    private fun submitMind() {
        val forumEntity = ForumEntity().apply {
            circleId = "42"
            setR(this@QuestionActivity.r)
            type = 1
            isAnonymous = 1
            content = findViewById<REditText>(R.id.question_content_et)?.text.toString()
        }
        startForumAsk("mind", forumEntity)
    }

    /**
     * pefectId falls back to empty here, but submit only reaches this once selectedInfo is set.
     */
    private fun submitAstro() {
        val jsonText =
            TextResourceReader.readAssetText(this, "astro_modern_settings.json")
        val forumEntity = ForumEntity().apply {
            setR(this@QuestionActivity.r)
            isAnonymous = 1
            type = 1
            content = findViewById<REditText>(R.id.question_content_et)?.text.toString()
            pefectId = selectedInfo?.pefect_id?.toString() ?: ""
            astroType = 1
            astroSetting = jsonText
            circleId = "37"
        }
        startForumAsk("astro", forumEntity)
    }

    /**
     * Images are converted from the stored tarot response, which submit has already checked.
     */
    private fun submitTarot() {
        val forumEntity = ForumEntity().apply {
            setR(this@QuestionActivity.r)
            isAnonymous = 1
            type = 2
            content = findViewById<REditText>(R.id.question_content_et)?.text.toString()
            images = tarotDetail?.toUploadResps()
            circleId = "12"
        }
        startForumAsk("tarot", forumEntity)
    }

    /**
     * Validation comes first, then the toggle decides the branch. With the toggle on, the selected
     * entry's key picks both the prerequisite check and the submitter, and a missing prerequisite
     * only shows a toast. When no entry is selected, nothing is sent.
     */
    private fun submit() {
        if (!validateQuestion()) return
        if (findViewById<ImageView>(R.id.select_other_question_iv).isSelected) {
            // The selected entry decides which extra information must be attached
            entries?.firstOrNull { it.count == 1 }?.url?.let { key ->
                when (key) {
                    "astro_double" -> {
                        if (doubleInfoPair?.first == null || doubleInfoPair?.second == null) {
                            ToastUtils2.showToast("请先完善辅助提问信息")
                        } else {
                            submitAstroDouble()
                        }
                    }

                    "dice" -> {
                        // Dice counts as attached when a response exists and its details list is
                        // absent or non-empty; only an empty list blocks.
                        if (diceDetail == null || diceDetail?.details?.isEmpty() == true) {
                            ToastUtils2.showToast("请先完善辅助提问信息")
                        } else {
                            submitDice()
                        }
                    }

                    "astro" -> {
                        if (selectedInfo == null) {
                            ToastUtils2.showToast("请先完善辅助提问信息")
                        } else {
                            submitAstro()
                        }
                    }

                    "tarot" -> {
                        if (tarotDetail == null || tarotDetail?.tarotDetails?.isEmpty() == true) {
                            ToastUtils2.showToast("请先完善辅助提问信息")
                        } else {
                            submitTarot()
                        }
                    }
                }
            }
        } else {
            submitMind()
        }
    }

    /**
     * Only OK results are handled, whatever the request code. The "type" extra says what the
     * returning screen supplied, and payResult true from any of them closes this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (data?.getStringExtra("type")) {
                "double" -> {
                    // Labels read "name(birthday)" and are shown before the pair check. A one-item
                    // list therefore updates the view but leaves doubleInfoPair unchanged, and the
                    // early return also skips the payResult check.
                    val list =
                        data.getSerializableExtra("informationList") as? ArrayList<InformationListEntity>
                    if (!list.isNullOrEmpty()) {
                        val firstLabel =
                            "${list.getOrNull(0)?.name}(${list.getOrNull(0)?.birthday})"
                        val secondLabel =
                            "${list.getOrNull(1)?.name}(${list.getOrNull(1)?.birthday})"
                        doubleArchivesView?.showData(firstLabel, secondLabel)
                        val first = list.getOrNull(0) ?: return
                        val second = list.getOrNull(1) ?: return
                        doubleInfoPair = Pair(first, second)
                    }
                }
                "single" -> {
                    // A missing or wrongly typed extra sets selectedInfo to null, which makes
                    // submit refuse the astro entry.
                    selectedInfo =
                        data.getSerializableExtra("informationListEntity") as? InformationListEntity
                    archivesView?.setData(
                        "${selectedInfo?.name}(${selectedInfo?.birthday})"
                    )
                }
                "isReturnQuestion" -> {
                    // Returning from PerfectInformationActivity resumes openAstroFlow's success
                    // branch, using the same id rules and "123" fallback.
                    val isDoublePeople = data.getBooleanExtra("isDoublePeople", false)
                    if (isDoublePeople == true) {
                        val pefectIdDouble = doubleInfoPair?.let {
                            "${it.first?.pefect_id},${it.second?.pefect_id}"
                        } ?: "123"
                        AstrolateLibraryActivity.start(
                            this, "double", r, pefectIdDouble, 1, true
                        )
                    } else {
                        val singlePefectId = selectedInfo?.pefect_id?.toString() ?: "123"
                        AstrolateLibraryActivity.start(
                            this, "single", r, singlePefectId, 1
                        )
                    }
                }
            }
            if (data?.getBooleanExtra("payResult", false) == true) {
                finish()
            }
        }
    }

    companion object {

        /**
         * Starts the screen with only the r tag; deep-link data and forum entries are read later
         * in onCreate.
         */
        fun launch(context: Context, r: String) {
            val intent = Intent(context, QuestionActivity::class.java)
            intent.putExtra("r", r)
            context.startActivity(intent)
        }
    }
}
