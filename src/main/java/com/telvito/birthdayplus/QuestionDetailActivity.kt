/*
 * Shows one question post with its paid-answer comments and an optional chat-recommendation
 * footer. onCreate binds views, reads postId and referrer from the intent or params JSON, builds
 * the list header in initView, then calls loadQuestionDetail. When the detail arrives, it fills
 * the header through bindQuestionDetail, which for the owner can draw an astrolabe and set up the
 * splash and notification prompts. It then starts loadComments, which pages comments into
 * commentsAdapter using the lastId cursor and pageIndex. handleBackPress reads the splash flags
 * (splashPending, isOwner, locked, dismissed) to decide between showing centerActionLayout once
 * and finishing.
 */
package com.telvito.birthdayplus

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.forum.QuestionExplainItem
import binding.ChatRecBinding
import butterknife.ButterKnife
import com.talnedor.framework.utils.RichTextHelper
import com.talnedor.framework.utils.hasPermission
import com.talnedor.framework.utils.requestNotification
import com.talnedor.framework.utils.showSafeShortToast
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.netease.nim.uikit.common.util.media.ImageUtil
import com.telvito.birthdayplus.adapter.LiveListAdapter
import com.telvito.birthdayplus.adapter.QuestionCommentsAdapter
import com.telvito.birthdayplus.adapter.QuestionExplainAdapter
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.PostCommentResp
import com.telvito.birthdayplus.api.QiniuUploadResp
import com.telvito.birthdayplus.astro.api.AstroResp
import com.telvito.birthdayplus.astro.entity.AstroDetailEntity
import com.telvito.birthdayplus.astro.entity.AstroEntity
import com.telvito.birthdayplus.astro.entity.AstroRequestData
import com.telvito.birthdayplus.astro.view.AstrolabeView
import com.telvito.birthdayplus.entity.PostCommentEntity
import com.telvito.birthdayplus.entity.QuestionDetailResp
import com.telvito.birthdayplus.mvvm.chatRec.adapter.ChatRecommAdapter
import com.telvito.birthdayplus.mvvm.chatRec.viewModels.ChatRecViweModel
import com.telvito.birthdayplus.mvvm.chatRec.viewModels.ChatRecommItemsBean
import com.telvito.birthdayplus.new_birthday.utils.hide
import com.telvito.birthdayplus.new_birthday.utils.show
import com.telvito.birthdayplus.utils.AnalyticsTracker
import com.telvito.birthdayplus.utils.AppUtils
import com.telvito.birthdayplus.utils.BirthdayUtils
import com.telvito.birthdayplus.utils.DialogUtils2
import com.telvito.birthdayplus.utils.FloatingAdManager
import functions.ResultHandler
import com.telvito.birthdayplus.utils.http.GlobalHttpUtils
import com.telvito.birthdayplus.view.MyListView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.ruffian.library.widget.RTextView
import ext.setOnSingleClickListener
import kotlinx.android.synthetic.main.activity_detail.*
import callback.ApiCallback
import app.parser.AstroSettingParser
import java.util.ArrayList
import java.util.HashMap
import com.aspsine.irecyclerview.OnLoadMoreListener

/**
 * Implements OnLoadMoreListener so that the IRecyclerView's load-more trigger lands in onLoadMore,
 * which fetches the next comment page.
 */
class QuestionDetailActivity : BaseActivity(), OnLoadMoreListener {

    companion object {
        /**
         * Request code checked in onActivityResult. A RESULT_OK result carrying it reloads the
         * comments for the postId extra in the returned data.
         */
        @JvmField
        var requestCode: Int = 1
    }

    /** Set by ButterKnife (QuestionDetailActivity_ViewBinding). */
    @JvmField
    var listDetail: com.aspsine.irecyclerview.IRecyclerView? = null
    @JvmField
    var ivBack: ImageView? = null
    @JvmField
    var titleLayout: RelativeLayout? = null

    /**
     * Read from the "postId" extra, then replaced by the params JSON value when that JSON exists.
     * optString turns a missing key into an empty string, and onCreate then skips loading.
     */
    private var postId: String? = null
    /**
     * Paging cursor passed to getAskComments. It is copied from commentsAdapter.lastId after each
     * page and reset to an empty string by reloadComments.
     */
    private var lastId: String? = null
    /**
     * Question description from the detail response. It is handed to the adapter on load and again
     * each time switchTab returns to tab 0.
     */
    private var orderContent: String? = null
    private var fromSource: String? = null
    /**
     * Only appended to: each bindQuestionDetail call adds at most three entries. Its size picks
     * the grid's column count.
     */
    private val images = ArrayList<QiniuUploadResp>()
    /**
     * Holds the adapter's comments while tab 1 is shown, so that switchTab(0) can put them back.
     */
    private var cachedComments: MutableList<PostCommentEntity> = ArrayList()
    /**
     * True only when the question's name matches the current user's platformId, as decided in
     * requestPermissionAndSplash. It gates the back-press splash and is passed to LiveListAdapter.
     */
    private var isOwner: Boolean = false
    var listView: MyListView? = null
        private set
    var explainText: TextView? = null
        private set
    private var explainLayout: LinearLayout? = null
    private var titleView: TextView? = null
    private var priceText: TextView? = null
    private var priceSymbol: TextView? = null
    private var priceBadge: TextView? = null
    private var countText: TextView? = null
    private var image1: ImageView? = null
    private var image2: ImageView? = null
    private var priceLabel: TextView? = null
    private var rowLayout: LinearLayout? = null
    var ivNothing: View? = null
    private var subtitleText: TextView? = null
    private var inflater: LayoutInflater? = null
    private var headerView: View? = null
    private var astroPlaceholder: ImageView? = null
    private var astrolabeView: AstrolabeView? = null
    private var lineView: View? = null
    /**
     * Set when the detail's count equals 2. Together with hasPaidComment it makes
     * isAllCommentsPaid true.
     */
    private var hasSeniorAnswer: Boolean = false
    private var glideRequests: RequestManager? = null
    private var isSeniorPost: Boolean = false
    /**
     * Keys are comment ids and every value is an empty string. Its size counts the distinct
     * comments seen so far and is compared with the server total to decide when to show the tips
     * image.
     */
    var tagMap: HashMap<String, String> = HashMap()
        private set
    private var commentsAdapter: QuestionCommentsAdapter? = null
    private var footerView: View? = null
    /**
     * Sent as the page size string "10" on every comment request.
     */
    private val pageSize = 10
    /**
     * Stays 0 until the first onLoadMore and stays 1 from then on. At 0 a page replaces the
     * adapter data; at 1 it is appended.
     */
    private var pageIndex = 0
    /**
     * Recomputed from audio durations. Each loop overwrites it, so the last comment checked
     * decides its value.
     */
    private var hasPaidComment: Boolean = false
    private var asker: Boolean = false
    private var actionButton: QMUIRoundButton? = null
    private var followButton: RTextView? = null
    /**
     * 0 means the height is not known yet. onWindowFocusChanged sets it from rootView, and the
     * pageInfo layout code fills it when it is still 0.
     */
    private var rootHeight: Int? = 0
    /**
     * Becomes true the first time back press reveals centerActionLayout, so the next back press
     * finishes instead.
     */
    private var centerActionShown: Boolean = false
    /**
     * Set from outside through setSplashLocked and setSplashDismissed. Either one being true stops
     * back press from showing the splash.
     */
    private var locked: Boolean = false
    private var dismissed: Boolean = false
    private val chatAdapter = ChatRecommAdapter()
    private var questionDetail: QuestionDetailResp? = null
    private var contentLayout: ConstraintLayout? = null
    private var gridView: GridView? = null
    private var imageAdapter: ImageGridAdapter? = null
    /**
     * Selected answer tab: 0 shows comments, 1 shows listView. It starts at 0.
     */
    private var tabIndex = 0
    /**
     * Set when a load-more page comes back empty. After that onLoadMore does nothing.
     */
    private var noMoreData: Boolean = false
    private var bannerText: TextView? = null
    private var tabSenior: TextView? = null
    internal var tabCommon: TextView? = null
    internal var tabExpert: TextView? = null
    internal var tabCommonAlt: TextView? = null
    /**
     * Set only when querySplashConfig reports success, which happens only on the owner path.
     */
    private var splashPending: Boolean = false

    private val homeActivitiesManager: FloatingAdManager by lazy { FloatingAdManager(this) }

    override fun getPageName(): String = "askDetailGuest"

    /**
     * ButterKnife and Glide are set up before initView, and initView must run before
     * loadQuestionDetail because its callbacks write into the header views initView finds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        ButterKnife.bind(this)
        glideRequests = Glide.with(this)
        parseIntentArgs()
        initView()
        // With an empty postId no request is made, and the header stays in its inflated state.
        if (!TextUtils.isEmpty(postId)) {
            loadQuestionDetail(postId)
        }
    }

    /**
     * Reads arguments in order: intent extras first, then the params JSON, which overrides all
     * three values when present.
     */
    private fun parseIntentArgs() {
        val intent = intent
        if (intent != null) {
            postId = intent.getStringExtra("postId")
            fromSource = intent.getStringExtra("from")
            isSeniorPost = intent.getBooleanExtra("is_senior", false)
        }
        val jsonObject = getParamsJson()
        if (jsonObject != null) {
            postId = jsonObject.optString("postId")
            fromSource = jsonObject.optString("from")
            isSeniorPost = jsonObject.optBoolean("is_senior")
        }
        // A JSON "r" replaces referrer outright. Otherwise a "r" query parameter on the intent's
        // data URI is put in front. Example: r=home and referrer "x" give "home...x".
        val jsonObjectR = getParamsJson()
        if (jsonObjectR != null) {
            if (jsonObjectR.has("r")) {
                referrer = jsonObjectR.optString("r")
            } else {
                val uri = this@QuestionDetailActivity.intent.data
                if (uri?.getQueryParameter("r") != null) {
                    referrer = uri.getQueryParameter("r") + "..." + referrer
                }
            }
        } else {
            val uri = this@QuestionDetailActivity.intent.data
            if (uri?.getQueryParameter("r") != null) {
                referrer = uri.getQueryParameter("r") + "..." + referrer
            }
        }
    }

    /**
     * Inflates the list header and caches its child views. The "as TextView" and "as LinearLayout"
     * casts throw if the header layout lacks those ids.
     */
    private fun initView() {
        inflater = LayoutInflater.from(this)
        headerView = View.inflate(this, R.layout.list_question_detail_header, null)
        gridView = headerView?.findViewById(R.id.gridView)
        titleView = headerView?.findViewById<View>(com.netease.nim.uikit.R.id.tv_content) as TextView
        priceText = headerView?.findViewById<View>(com.netease.nim.uikit.R.id.tv_price) as TextView
        priceSymbol = headerView?.findViewById<View>(R.id.tv_price_symbol) as TextView
        priceBadge = headerView?.findViewById<View>(R.id.tv_offer_price) as TextView
        countText = headerView?.findViewById<View>(R.id.tv_count) as TextView
        explainText = headerView?.findViewById<View>(R.id.tv_explain) as TextView
        explainLayout = headerView?.findViewById<View>(R.id.ll_explain) as LinearLayout
        image1 = headerView?.findViewById(R.id.image1)
        image2 = headerView?.findViewById(R.id.image2)
        priceLabel = headerView?.findViewById(R.id.tv_action_price)
        rowLayout = headerView?.findViewById(R.id.ll_price_container)
        ivNothing = headerView?.findViewById(R.id.tv_empty)
        astrolabeView = headerView?.findViewById(R.id.astrolabeView)
        astroPlaceholder = headerView?.findViewById(R.id.selectImageView)
        subtitleText = headerView?.findViewById(R.id.tv_subtitle)
        actionButton = headerView?.findViewById(R.id.btn_action)
        followButton = headerView?.findViewById(R.id.tv_follow)
        listView = headerView?.findViewById(R.id.list_view)
        contentLayout = headerView?.findViewById(R.id.cl_content)
        tabSenior = headerView?.findViewById<View>(R.id.tv_tab_senior) as TextView
        tabCommon = headerView?.findViewById<View>(R.id.tv_tab_common) as TextView
        tabExpert = headerView?.findViewById<View>(R.id.tv_tab_expert) as TextView
        tabCommonAlt = headerView?.findViewById<View>(R.id.tv_tab_common_alt) as TextView
        lineView = headerView?.findViewById(com.netease.nim.uikit.R.id.line)
        // Created with the intent's is_senior flag. loadQuestionDetail later updates it through
        // setIs_senior once the server's free flag is known.
        commentsAdapter = QuestionCommentsAdapter(this, isSeniorPost)
        commentsAdapter?.setPostId(postId)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        list_detail.layoutManager = layoutManager
        (list_detail.itemAnimator as SimpleItemAnimator?)
            ?.supportsChangeAnimations = false
        // The question header is added as a list header, so it scrolls together with the comments.
        list_detail.addHeaderView(headerView)
        list_detail.setRefreshEnabled(false)
        list_detail.setLoadMoreEnabled(true)
        // Pull-to-refresh is off. Reaching the end of the list calls onLoadMore on this activity.
        list_detail.setOnLoadMoreListener(this)
        list_detail.setIAdapter(commentsAdapter)
        iv_back.setOnClickListener { onBackClicked(it) }
        bannerText = headerView?.findViewById<View>(R.id.tv_ch_price) as TextView
    }

    private fun onBackClicked(view: View) {
        handleBackPress()
    }

    /** The back button as ButterKnife binds it. */
    fun close() {
        handleBackPress()
    }

    /**
     * The splash layout appears only when all of these hold: the splash loaded, isAllCommentsPaid,
     * the viewer owns the question, and nothing locked or dismissed it. centerActionShown limits
     * this to one back press; every other case finishes.
     */
    private fun handleBackPress() {
        if (splashPending && isAllCommentsPaid() && !centerActionShown && isOwner && !locked && !dismissed) {
            AnalyticsTracker.trackEvent(this, AnalyticsTracker.EventKeys.haveSplashKey)
            centerActionLayout.visibility = View.VISIBLE
            centerActionShown = true
        } else {
            finish()
            // No enter animation for the screen below; this one exits with the slide-out
            // animation.
            overridePendingTransition(0, R.anim.slide_manu_down_top_out)
        }
    }

    /**
     * Makes the floating tips image visible only when it is not already visible, then forces a
     * layout pass.
     */
    fun showTipsImage() {
        if (questdetail_tips.visibility != View.VISIBLE) {
            questdetail_tips.visibility = View.VISIBLE
            questdetail_tips.requestLayout()
            questdetail_tips.invalidate()
        }
    }

    /**
     * Fetches the question. onPreExecute shows loading, and onException hides it and toasts the
     * message. On success the header is filled, the adapter is configured, and the first comment
     * page is requested.
     */
    private fun loadQuestionDetail(postId: String?) {
        BirthdayApi.getQuestionDetail(postId, object : ApiCallback<QuestionDetailResp> {
            override fun onComplete(status: Int, value: QuestionDetailResp?) {
                // A result that arrives after finish() is dropped before any view is touched.
                if (isFinishing) return
                hideLoading()
                if (value == null) return

                this@QuestionDetailActivity.questionDetail = value
                // The server's free flag is used as the senior flag from here on. It overrides the
                // intent's is_senior for the adapter and refreshUI.
                isSeniorPost = value.free
                refreshUI(value.free)
                orderContent = value.desc
                commentsAdapter?.setOrderContent(orderContent)
                commentsAdapter?.setIs_senior(value.free)
                hasSeniorAnswer = value.count == 2
                // Compares the question's name with the current user's platformId as a string to
                // decide whether the viewer is the asker.
                asker = value.name == MyApplication.getInstance().currentUser.platformId.toString()
                if (asker) {
                    followButton?.let { it.hide() }
                } else {
                    followButton?.let { it.show() }
                }

                if (!TextUtils.isEmpty(value.question) && subtitleText != null) {
                    subtitleText?.text = value.question
                }

                bindQuestionDetail(value)

                var title: String? = value.title
                if (TextUtils.isEmpty(title)) {
                    title = postId
                }
                if (value.name != null) {
                    // Rebuilds referrer from scratch. Example: intent r=a and JSON r=b for a guest
                    // give "askDetailGuest", then "a...askDetailGuest", then
                    // "b...a...askDetailGuest". The URI "r" is used only when the JSON has no "r".
                    referrer = if (value.name == "" + MyApplication.getInstance().currentUser.platformId) {
                        "askDetailAsker"
                    } else {
                        "askDetailGuest"
                    }
                    if (intent != null && intent.getStringExtra("r") != null) {
                        referrer = intent.getStringExtra("r") + "..." + referrer
                    }
                    if (getParamsJson() != null && getParamsJson().has("r")) {
                        referrer = getParamsJson().optString("r") + "..." + referrer
                    } else {
                        val uri = this@QuestionDetailActivity.intent.data
                        if (uri?.getQueryParameter("r") != null) {
                            referrer = uri.getQueryParameter("r") + "..." + referrer
                        }
                    }
                    // Falls back to the guest value if the prefixing left referrer empty.
                    if (TextUtils.isEmpty(referrer)) {
                        referrer = "askDetailGuest"
                    }
                    // The adapter gets the asker id, the referrer, the postId and the answer alias
                    // only when the detail has a name.
                    commentsAdapter?.setUid(value.name)
                    commentsAdapter?.setR(referrer)
                    commentsAdapter?.setPostId(postId)
                    commentsAdapter?.setAskAlias(value.answer)
                }
                // Passes the title as the id argument of loadComments, or postId when the title is
                // empty. onLoadMore later passes postId itself.
                loadComments(title)
            }

            override fun onPreExecute() {
                showLoading()
            }

            // No comments are requested on this path, so the list stays empty.
            override fun onException(e: BirthdayPlusException) {
                hideLoading()
                showToast(e.message)
            }
        })
    }

    /**
     * Fills the header from the detail. The price branch keys on resp.type: 0 shows a fixed label;
     * above 0 shows type/100 as the price (990 gives formatPrice(9.9)); below 0 hides every price
     * view. Only the question's owner gets past the name check, to the explanations, image grid,
     * astrolabe and permission flow.
     */
    private fun bindQuestionDetail(resp: QuestionDetailResp) {
        if (isFinishing) return
        titleView?.text = resp.coverUrl
        rowLayout?.visibility = View.VISIBLE
        priceSymbol?.text = resp.time

        if (resp.type == 0) {
            countText?.visibility = View.GONE
            priceText?.visibility = View.GONE
            image1?.visibility = View.GONE
            image2?.visibility = View.GONE
            priceLabel?.visibility = View.GONE
            priceBadge?.visibility = View.VISIBLE
            priceBadge?.text = "免费"
        } else if (resp.type > 0) {
            countText?.visibility = View.VISIBLE
            priceText?.visibility = View.VISIBLE
            image1?.visibility = View.VISIBLE
            image2?.visibility = View.VISIBLE
            priceLabel?.visibility = View.VISIBLE
            priceBadge?.visibility = View.VISIBLE
            priceText?.text = BirthdayUtils.formatPrice(resp.type / 100.0)
            // A positive status is shown as a second price (status/100). A status of 0 hides
            // image2 and the action label, shows a fixed label, and moves the badge 10dp from the
            // left.
            if (resp.status > 0) {
                priceBadge?.text = "" + BirthdayUtils.formatPrice(resp.status / 100.0)
            } else if (resp.status == 0) {
                image2?.visibility = View.GONE
                priceLabel?.visibility = View.GONE
                priceBadge?.text = "被抢光"
                val params = priceBadge?.layoutParams as LinearLayout.LayoutParams
                params.leftMargin = BirthdayUtils.dip2px(this@QuestionDetailActivity.applicationContext, 10.0f)
                priceBadge?.layoutParams = params
            }
        } else {
            priceBadge?.visibility = View.GONE
            priceText?.visibility = View.GONE
            countText?.visibility = View.GONE
            image2?.visibility = View.GONE
            image1?.visibility = View.GONE
            priceLabel?.visibility = View.GONE
        }

        // Viewers other than the owner stop here, so isOwner keeps its default false and no splash
        // or permission prompt runs for them.
        if (resp.name != MyApplication.getInstance().currentUser.platformId.toString()) return

        val items = ArrayList<QuestionExplainItem>()
        resp.images?.forEach { image ->
            items.add(QuestionExplainItem(image.name, image.explain, image.keywords, image.positionAsk))
        }
        listView?.adapter = QuestionExplainAdapter(this@QuestionDetailActivity, items)

        // The grid adapter is created once and reused when the detail is bound again.
        if (imageAdapter == null) {
            imageAdapter = ImageGridAdapter()
        }

        // An empty explanation hides the whole explanation row instead of showing empty text.
        if (explainText != null) {
            if (!TextUtils.isEmpty(resp.explain)) {
                explainText?.text = resp.explain
            } else {
                explainLayout?.visibility = View.GONE
            }
        }

        if (resp.images != null) {
            // Takes indices 0 to min(size, 3) − 1. Five images add three entries; an empty list
            // gives the range 0..-1 and adds none.
            val range = 0..resp.images!!.size.coerceAtMost(3) - 1
            range.forEach { position ->
                images.add(resp.images!![position])
            }
        }

        // Zero images or more than three both fall into the 3-column case.
        when (images.size) {
            1 -> gridView?.numColumns = 1
            2 -> gridView?.numColumns = 2
            3 -> gridView?.numColumns = 3
            else -> gridView?.numColumns = 3
        }

        // The width is computed from every image in the response, while the grid adapter also gets
        // the full list, not only the first three.
        adjustGridWidth(gridView, resp.images)
        gridView?.adapter = imageAdapter
        imageAdapter?.setImages(resp.images)
        // Tapping any cell opens the preview with every image URL and starts at the tapped
        // position.
        gridView?.setOnItemClickListener { _, _, position, _ ->
            val imageUrls = imageAdapter?.getImageUrls() ?: ArrayList()
            openImagePreview(position, imageUrls)
        }

        val loginUser = MyApplication.getInstance().currentUser
        // Astrology answers hide the image grid. For the owner, a chart request starts when
        // astroDetail is present.
        if ("astro" == resp.answer || "astro_double" == resp.answer) {
            gridView?.visibility = View.GONE
            if (resp.name == loginUser.platformId.toString()) {
                if (resp.astroDetail != null) {
                    bindAstroData(resp.astroDetail!!)
                }
            } else {
                astroPlaceholder?.visibility = View.VISIBLE
                astroPlaceholder?.setImageResource(R.drawable.xinjize_banner)
            }
        }
        // Reached only by the owner, since other viewers returned at the name check.
        requestPermissionAndSplash(resp)
    }

    /**
     * Starts the preview with the "position" and "imgs" extras built from the grid's URLs.
     */
    private fun openImagePreview(position: Int, urls: ArrayList<String>) {
        val intent = Intent()
        intent.setClass(this@QuestionDetailActivity, ForumPreviewActivity::class.java)
        intent.putExtra("position", position)
        intent.putStringArrayListExtra("imgs", urls)
        startActivity(intent)
    }

    /**
     * Builds a chart request whose radius is half the screen width (1080 px gives "540"). Types 1,
     * 3, 4, 5 and 6 request a single chart with astro_type "1"; any other type requests a
     * two-person chart with astro_type "2". Fields read with !! throw when mainPerfect or
     * secPerfect is null, and the ?.toString() fields become the string "null".
     */
    private fun bindAstroData(resp: AstroDetailEntity) {
        val halfWidth = BirthdayUtils.getScreenWidth(this@QuestionDetailActivity) / 2
        when (resp.type) {
            1, 3, 4, 5, 6 -> {
                val requestData = AstroRequestData()
                requestData.sex = resp.mainPerfect?.sex.toString()
                requestData.birthday = resp.mainPerfect!!.birthday
                requestData.radius = halfWidth.toString()
                requestData.name = resp.mainPerfect!!.name
                requestData.lng = resp.mainPerfect!!.lng
                requestData.lat = resp.mainPerfect!!.lat
                requestData.astro_type = "1"
                requestData.time_zone = resp.mainPerfect!!.time_zone
                requestData.setting = resp.astro_setting
                postAstroSingle(requestData, 1)
            }
            else -> {
                val requestData = AstroRequestData()
                requestData.radius = halfWidth.toString()
                requestData.astro_type = "2"
                requestData.main_sex = resp.mainPerfect?.sex.toString()
                requestData.main_date = resp.mainPerfect?.birthday.toString()
                requestData.main_name = resp.mainPerfect?.name.toString()
                requestData.main_lng = resp.mainPerfect?.lng.toString()
                requestData.main_lat = resp.mainPerfect?.lat.toString()
                requestData.main_time_zone = resp.mainPerfect!!.time_zone
                requestData.sec_sex = resp.secPerfect?.sex.toString()
                requestData.sec_date = resp.secPerfect?.birthday.toString()
                requestData.sec_name = resp.secPerfect?.name.toString()
                requestData.sec_lng = resp.secPerfect?.lng.toString()
                requestData.sec_lat = resp.secPerfect?.lat.toString()
                requestData.sec_time_zone = resp.secPerfect!!.time_zone
                requestData.setting = resp.astro_setting
                postAstroDouble(requestData, 2)
            }
        }
    }

    /**
     * Requests the two-person chart. The type argument is passed through to showAstrolabe to pick
     * the drawing mode, and a null entity in the response draws nothing.
     */
    private fun postAstroDouble(requestData: AstroRequestData, type: Int) {
        BirthdayApi.getDoubleAstrolabe(requestData, referrer, false, object : ApiCallback<AstroResp> {
            override fun onComplete(status: Int, value: AstroResp?) {
                hideLoading()
                if (!isFinishing && value != null) {
                    val entity = value.entity
                    if (entity != null) {
                        showAstrolabe(entity, type)
                    }
                }
            }

            override fun onException(e: BirthdayPlusException?) {
                hideLoading()
                if (isFinishing) return
                if (e != null) {
                    showToast(e.message)
                }
            }

            override fun onPreExecute() {
                showLoading("")
            }
        })
    }

    /**
     * Requests the single chart. Unlike the double variant, an exception after finish() returns
     * before hideLoading.
     */
    private fun postAstroSingle(requestData: AstroRequestData, type: Int) {
        BirthdayApi.getSingleAstrolabe(requestData, referrer, object : ApiCallback<AstroResp> {
            override fun onComplete(status: Int, value: AstroResp?) {
                hideLoading()
                if (!isFinishing && value != null) {
                    val entity = value.entity
                    if (entity != null) {
                        showAstrolabe(entity, type)
                    }
                }
            }

            override fun onException(e: BirthdayPlusException?) {
                if (isFinishing) return
                hideLoading()
                showToast(e?.message)
            }

            override fun onPreExecute() {
                showLoading()
            }
        })
    }

    /**
     * Type 1 draws a single chart; any other value, null included, draws a double chart. Both
     * paths read questionDetail.astroDetail with !!, which holds because bindAstroData is only
     * reached when astroDetail is non-null.
     */
    private fun showAstrolabe(entity: AstroEntity, type: Int?) {
        if (entity.params != null) {
            if (type == null || type != 1) {
                astrolabeView!!.visibility = View.VISIBLE
                astrolabeView?.let { view ->
                    view.setDoubleAstroRaduis(entity)
                    view.setDoubleAstroData(entity)
                    if (!TextUtils.isEmpty(questionDetail?.astroDetail!!.astro_setting)) {
                        view.setAstroType(AstroSettingParser.parse(questionDetail?.astroDetail!!.astro_setting).astro_type)
                    }
                }
            } else {
                astrolabeView!!.visibility = View.VISIBLE
                astrolabeView?.let { view ->
                    view.setSingleAstroRaduis(entity)
                    view.setSingleAstroData(entity)
                    if (!TextUtils.isEmpty(questionDetail?.astroDetail!!.astro_setting)) {
                        view.setAstroType(AstroSettingParser.parse(questionDetail?.astroDetail!!.astro_setting).astro_type)
                    }
                }
            }
        }
    }

    /**
     * Sets the grid width to the sum of each image's clamped width plus a 30dp gap between
     * neighbours. Example: widths clamped to 50dp and 90dp give 50 + 90 + 30 = 170dp in pixels.
     * Null or empty lists leave the width unchanged.
     */
    private fun adjustGridWidth(gridView: GridView?, images: ArrayList<QiniuUploadResp>?) {
        if (images == null || images.size == 0) return
        var totalWidth = 0f
        for (index in images.indices) {
            val image = images[index]
            totalWidth += computeImageSize(image)
        }
        totalWidth += BirthdayUtils.dip2px(this@QuestionDetailActivity, 30.0f).toFloat() * (images.size - 1)
        // Requires the grid's parent to be a LinearLayout; any other params type fails this cast.
        val params = gridView?.layoutParams as LinearLayout.LayoutParams
        params.width = totalWidth.toInt()
        gridView?.layoutParams = params
    }

    /**
     * Clamps the image's converted width to 50dp–90dp. Example: 40 becomes 50dp, 200 becomes 90dp,
     * 70 stays 70dp.
     */
    private fun computeImageSize(image: QiniuUploadResp): Float {
        val sizePx = computeImageSizePx(image.width, image.height)
        val maxWidth = BirthdayUtils.dip2px(this@QuestionDetailActivity, 90.0f)
        val minWidth = BirthdayUtils.dip2px(this@QuestionDetailActivity, 50.0f)
        var width = sizePx[0].toFloat()
        if (sizePx[0] > maxWidth) {
            width = maxWidth.toFloat()
        }
        if (sizePx[0] < minWidth) {
            width = minWidth.toFloat()
        }
        return width
    }

    /**
     * Treats the stored width and height as dp values and converts them to pixels. If either is 0,
     * it returns a 210dp square, which the callers then clamp to 90dp wide.
     */
    fun computeImageSizePx(imageWidth: Int, imageHeight: Int): IntArray {
        return if (imageWidth == 0 || imageHeight == 0) {
            intArrayOf(
                BirthdayUtils.dip2px(this@QuestionDetailActivity, 210.0f),
                BirthdayUtils.dip2px(this@QuestionDetailActivity, 210.0f)
            )
        } else {
            intArrayOf(
                BirthdayUtils.dip2px(this@QuestionDetailActivity, imageWidth.toFloat()),
                BirthdayUtils.dip2px(this@QuestionDetailActivity, imageHeight.toFloat())
            )
        }
    }

    /**
     * Runs only for the owner. It marks ownership, tells the adapter, loads the splash, logs an
     * event, and may prompt about notifications when arriving from "pay".
     */
    private fun requestPermissionAndSplash(resp: QuestionDetailResp) {
        val loginUser = MyApplication.getInstance().currentUser
        if (TextUtils.equals(resp.name, loginUser.platformId.toString())) {
            isOwner = true
            commentsAdapter?.setQuestionIsMySelf(true)
            requestSplashData()
            AnalyticsTracker.trackEvent(this@QuestionDetailActivity, AnalyticsTracker.EventKeys.listenAnswerKey)

            if (!this@QuestionDetailActivity.hasPermission("android.permission.NOTIFICATION_SERVICE")) {
                if (fromSource != null && TextUtils.equals("pay", fromSource)) {
                    // A stored time of 0 means no earlier prompt, so the first visit always shows
                    // the dialog. Within 259200000 ms of the last prompt, only a toast is shown.
                    if (System.currentTimeMillis() - AppUtils.getQueNotifiSettingTime() <= 259200000L
                        && AppUtils.getQueNotifiSettingTime() != 0L
                    ) {
                        showSafeShortToast(this@QuestionDetailActivity, "您关闭了通知栏权限，记得一会回来看答案呦!")
                        return
                    }
                    // The prompt time is saved before the dialog opens, so closing the dialog
                    // either way still starts the quiet window.
                    AppUtils.setQueNotifiSettingTime(System.currentTimeMillis())
                    DialogUtils2.showConfirmDialog(
                        this@QuestionDetailActivity,
                        getString(R.string.buy_de_audio_tips),
                        getString(R.string.open_notification_successfully),
                        getString(R.string.open_notification),
                        { requestNotificationPermission(this@QuestionDetailActivity, it) },
                        getString(R.string.listen_in_app_later),
                        { showRemindToast(this@QuestionDetailActivity) })
                    return
                }
            }
            return
        }
        isOwner = false
    }

    /**
     * The second toast runs right after the request is issued, without waiting for its result. The
     * "granted" toast appears only if the callback reports success.
     */
    private fun requestNotificationPermission(activity: QuestionDetailActivity, which: Int) {
        requestNotification(activity) { granted, _ ->
            if (granted) {
                showSafeShortToast(activity, "获取成功")
            }
        }
        showSafeShortToast(activity, "请打开请打开\"允许通知\"")
    }

    private fun showRemindToast(activity: QuestionDetailActivity) {
        showSafeShortToast(activity, "记得回来收听答案哦")
    }

    /**
     * pageIndex is set to 1 before the noMoreData check, so every later page, and any reload,
     * appends rather than replaces.
     */
    override fun onLoadMore() {
        pageIndex = 1
        if (noMoreData) return
        loadComments(postId)
    }

    /**
     * Requests one page using referrer, the given id, the lastId cursor and pageSize. A null id
     * sends nothing.
     */
    private fun loadComments(postId: String?) {
        if (postId == null) return
        BirthdayApi.getAskComments(
            referrer, postId, null, lastId, "" + pageSize,
            null, object : ApiCallback<PostCommentResp> {
                override fun onComplete(status: Int, value: PostCommentResp?) {
                    if (isFinishing) return
                    hideLoading()
                    if (value == null) return
                    // The ask button is shown and linked only when the page carries askButton;
                    // otherwise it is hidden.
                    if (value.askButton != null && actionButton != null) {
                        actionButton?.visibility = View.VISIBLE
                        actionButton?.text = value.askButton.name
                        actionButton?.setOnClickListener {
                            BirthdayUtils.openUri(this@QuestionDetailActivity, value.askButton.uri)
                        }
                    } else {
                        actionButton?.visibility = View.GONE
                    }
                    // Only the last comment's audio duration decides hasPaidComment. An empty page
                    // leaves it unchanged.
                    value.comments.forEach { comment ->
                        hasPaidComment = (comment.audio?.duration ?: 0) > 0
                    }
                    // pageInfo describes the floating tips image. GIF URLs go through asGif so
                    // they animate, and other URLs load as still images.
                    if (value.pageInfo != null) {
                        if (ImageUtil.isGif(value.pageInfo.imgUrl)) {
                            Glide.with(this@QuestionDetailActivity.applicationContext)
                                .asGif()
                                .load(value.pageInfo.imgUrl)
                                .into(questdetail_tips)
                        } else {
                            Glide.with(this@QuestionDetailActivity.applicationContext)
                                .load(value.pageInfo.imgUrl)
                                .into(questdetail_tips)
                        }
                        val params = questdetail_tips.layoutParams as RelativeLayout.LayoutParams
                        val metrics = DisplayMetrics()
                        windowManager.defaultDisplay.getMetrics(metrics)
                        val screenHeight = metrics.heightPixels
                        // Size is a percentage of screen width, and height comes from the aspect
                        // ratio. Example: 1080 px × 30/100 = 324 wide; imgRatio 1.5 gives 216
                        // high.
                        val width = (getScreenWidth() * value.pageInfo.widthRatio.toFloat() / 100).toInt()
                        val height = width / value.pageInfo.imgRatio.toFloat()
                        params.height = height.toInt()
                        params.width = width
                        val marginRight = (getScreenWidth() * (value.pageInfo.marginRight.toFloat() / 100)).toInt()
                        // The first time this runs without a focus measurement, the root view's
                        // height is used, or the screen height if the root is not laid out yet.
                        if (rootHeight != null && rootHeight == 0) {
                            rootHeight = if (rootView.height != 0) {
                                rootView.height
                            } else {
                                screenHeight
                            }
                        }
                        // The bottom margin is a percentage of rootHeight. Example: 2000 × 10/100
                        // = 200 px.
                        val marginBottom = rootHeight?.let {
                            (it * (value.pageInfo.marginBottom.toFloat() / 100)).toInt()
                        }
                        params.rightMargin = marginRight
                        if (marginBottom != null) {
                            params.bottomMargin = marginBottom
                        }
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        params.addRule(RelativeLayout.ALIGN_PARENT_END)
                        questdetail_tips.layoutParams = params
                        setCommentCount(value.total)
                        // The tap target carries the current referrer, bound in through
                        // bindSrcToUri. An empty uri makes the tap do nothing.
                        questdetail_tips.setOnClickListener {
                            if (!TextUtils.isEmpty(value.pageInfo.uri)) {
                                BirthdayUtils.openUri(
                                    this@QuestionDetailActivity,
                                    BirthdayUtils.bindSrcToUri(value.pageInfo.uri, referrer)
                                )
                            }
                        }
                        // Records each comment id of this page. Once the server total is 0 or no
                        // more than the ids seen, the tips image is shown.
                        for (index in value.comments.indices) {
                            tagMap[value.comments[index].commentId] = ""
                        }
                        if (value.total == 0 || value.total <= tagMap.size) {
                            showTipsImage()
                        }
                    }
                    // At pageIndex 1 the page is appended; at 0 (first load or reload before any
                    // scroll) it replaces the adapter data.
                    if (pageIndex == 1) {
                        commentsAdapter?.appendData(value.comments)
                    } else {
                        commentsAdapter?.setData(value.comments)
                    }
                    // First-load branch: an empty result shows the empty view and listView and
                    // hides contentLayout. With data, contentLayout is shown only to the asker,
                    // and only when some image has an explanation and the explanation text lacks
                    // the fixed keyword.
                    if (pageIndex != 1) {
                        if (value.comments == null || value.comments.size == 0) {
                            ivNothing?.visibility = View.VISIBLE
                            listView?.visibility = View.VISIBLE
                            contentLayout?.visibility = View.GONE
                        } else {
                            listView?.visibility = View.GONE
                            ivNothing?.visibility = View.GONE
                            if (hasImageExplain()) {
                                if (!explainText?.text?.contains("星盘")!!) {
                                    if (!asker) {
                                        contentLayout?.visibility = View.GONE
                                    } else {
                                        contentLayout?.visibility = View.VISIBLE
                                    }
                                    tabSenior?.isSelected = true
                                    tabExpert?.isSelected = true
                                }
                            }
                        }
                    } else {
                        // In the load-more branch, an empty page marks the end of the data, and
                        // onLoadMore stops from then on.
                        if (value.comments == null || value.comments.size == 0) {
                            noMoreData = true
                        } else {
                            listView?.visibility = View.GONE
                            ivNothing?.visibility = View.GONE
                            if (hasImageExplain()) {
                                if (!explainText?.text?.contains("星盘")!!) {
                                    if (!asker) {
                                        contentLayout?.visibility = View.GONE
                                    } else {
                                        contentLayout?.visibility = View.VISIBLE
                                    }
                                    tabSenior?.isSelected = true
                                    tabExpert?.isSelected = true
                                }
                            }
                        }
                    }
                    // The next request continues from the adapter's last id.
                    lastId = commentsAdapter?.lastId
                    if (questionDetail == null) return
                    // The chat footer is requested only while footerView is unset, for anonymous
                    // questions, and when the app is not in silent mode.
                    if (footerView == null) {
                        if (questionDetail?.anonymous == true && !MyApplication.getInstance().silentMode) {
                            loadChatRecommend(postId)
                        }
                    }
                    // A non-empty banner is rendered as rich text; otherwise the banner view is
                    // hidden.
                    if (!value.banner.isNullOrEmpty()) {
                        bannerText?.visibility = View.VISIBLE
                        RichTextHelper.setRichText(bannerText, value.banner)
                        return
                    }
                    bannerText?.visibility = View.GONE
                }

                override fun onPreExecute() {
                    showLoading()
                }

                // Failures only hide loading. No toast is shown, and the cursor and flags stay as
                // they were.
                override fun onException(e: BirthdayPlusException) {
                    if (isFinishing) return
                    hideLoading()
                }
            })
    }

    /**
     * ViewModelProviders scopes the view model to this activity, so repeated calls get the same
     * instance and overwrite its r, source and postId.
     */
    private fun loadChatRecommend(postId: String?) {
        if (TextUtils.isEmpty(postId)) return
        val viewModel = ViewModelProviders.of(this).get(ChatRecViweModel::class.java)
        viewModel.r = referrer
        viewModel.source = "post_info"
        viewModel.postId = postId ?: ""
        init(viewModel)
    }

    /**
     * Builds the chat footer and wires its adapter to the view model. The binding's root becomes
     * the footer only when the footer container is empty; otherwise an empty header layout is
     * added instead.
     */
    private fun init(viewModel: ChatRecViweModel) {
        val inflater = LayoutInflater.from(this@QuestionDetailActivity)
        val binding = DataBindingUtil.inflate<ChatRecBinding>(
            inflater, R.layout.layout_chat_rec_footer_ios, null, false
        )
        binding?.lifecycleOwner = this@QuestionDetailActivity
        if (footerView == null) {
            footerView = binding.root
        }
        if (list_detail.footerContainer.childCount == 0) {
            list_detail.footerContainer.removeAllViews()
            list_detail.addFooterView(binding.root)
        } else {
            val emptyHeader = LayoutInflater.from(this)
                .inflate(R.layout.layout_chat_empty_header, null)
            list_detail.addFooterView(emptyHeader)
        }
        chatAdapter.setR(referrer)
        chatAdapter.setHeaderEnabled(true)
        binding?.recycler?.adapter = chatAdapter
        binding?.placeholder?.visibility = View.GONE

        val activity = this@QuestionDetailActivity
        // On each recommendation list, the chat adapter is refilled and the binding gets the new
        // items. liveList observers are removed before one is added again, so a later list does
        // not leave two live-list observers on this activity.
        val observer = Observer<List<ChatRecommItemsBean>?> { list ->
            if (list == null) return@Observer
            activity.chatAdapter.clear()
            activity.chatAdapter.resetLiveAdapter()
            activity.chatAdapter.addItems(ArrayList(list))
            binding?.items = activity.chatAdapter.getItems()
            viewModel.liveList.removeObservers(activity)
            viewModel.liveList.observe(activity, Observer { liveList ->
                if (liveList != null && liveList.items != null && liveList.items.items != null) {
                    val liveListAdapter = LiveListAdapter(
                        activity,
                        liveList.items?.items,
                        activity.isOwner
                    )
                    liveListAdapter.setType(LiveListAdapter.Type.CHAT.ordinal)
                    liveListAdapter.setR(activity.referrer)
                    // The live list is attached as the chat adapter's footer, then the binding is
                    // refreshed and the live adapter is notified.
                    activity.chatAdapter.addFooter(liveListAdapter)
                    binding?.items = activity.chatAdapter.getItems()
                    activity.chatAdapter.getLiveListAdapter()?.notifyDataSetChanged()
                }
            })
        }

        // Taps within 1000 ms of the previous one only toast. Other taps fetch a fresh
        // recommendation list into the same observer.
        chatAdapter.setChangeAction {
            if (BirthdayUtils.isFastClick(1000L)) {
                showToast("操作过快")
            } else {
                viewModel.fetchRecommends().observe(this@QuestionDetailActivity, observer)
            }
        }
        viewModel.recommends.observe(this, observer)
    }

    /**
     * Returns true at the first image whose explain is not exactly "". A null explain counts as
     * present, because a null receiver's equals("") is false. With no images list the range 0..0
     * reads a null explain and returns true; an empty list returns false.
     */
    private fun hasImageExplain(): Boolean {
        val range = questionDetail?.images?.indices ?: IntRange(0, 0)
        range.forEach { index ->
            val explain = questionDetail?.images?.get(index)?.explain
            if (!explain.equals("")) {
                return true
            }
        }
        return false
    }

    /**
     * Recomputes hasPaidComment over the adapter's current data, where the last item decides. With
     * no data the earlier value is kept. The result also needs hasSeniorAnswer.
     */
    private fun isAllCommentsPaid(): Boolean {
        commentsAdapter?.data?.forEach { item ->
            hasPaidComment = (item.audio?.duration ?: 0) > 0
        }
        return hasPaidComment && hasSeniorAnswer
    }

    /**
     * Styles the answer tabs for senior or normal posts and attaches the tab click handlers. The
     * switchTab(0) here returns at once while tabIndex is still 0.
     */
    private fun refreshUI(isSenior: Boolean) {
        val senior = tabSenior
        if (senior != null) {
            if (isSenior) {
                senior.text = "资深达人解答"
                senior.setTextColor(ContextCompat.getColor(this@QuestionDetailActivity, R.color.white))
                contentLayout?.setBackgroundResource(R.drawable.bg_chat_bottom_ios)
            } else {
                senior.text = "达人解答"
                senior.setTextColor(ContextCompat.getColor(this@QuestionDetailActivity, R.color.el_warn))
                tabExpert?.setBackgroundResource(R.drawable.bg_radius5_stroken_bf2fe4)
                contentLayout?.setBackgroundColor(ContextCompat.getColor(this@QuestionDetailActivity, R.color.el_background))
                senior.isSelected = true
                tabExpert?.isSelected = true
                switchTab(0)
            }
            // Selects the senior and expert tabs, clears the common ones, and shows the comments
            // tab.
            senior.setOnSingleClickListener {
                tabCommon?.isSelected = false
                tabCommonAlt?.isSelected = false
                senior.isSelected = true
                tabExpert?.isSelected = true
                switchTab(0)
            }
        }
        val common = tabCommon
        if (common != null) {
            if (isSenior) {
                common.setTextColor(ContextCompat.getColor(this@QuestionDetailActivity, R.color.el_dark_1))
            } else {
                common.setTextColor(ContextCompat.getColor(this@QuestionDetailActivity, R.color.el_dark_1))
                tabCommonAlt?.setBackgroundResource(R.drawable.bg_radius5_stroken_bf2fe4)
            }
            // Selects the common tabs and switches to tab 1, which parks the comments in
            // cachedComments.
            common.setOnSingleClickListener {
                tabSenior?.isSelected = false
                tabExpert?.isSelected = false
                tabCommon?.isSelected = true
                tabCommonAlt?.isSelected = true
                switchTab(1)
            }
        }
    }

    /**
     * Clicking the tab that is already active does nothing. Tab 1 copies the adapter data into
     * cachedComments and clears the adapter; tab 0 appends that cache back. The active tab's text
     * color depends on isSeniorPost.
     */
    fun switchTab(position: Int) {
        if (tabIndex == position) return
        tabIndex = position
        if (position == 0) {
            listView?.visibility = View.GONE
            // The cast holds because cachedComments is created as an ArrayList and is only cleared
            // and added to.
            commentsAdapter?.appendData(cachedComments as ArrayList<PostCommentEntity>)
            commentsAdapter?.notifyDataSetChanged()
            commentsAdapter?.setOrderContent(orderContent)
            if (!isSeniorPost) {
                tabSenior?.setTextColor(ContextCompat.getColor(this@QuestionDetailActivity, R.color.el_warn))
                tabCommon?.setTextColor(ContextCompat.getColor(this@QuestionDetailActivity, R.color.el_dark_1))
            } else {
                tabSenior?.setTextColor(ContextCompat.getColor(this@QuestionDetailActivity, R.color.white))
                tabCommon?.setTextColor(ContextCompat.getColor(this@QuestionDetailActivity, R.color.el_dark_1))
            }
        } else {
            cachedComments.clear()
            commentsAdapter?.data?.let { cachedComments.addAll(it) }
            commentsAdapter?.clear()
            listView?.visibility = View.VISIBLE
            commentsAdapter?.notifyDataSetChanged()
            chatAdapter.notifyDataSetChanged()
            if (!isSeniorPost) {
                tabSenior?.setTextColor(ContextCompat.getColor(this@QuestionDetailActivity, R.color.el_dark_1))
                tabCommon?.setTextColor(ContextCompat.getColor(this@QuestionDetailActivity, R.color.el_warn))
            } else {
                tabSenior?.setTextColor(ContextCompat.getColor(this@QuestionDetailActivity, R.color.el_dark_1))
                tabCommon?.setTextColor(ContextCompat.getColor(this@QuestionDetailActivity, R.color.white))
            }
        }
    }

    /**
     * Setting this true keeps back press from revealing the splash layout.
     */
    fun setSplashLocked(locked: Boolean) {
        this.locked = locked
    }

    /**
     * Setting this true likewise keeps back press from revealing the splash layout.
     */
    fun setSplashDismissed(dismissed: Boolean) {
        this.dismissed = dismissed
    }

    fun setCommentCount(count: Int) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == QuestionDetailActivity.requestCode && resultCode == Activity.RESULT_OK) {
            reloadComments(data?.getStringExtra("postId"))
        }
    }

    override fun onDestroy() {
        // The adapter is released before the activity's own teardown.
        commentsAdapter?.onDestory()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is always consumed here, so handleBackPress alone decides whether the screen
        // closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        // The adapter is notified before the activity's own pause handling.
        commentsAdapter?.onPause()
        super.onPause()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Refreshed on every focus change, so later pageInfo layouts use the latest root height.
        rootHeight = rootView.height
    }

    /**
     * Loads the "ask_info" splash config into centerActionLayout. On success the layout stays
     * hidden and splashPending lets a later back press reveal it.
     */
    private fun requestSplashData() {
        GlobalHttpUtils.querySplashConfig(
            this@QuestionDetailActivity,
            centerActionLayout as LinearLayout,
            "ask_info"
        ) { success ->
            if (success) {
                splashPending = true
                centerActionLayout.visibility = View.GONE
                AnalyticsTracker.trackEvent(
                    this@QuestionDetailActivity,
                    AnalyticsTracker.EventKeys.clickFloatKey
                )
            }
        }
    }

    /**
     * Clears the list and the cursor before requesting again. pageIndex is left as is, so after
     * any load-more the new page appends to the cleared adapter.
     */
    fun reloadComments(postId: String?) {
        commentsAdapter?.clear()
        lastId = ""
        loadComments(postId)
    }

    /**
     * Grid adapter for the question images. As an inner class it uses the activity's inflater,
     * glideRequests and questionDetail.
     */
    inner class ImageGridAdapter : BaseAdapter() {
        private var imgs: ArrayList<QiniuUploadResp> = ArrayList()

        /**
         * Builds a new list of every image's url, in grid order, for the preview screen.
         */
        fun getImageUrls(): ArrayList<String> {
            val urls = ArrayList<String>()
            imgs.forEach { image ->
                urls.add(image.url)
            }
            return urls
        }

        /**
         * Keeps the caller's list itself, not a copy, and ignores null so the previous images
         * stay.
         */
        fun setImages(images: ArrayList<QiniuUploadResp>?) {
            if (images == null) return
            imgs = images
            notifyDataSetChanged()
        }

        override fun getCount(): Int = imgs.size

        override fun getItem(position: Int): Any = imgs[position]

        override fun getItemId(position: Int): Long = position.toLong()

        /**
         * Reuses the row's holder from the view tag. Each image's width is clamped to 50dp–90dp
         * and its height keeps the original aspect ratio, rounded up. Example: a 100×200 image is
         * clamped to 90dp wide and made ceil(90dp × 2) high.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            val holder: ImgHolder
            if (view == null) {
                view = inflater?.inflate(R.layout.item_question_detail, parent, false)!!
                holder = ImgHolder()
                holder.imageView = view.findViewById<View>(R.id.iv_content) as ImageView
                holder.textView = view.findViewById(com.netease.nim.uikit.R.id.tv_name)
                view.tag = holder
            } else {
                holder = view.tag as ImgHolder
            }
            val image = imgs[position] ?: return view
            val params = holder.imageView?.layoutParams as RelativeLayout.LayoutParams
            val sizePx = computeImageSizePx(image.width, image.height)
            // A zero width falls back to dividing by 1, so the ratio never divides by zero.
            val divisor = if (sizePx[0] == 0) 1 else sizePx[0]
            val ratio = sizePx[1] * 1.0f / divisor
            val maxWidth = BirthdayUtils.dip2px(this@QuestionDetailActivity, 90.0f)
            val minWidth = BirthdayUtils.dip2px(this@QuestionDetailActivity, 50.0f)
            params.width = sizePx[0]
            if (sizePx[0] > maxWidth) {
                params.width = maxWidth
            }
            if (sizePx[0] < minWidth) {
                params.width = minWidth
            }
            params.height = Math.ceil(params.width.toDouble() * ratio).toInt()
            holder.imageView?.layoutParams = params
            holder.imageView?.layout(0, 0, 0, 0)

            // The "name·position" caption appears only for tarot answers where both fields are
            // non-empty; otherwise it is hidden.
            if (questionDetail != null && questionDetail?.answer != null
                && "tarot" == questionDetail?.answer
                && !TextUtils.isEmpty(image.name)
                && !TextUtils.isEmpty(image.positionAsk)
            ) {
                holder.textView?.visibility = View.VISIBLE
                holder.textView?.text = image.name + "·" + image.positionAsk
            } else {
                holder.textView?.visibility = View.GONE
            }

            holder.imageView?.let { imageView ->
                glideRequests?.load(image.url)?.dontAnimate()?.fitCenter()?.into(imageView)
            }
            return view
        }
    }

    /**
     * Holds a grid row's image and caption views. It is stored in the row's tag so recycled rows
     * skip findViewById.
     */
    inner class ImgHolder {
        var textView: TextView? = null
        var imageView: ImageView? = null
    }
}
