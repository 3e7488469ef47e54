/*
 * Shows a birth chart for the person passed in the launching intent, lists recent chart questions,
 * and lets the user submit a paid question of their own. Opening the screen starts two independent
 * requests: the chart request ends in drawAstroChart, and the question list fills the adapter,
 * with more pages appended as the list scrolls. Submitting checks length and repeat clicks, builds
 * a ForumEntity, asks for a circle id and opens the pay dialog for result. A successful payment
 * reported back to onActivityResult sends the user to the main screen. The chart settings text
 * read at start-up is shared with the question entity, so it must be loaded before the first
 * submit.
 */
package com.telvito.birthdayplus.astro.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.aspsine.irecyclerview.IRecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.netease.nim.uikit.support.Language.LanguageUtils
import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.InterlocutionPayDialogActivity
import com.telvito.birthdayplus.MainFrameActivity
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.ForumInterlocutionResp
import com.telvito.birthdayplus.astro.api.AstroResp
import com.telvito.birthdayplus.astro.entity.AstroEntity
import com.telvito.birthdayplus.astro.entity.AstroRequestData
import com.telvito.birthdayplus.astro.entity.InformationListEntity
import com.telvito.birthdayplus.astro.view.AstrolabeView
import com.telvito.birthdayplus.entity.ForumEntity
import com.telvito.birthdayplus.utils.AppConfig
import com.telvito.birthdayplus.utils.AppUtils2
import com.telvito.birthdayplus.utils.TextResourceReader
import com.telvito.birthdayplus.view.FavouriteLoadFooterView

import callback.ApiCallback

import astro.ui.QuestionListAdapter

import java.util.Date
import com.aspsine.irecyclerview.OnLoadMoreListener

class SingleDiskQuestionActivity : BaseActivity(), OnLoadMoreListener {
    /**
     * Read only from the launching intent. When the extra is missing it stays null and no chart
     * request is sent, but submitQuestion still dereferences it.
     */
    private var informationEntity: InformationListEntity? = null
    private var adapter: QuestionListAdapter? = null
    private var footerView: FavouriteLoadFooterView? = null
    /**
     * Page modes for loadQuestions: refreshType replaces the list, and loadMoreType appends and
     * updates the footer.
     */
    private val refreshType = 1
    private val loadMoreType = 2
    private val pageSize = 10
    /**
     * Time in epoch milliseconds of the last accepted or dropped submit click. Zero means no click
     * yet.
     */
    private var lastClickTime = 0L
    private var currentClickTime = 0L
    /**
     * Kept across submits so the circle id is fetched only once per successful request.
     */
    private var forumEntity: ForumEntity? = null
    /**
     * Empty until requestAstroData reads the settings asset, then copied into every new question
     * entity.
     */
    private var astroSetting = ""
    /**
     * Tag sent with the chart request, stored as the question's r and passed to the pay dialog.
     */
    private var source = "single_question"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarColor(2131100582)
            .statusBarDarkFont(false)
            .navigationBarEnable(true)
            .init()
        // The layout must be set before initView, because initView and bindListeners look views up
        // by id.
        setContentView(2131493010)
        // initView must run before initData. It fills informationEntity and creates the adapter,
        // and both are needed by the requests and their callbacks.
        initView()
        initData()
        bindListeners()
    }

    private fun initView() {
        if (intent.hasExtra("informationListEntity")) {
            informationEntity = intent.getSerializableExtra("informationListEntity") as InformationListEntity?
            val tvName = findViewById<TextView>(R.id.tvName)
            tvName.text = LanguageUtils.setTxtTranditionalOrNot("${informationEntity!!.name}的星盘")
        }
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<IRecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        // Kept so load-more replies can switch the footer between hidden and end states.
        footerView = findViewById<IRecyclerView>(R.id.recyclerView).loadMoreFooterView as FavouriteLoadFooterView
        findViewById<IRecyclerView>(R.id.recyclerView).setOnLoadMoreListener(this)
        adapter = QuestionListAdapter(this)
        findViewById<IRecyclerView>(R.id.recyclerView).setIAdapter(adapter)
    }

    private fun initData() {
        // The settings asset is read here even when informationEntity is null, although only a
        // non-null entity sends a request.
        requestAstroData(informationEntity)
        loadQuestions(refreshType)
    }

    override fun onLoadMore() = loadQuestions(loadMoreType)

    override
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 4 is the one startPayActivity uses. Any other result, a cancel, or a reply
        // without payResult leaves the screen as it is.
        if (resultCode != Activity.RESULT_OK || requestCode != 4 || data == null || !data.hasExtra("payResult")) {
            return
        }
        if (data.getBooleanExtra("payResult", false)) {
            navigateToMain()
        }
    }

    /**
     * 排盘数据
     */
    private fun requestAstroData(info: InformationListEntity?) {
        // The chart radius is half the display width. For example, a width of 1080 gives a radius
        // of 540, which is sent as text.
        val radius = AppConfig.getDisplayWidth(this) / 2
        astroSetting = TextResourceReader.readAssetText(this, "astro_modern_settings.json")
        if (info != null) {
            val requestData = AstroRequestData()
            requestData.sex = info.sex.toString()
            requestData.birthday = info.birthday
            requestData.radius = radius.toString()
            requestData.name = info.name
            requestData.lng = info.lng
            requestData.lat = info.lat
            requestData.astro_type = "1"
            requestData.time_zone = info.time_zone
            requestData.setting = astroSetting
            postAstroRequest(requestData)
        }
    }

    /**
     * 星盘数据请求
     */
    private fun postAstroRequest(requestData: AstroRequestData) {
        // 请求星盘
        BirthdayApi.getAstroInfo(requestData, source, object : ApiCallback<AstroResp> {
            override fun onPreExecute() {
                showProgress()
            }

            override fun onComplete(statusCode: Int, resp: AstroResp?) {
                // The progress dialog is dismissed before the isFinishing check, so it closes even
                // while the screen is going away.
                dismissProgress()
                if (isFinishing) {
                    return
                }
                if (resp != null) {
                    // A reply without an entity draws nothing and shows no message.
                    val entity = resp.entity ?: return
                    drawAstroChart(entity)
                }
            }

            override fun onException(e: BirthdayPlusException?) {
                dismissProgress()
                if (isFinishing) {
                    return
                }
                showToast(e?.message)
            }
        })
    }

    private fun navigateToMain() {
        AppUtils2.saveVersionCode(applicationContext)
        val mIntent = Intent(this, MainFrameActivity::class.java)
        // SINGLE_TOP reuses the main screen if it is already on top of the task. NO_USER_ACTION
        // keeps this move from counting as a user-initiated leave.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
        startActivity(mIntent)
        finish()
    }

    /**
     * 获取问答列表
     * type: 1代表默认  2代表加载更多
     */
    private fun loadQuestions(type: Int) {
        // Only a load-more with an adapter sends the adapter's last id. A refresh sends an empty
        // id, so it starts from the newest questions.
        val lastId = if (adapter != null && type != refreshType && type == loadMoreType) adapter!!.getLastId() else ""
        BirthdayApi.getLatestQuestionsWithAstro(pageSize, lastId, "1", object : ApiCallback<ForumInterlocutionResp> {
            override fun onPreExecute() {}

            // Failures are ignored, so the footer keeps whatever status the list view gave it.
            override fun onException(e: BirthdayPlusException) {}

            override fun onComplete(statusCode: Int, resp: ForumInterlocutionResp?) {
                if (isFinishing) {
                    return
                }
                // A null reply leaves the list and footer unchanged.
                if (resp == null) return
                adapter!!.type = "astro"

                if (type == refreshType) {
                    adapter!!.setData(resp.items)
                } else if (type == loadMoreType) {
                    // A load-more page with items hides the footer. An empty page shows the end
                    // state, and the empty list is still appended.
                    if (resp.items.size > 0 && footerView != null) {
                        footerView!!.setStatus(FavouriteLoadFooterView.Status.GONE)
                    } else if (footerView != null) {
                        footerView!!.setStatus(FavouriteLoadFooterView.Status.THE_END)
                    }
                    adapter!!.appendData(resp.items)
                }
            }
        })
    }

    private fun bindListeners() {
        val etInput = findViewById<EditText>(R.id.et_qa)
        etInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    if (s.isNotEmpty()) {
                        val num = findViewById<TextView>(R.id.tvNum)
                        // The counter shows the current length over 300, for example "12/300".
                        // This watcher only displays the count and does not cut the text.
                        num?.text = "${s.length}/300"
                    } else {
                        val num = findViewById<TextView>(R.id.tvNum)
                        num?.text = "0/300"

                        val et = findViewById<EditText>(R.id.et_qa)
                        et?.hint = resources.getString(2131821364)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            val content = etInput.text.toString().trim()
            // Length is counted after trimming. For example, "abcd " trims to 4 characters and is
            // rejected before the repeat-click check, so it does not move the timer.
            if (content.count() < 5) {
                showToast(LanguageUtils.setTxtTranditionalOrNot("提问不得少于5个字"))
                return@setOnClickListener
            }
            // The first click only records its time. A later click within 1000 ms of the previous
            // one is dropped and moves the timer to its own time, so rapid clicks keep being
            // dropped. For example, clicks at 0, 400 and 600 ms: the first submits, and the second
            // and third are dropped.
            if (lastClickTime == 0L) {
                lastClickTime = Date().time
            } else {
                currentClickTime = Date().time
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime
                    return@setOnClickListener
                } else {
                    lastClickTime = currentClickTime
                }
            }

            submitQuestion(content)
        }
    }

    private fun submitQuestion(content: String) {
        // The entity is built on the first submit, and again after the circle id request failed.
        // Later submits only replace the content and reuse the stored circleId.
        if (forumEntity == null) {
            forumEntity = ForumEntity()

            forumEntity!!.r = source
            // 匿名
            forumEntity!!.isAnonymous = 1
            forumEntity!!.type = 1
            forumEntity!!.content = content
            // This needs informationEntity, so submitting fails when the screen was opened without
            // the entity extra.
            forumEntity!!.pefectId = informationEntity!!.pefect_id.toString()
            forumEntity!!.astroType = 1
            forumEntity!!.astroSetting = astroSetting

            BirthdayApi.postShareCircleId("xingpan", object : ApiCallback<BaseResp> {
                override fun onPreExecute() {
                    showProgress("")
                }

                override fun onException(e: BirthdayPlusException) {
                    dismissProgress()
                    // Clearing the entity makes the next submit build it again and repeat the
                    // circle id request.
                    forumEntity = null
                    if (isFinishing) {
                        return
                    }
                    showToast(e.message)
                }

                override fun onComplete(statusCode: Int, resp: BaseResp?) {
                    dismissProgress()
                    if (isFinishing) {
                        return
                    }
                    // If the reply or its "data" is missing, the pay screen is not opened and the
                    // entity is dropped, so the next submit asks for the circle id again.
                    val jsonData = resp?.jsonObject?.optJSONObject("data")
                    if (jsonData == null) {
                        forumEntity = null
                        return
                    }
                    // optString gives an empty string when "id" is absent, and the pay screen is
                    // still opened with that value.
                    val cid = jsonData.optString("id")
                    forumEntity!!.circleId = cid

                    startPayActivity()
                }

            })
        } else {
            // Only the content changes. The circle id, settings and other fields stay as first
            // set.
            forumEntity!!.content = content
            startPayActivity()
        }
    }

    private fun startPayActivity() {
        val intent = Intent(this, InterlocutionPayDialogActivity::class.java)
        intent.putExtra("type", "astro")
        intent.putExtra("fromTarot", true)
        // The whole question entity, including the circle id, goes to the pay dialog.
        intent.putExtra("ForumEntity", forumEntity)
        intent.putExtra("r", source)

        // The result comes back to onActivityResult under request code 4.
        startActivityForResult(intent, 4)
    }

    /**
     * 绘制星盘
     */
    private fun drawAstroChart(entity: AstroEntity) {
        // A chart reply without params leaves the chart view untouched.
        if (entity.params == null) {
            return
        }

        val astroView = findViewById<AstrolabeView>(R.id.astroView)
        if (astroView != null) {
            // The radius is applied before the chart data, using the same reply entity for both
            // calls.
            astroView.setSingleAstroRaduis(entity)
            astroView.setSingleAstroData(entity)
        }
    }
}
