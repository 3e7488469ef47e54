/*
 * Shows one community post with its images, text and author controls, plus two comment lists,
 * "hot" and "all", and lets the viewer follow, like, collect, report, call the author and reply.
 * onCreate builds the views, starts loadPostDetail(0) and then wires the listeners. DetailCallback
 * binds the result and, only on that first load, requests both comment lists. Comments are kept in
 * two ArrayMaps keyed by list position, and the adapters are refreshed from them after every page,
 * reply or like. Paging is driven by lastId, and reply screens come back through onActivityResult
 * with request code 1, with the pending fields recording which row a reply belongs to.
 */
package com.telvito.birthdayplus.astro.activity

import astro.ui.CommentAdapter
import astro.ui.ImageBannerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.ApiCallback
import com.aspsine.irecyclerview.IRecyclerView
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.HomepageActivity
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.VoiceActivity
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.PostCommentResp
import com.telvito.birthdayplus.api.PostsDetailResp
import com.telvito.birthdayplus.api.QiniuUploadResp
import com.telvito.birthdayplus.astro.view.ExpandableTextView
import com.telvito.birthdayplus.entity.CommentReplyEntity
import com.telvito.birthdayplus.entity.PostCommentEntity
import com.telvito.birthdayplus.utils.AppConfig
import com.netease.nim.uikit.support.Language.LanguageUtils
import com.telvito.birthdayplus.view.FavouriteLoadFooterView
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import de.hdodenhof.circleimageview.CircleImageView
import org.jetbrains.anko.internals.AnkoInternals
import com.aspsine.irecyclerview.OnLoadMoreListener
import com.aspsine.irecyclerview.OnRefreshListener

/**
 * The activity itself is the refresh and load-more listener of the main IRecyclerView, registered
 * in setListeners. onRefresh reloads from the first page, while onLoadMore pages only the
 * all-comments list.
 */
class DiscoverDetailActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {

    /**
     * allAdapter drives the main IRecyclerView. hotAdapter drives the nested list inside the
     * header view, and both get the same postId.
     */
    private var allAdapter: CommentAdapter? = null
    private var hotAdapter: CommentAdapter? = null
    private var footerView: FavouriteLoadFooterView? = null
    /**
     * Latest post detail, null until a DetailCallback completes. The follow, like, collection and
     * comment handlers do nothing while it is null.
     */
    private var detail: PostsDetailResp? = null

    /**
     * Holds only the most recent page returned by requestAllComments, not the accumulated list
     * kept in allComments.
     */
    private var comments: ArrayList<PostCommentEntity>? = null
    private var morePopup: PopupWindow? = null
    private var banner: Banner<String, ImageBannerAdapter>? = null
    private var contentText: TextView? = null
    private var expandableText: ExpandableTextView? = null
    private var infoText: TextView? = null
    private var hotLayout: LinearLayout? = null
    private var emptyText: TextView? = null
    private var followLayout: ConstraintLayout? = null
    private var avatarImage: CircleImageView? = null
    private var inviteText: TextView? = null

    /**
     * Read from the launching intent in initView and sent with every post and comment request.
     */
    private var postId: String = ""
    /**
     * Paging cursor shared by both comment requests. Empty selects first-page handling (clear the
     * map and write from key 0), and any other value appends after the current map size.
     */
    private var lastId: String = ""
    private var pageSize: Int = 10
    /**
     * Keys run contiguously from 0 and match adapter positions, so callbacks look entries up by
     * the position an adapter reports.
     */
    private var hotComments =  ArrayMap<Int, PostCommentEntity>()
    private var allComments =  ArrayMap<Int, PostCommentEntity>()
    private var pendingPosition = -1
    /**
     * pendingFromHot is read by onActivityResult to pick the map for a reply, and likeFromHot is
     * read by likeComment to pick the map for a like.
     */
    private var pendingFromHot = false
    private var likeFromHot = false
    /**
     * Tag sent as the "r" extra to HomepageActivity and VoiceActivity and passed to
     * dispatchUpdate.
     */
    private var source = "communityDetail"

    /**
     * Every ReplyCommentActivity launch uses request code 1, so the returned "mode" extra decides
     * the branch: "reply" is a new top-level comment, and any other mode is a reply to an existing
     * comment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            if ("reply" == data.getStringExtra("mode")) {
                val postCommentEntity = data.getSerializableExtra("postCommentEntity") as PostCommentEntity
                emptyText!!.visibility = View.GONE
                // The new comment is appended under key equal to the current size, keeping keys
                // contiguous. For example, with 12 entries at keys 0..11 it goes to key 12. The
                // empty-state text is hidden because the list now has at least one entry.
                allComments.put(allComments.size, postCommentEntity)
            } else {
                val commentReplyEntity = data.getSerializableExtra("commentReplyEntity") as CommentReplyEntity
                // pendingPosition is set by onReply from either adapter, and pendingFromHot picks
                // the list it is read from. While it is -1, get returns null and the reply
                // is dropped, but key -1 is still written with null.
                val targetComments = if (pendingFromHot) hotComments else allComments
                val commentEntity = targetComments.get(pendingPosition)
                commentEntity?.let {
                    it.replies?.add(commentReplyEntity)
                }
                targetComments.put(pendingPosition, commentEntity)
                if (pendingFromHot) hotAdapter?.updateComments("hot", hotComments)
            }
            // The all-comments adapter is refreshed in both branches, including when the reply
            // went to a hot comment.
            allAdapter?.updateComments("all", allComments)
        }
    }

    /**
     * The order matters: initView creates the adapters and header views, initData starts the load
     * whose callback writes into those views, and setListeners registers on the adapters initView
     * created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.telvito.birthdayplus.R.layout.activity_discover_detail)
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(com.netease.nim.uikit.R.color.white)
            .statusBarDarkFont(true)
            .navigationBarEnable(false)
            .init()
        initView()
        initData()
        setListeners()
    }

    private fun initView() {
        // The incoming "r" value, when given, is prefixed to this screen's tag.
        if (!TextUtils.isEmpty(intent.getStringExtra("r"))) source = intent.getStringExtra("r") + "..." + source
        // If the extra is missing, toString on the null value yields the text "null" rather than
        // failing.
        postId = intent.getStringExtra("post_id").toString()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val recyclerView = findViewById<IRecyclerView>(R.id.recyclerView)
        recyclerView.setLayoutManager(layoutManager)
        allAdapter = CommentAdapter(this)
        allAdapter!!.postId = postId
        recyclerView.setIAdapter(allAdapter)
        val refreshHeaderView = FavouriteRefreshHeaderView(this)
        // The refresh header is 80dp tall, converted to pixels for the current screen.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppConfig.dipToPx(this, 80.0f).toInt())
        refreshHeaderView.layoutParams = params
        recyclerView.setRefreshHeaderView(refreshHeaderView)
        // requestAllComments and onLoadMore switch this footer between LOADING, GONE and THE_END.
        footerView = recyclerView.getLoadMoreFooterView() as FavouriteLoadFooterView
        // Runs after postId is set, because initHeadView copies postId into the hot adapter.
        initHeadView()
    }

    private fun initHeadView() {
        // The header is inflated without a parent and later added to the IRecyclerView header
        // container. The banner, texts, hot list and call bubble all live in it, so the fields
        // assigned here are what bindDetail and the comment callbacks write to.
        val head = View.inflate(this, R.layout.lv_header_discover_detail, null)
        banner = head.findViewById<Banner<String, ImageBannerAdapter>>(R.id.banner)
        contentText = head.findViewById<TextView>(R.id.tvContent)
        expandableText = head.findViewById<ExpandableTextView>(R.id.expandtv)
        infoText = head.findViewById<TextView>(R.id.tvDetail)
        hotLayout = head.findViewById<LinearLayout>(R.id.llHot)
        emptyText = head.findViewById<TextView>(R.id.tvEmpty)
        followLayout = head.findViewById<ConstraintLayout>(R.id.clFollow)
        avatarImage = head.findViewById<CircleImageView>(R.id.ivAvatar)
        inviteText = head.findViewById<TextView>(R.id.tvTextInvite)
        val hotRecyclerView = head.findViewById<RecyclerView>(R.id.rvHot) as RecyclerView
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        hotRecyclerView.layoutManager = manager
        hotAdapter = CommentAdapter(this)
        hotAdapter!!.postId = postId
        hotRecyclerView.adapter = hotAdapter
        val recyclerView = findViewById<IRecyclerView>(R.id.recyclerView)
        // The header is added only when the container is empty, so a repeated call cannot stack a
        // second header.
        if (recyclerView.getHeaderContainer().childCount == 0) {
            if (head!!.parent != null) {
                val parent = head.parent as LinearLayout
                parent.removeAllViews()
            }
            recyclerView.getHeaderContainer().removeAllViews()
            recyclerView.addHeaderView(head)
        }
    }

    private fun initData() {
        // Type 0 shows the loading dialog and, once the detail arrives, triggers the first fetch
        // of both comment lists.
        loadPostDetail(0)
    }

    private fun setListeners() {
        val recyclerView = findViewById<IRecyclerView>(R.id.recyclerView)
        recyclerView.setOnRefreshListener(this)
        recyclerView.setOnLoadMoreListener(this)
        // The back arrow and the hardware back key both go through finishWithResult, so the caller
        // receives RESULT_OK either way.
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finishWithResult()
        }
        findViewById<CircleImageView>(R.id.civHead).setOnClickListener {
            val intent = Intent(this, HomepageActivity::class.java)
            // Before the detail loads, detail?.uid is null, so the extra carries null.
            intent.putExtra("uid", detail?.uid)
            intent.putExtra("r",source)
            startActivity(intent)
        }

        // requestHotComments shows this bubble only once detail is loaded and the author is not
        // the current user. startVoiceCall reads detail with !!.
        followLayout?.setOnClickListener {
            startVoiceCall()
        }

        findViewById<TextView>(R.id.tvFollow).setOnClickListener {
            detail?.let {
                    // The current isFollowed flag is sent along with the author uid. On status 0
                    // the detail is reloaded with type 1, so the button text, colour and
                    // background are rebound from the server without the loading dialog or a
                    // comment refetch.
                    BirthdayApi.dispatchUpdate(it.isFollowed, it.uid, source, object : ApiCallback<BaseResp> {
                        override fun onPreExecute() {}

                        override fun onComplete(rm: Int, baseResp: BaseResp?) {
                            if (isFinishing || baseResp == null) {
                                return
                            }
                            // status comes back as a string and is parsed. 0 counts as success,
                            // and any other value shows the server's message.
                            val status = baseResp["status"]
                            if (status.toInt() == 0) {
                                loadPostDetail(1)
                            } else {
                                showToast(baseResp["message"])
                            }
                        }

                        override fun onException(e: BirthdayPlusException?) {
                            if (isFinishing) {
                                return
                            }
                            e?.let {
                                showToast(it.message)
                            }
                        }
                    })
                }
        }

        findViewById<ImageView>(R.id.ivMore).setOnClickListener {
            showMorePopup()
        }

        findViewById<LinearLayout>(R.id.llLike)?.setOnClickListener {
            detail?.let {
                    // Same pattern as follow: liked == 1 passes true when the post is currently
                    // liked, and a successful response quietly reloads the detail to update the
                    // like icon and count.
                    BirthdayApi.submitWithFlag(it.liked == 1, postId, object : ApiCallback<BaseResp> {
                        override fun onPreExecute() {}

                        override fun onComplete(rm: Int, baseResp: BaseResp?) {
                            if (isFinishing || baseResp == null) {
                                return
                            }
                            val status = baseResp["status"]
                            if (status.toInt() == 0) {
                                loadPostDetail(1)
                            } else {
                                showToast(baseResp["message"])
                            }
                        }

                        override fun onException(e: BirthdayPlusException?) {
                            if (isFinishing) {
                                return
                            }
                            e?.let {
                                showToast(it.message)
                            }
                        }
                    })
                }
        }

        findViewById<LinearLayout>(R.id.llCollection)?.setOnClickListener {
            detail?.let {
                // Passes the current favoured value and the post id. Success reloads the detail so
                // the collection icon and count are rebound.
                BirthdayApi.dispatchCollectionRemoval(it.favoured, it.id, object : ApiCallback<BaseResp> {
                    override fun onPreExecute() {}

                    override fun onComplete(rm: Int, baseResp: BaseResp?) {
                        if (isFinishing || baseResp == null) {
                            return
                        }
                        val status = baseResp["status"]
                        if (status.toInt() == 0) {
                            loadPostDetail(1)
                        } else {
                            showToast(baseResp["message"])
                        }
                    }

                    override fun onException(e: BirthdayPlusException?) {
                        if (isFinishing) {
                            return
                        }
                        e?.let {
                            showToast(it.message)
                        }
                    }
                })
            }
        }

        findViewById<TextView>(R.id.tvComment)?.setOnClickListener {
            //评价
            detail?.let {
                // Starts a top-level comment: mode "reply" with no comment_id. The result arrives
                // in onActivityResult under request code 1.
                AnkoInternals.internalStartActivityForResult(this, ReplyCommentActivity::class.java, 1, arrayOf("post_id" to it.id,
                    "type" to "image",
                    "mode" to "reply"))
            }
        }

        findViewById<LinearLayout>(R.id.llResponse)?.setOnClickListener {
            //评价
            detail?.let {
                // Same launch as the tvComment handler, reached from the response counter area.
                AnkoInternals.internalStartActivityForResult(this, ReplyCommentActivity::class.java, 1, arrayOf("post_id" to it.id,
                    "type" to "image",
                    "mode" to "reply"))
            }
        }

        allAdapter?.setListener(object : CommentAdapter.CommentActionListener {
            override fun onReply(name: String, commentId: String, position: Int) {
                // The row position is stored before launching so that onActivityResult knows which
                // allComments entry receives the reply.
                setPendingPosition(position)
                pendingFromHot = false
                // Mode "reply_comment" is what sends the result into the reply branch of
                // onActivityResult.
                AnkoInternals.internalStartActivityForResult(this@DiscoverDetailActivity, ReplyCommentActivity::class.java, 1, arrayOf("post_id" to postId,
                    "comment_id" to commentId,
                    "name" to name,
                    "type" to "image",
                    "mode" to "reply_comment"))
            }

            override fun onLike(type: Int, commentId: String, position: Int) {
                // The flag is set before likeComment runs, because likeComment copies it at call
                // time.
                likeFromHot = false
                likeComment(type, commentId, position)
            }

        })

        hotAdapter?.setListener(object : CommentAdapter.CommentActionListener {
            override fun onReply(name: String, commentId: String, position: Int) {
                // Same as the all-list handler, except pendingFromHot is true, so the reply lands
                // in hotComments.
                setPendingPosition(position)
                pendingFromHot = true
                AnkoInternals.internalStartActivityForResult(this@DiscoverDetailActivity, ReplyCommentActivity::class.java, 1, arrayOf("post_id" to postId,
                    "comment_id" to commentId,
                    "name" to name,
                    "type" to "image",
                    "mode" to "reply_comment"))
            }

            override fun onLike(type: Int, commentId: String, position: Int) {
                // Marks the like as coming from the hot list, so likeComment updates hotComments.
                likeFromHot = true
                likeComment(type, commentId, position)
            }
        })
    }

    private fun setPendingPosition(position: Int) {
        this.pendingPosition = position
    }

    /**
     * type is the like state reported by the adapter. The request goes out with the post and
     * comment ids, and on success only the matching map entry is changed locally without a reload.
     */
    private fun likeComment(type: Int, commentId: String, position: Int) {
        // Copied into a local before the asynchronous call, so a later tap on the other list
        // cannot redirect this response to the wrong map.
        val fromHot = likeFromHot
        BirthdayApi.submitByType(type, postId, commentId, object : ApiCallback<BaseResp> {
            override fun onPreExecute() {}

            override fun onComplete(rm: Int, baseResp: BaseResp?) {
                if (!isFinishing && baseResp != null) {
                    val status = baseResp["status"]
                    if (status.toInt() == 0) {
                        // Both maps are keyed by position, so only the list the like came from is
                        // looked up.
                        val hotEntity = if (fromHot) hotComments.get(position) else null
                        val allEntity = if (fromHot) null else allComments.get(position)
                        // type 1 means the comment was liked before, so this call removes the like
                        hotEntity?.let {
                            // Worked example: type 1 with likeCount 5 gives status 0 and count 4,
                            // while type 0 with likeCount 5 gives status 1 and count 6.
                            it.setLikeStatus(if (type == 1) 0 else 1)
                            it.setLikeCount(if (type == 1) it.likeCount - 1 else it.likeCount + 1)
                            // The entity is changed in place, written back under the same key, and
                            // the adapter is refreshed from the whole map.
                            hotComments.put(position, it)
                            hotAdapter?.updateComments("hot", hotComments)
                        }
                        allEntity?.let {
                            it.setLikeStatus(if (type == 1) 0 else 1)
                            it.setLikeCount(if (type == 1) it.likeCount - 1 else it.likeCount + 1)
                            allComments.put(position, it)
                            allAdapter?.updateComments("all", allComments)
                        }
                    } else {
                        showToast(baseResp["message"])
                    }
                }
            }

            override fun onException(e: BirthdayPlusException?) {
                if (isFinishing) {
                    return
                }
                // e may be null, in which case a null message is passed to showToast.
                showToast(e?.message)
            }
        })
    }

    /**
     * Opens VoiceActivity with the author's uid as the account, their avatar and nickname, call
     * type 1 and the source tag. It reads detail with !!, relying on the bubble appearing only
     * after the detail loads.
     */
    private fun startVoiceCall() {
        val intent = Intent()
        intent.setClass(this, VoiceActivity::class.java)
        intent.putExtra("account", "" + detail!!.uid)
        intent.putExtra("avatar", detail!!.owner.avatar)
        intent.putExtra("name", detail!!.owner.nickname)
        intent.putExtra("calltype", 1)
        intent.putExtra("r", source)
        startActivity(intent)
    }

    private fun loadPostDetail(type: Int) {
        // Each call creates a new DetailCallback carrying the load type.
        BirthdayApi.getPostDetail(postId, DetailCallback(type, this))
    }

    /**
     * A nested class that holds the activity explicitly. loadingType 0 is the first load (dialog,
     * then comment requests), and any other value is a silent rebind after a follow, like,
     * collection or refresh.
     */
    class DetailCallback(private val loadingType: Int, private var activity: DiscoverDetailActivity) : ApiCallback<PostsDetailResp> {
        override fun onPreExecute() {
            if (loadingType == 0) {
                activity.showLoading("")
            }
        }

        override fun onComplete(rm: Int, resp: PostsDetailResp?) {
            if (activity.isFinishing || resp == null) {
                return
            }
            // detail is stored before binding, so later clicks act on this latest state.
            activity.detail = resp
            activity.bindDetail(resp)
            if (loadingType == 0) {
                activity.hideLoading()
                activity.requestHotComments()
                activity.requestAllComments()
            }
        }

        /**
         * The dialog is hidden before the isFinishing check, so it is dismissed even when the
         * activity is closing. When the first load fails, no comment requests are made.
         */
        override fun onException(e: BirthdayPlusException) {
            if (loadingType == 0) {
                activity.hideLoading()
            }
            if (activity.isFinishing) {
                return
            }
            activity.showToast(e.message)
        }
    }

    /**
     * Runs on every detail load, so the follow button, counters, icons, banner and invite text are
     * all rebound each time.
     */
    private fun bindDetail(detail: PostsDetailResp) {
        Glide.with(this).load(detail.owner.avatar).into(findViewById<CircleImageView>(R.id.civHead))
        findViewById<TextView>(R.id.tvName).text = detail.owner.nickname
        // When already followed, the button shows the unfollow string with shape_follow. Otherwise
        // it shows the follow string with shape_unfollow.
        findViewById<TextView>(R.id.tvFollow).text = if (detail.isFollowed) resources.getString(R.string.astrolabe_unfollow) else resources.getString(R.string.follow_recommend)
        findViewById<TextView>(R.id.tvFollow).setTextColor(if (detail.isFollowed) {
            ContextCompat.getColor(this, R.color.color_fbf9ff)
        } else {
            ContextCompat.getColor(this, com.netease.nim.uikit.R.color.white)
        })
        findViewById<TextView>(R.id.tvFollow).setBackgroundResource(if (detail.isFollowed) {
            R.drawable.shape_follow
        } else {
            R.drawable.shape_unfollow
        })
        // The banner is configured only when there are image URLs. Otherwise it keeps whatever
        // visibility the layout gives it.
        if (detail.imageUrls.size > 0) {
            banner!!.visibility = View.VISIBLE
            val imageAdapter = ImageBannerAdapter(detail.imageUrls)
            banner!!.addBannerLifecycleObserver(this)
            banner!!.setAdapter(imageAdapter)
            banner!!.setIndicator(CircleIndicator(this))
            val indicatorParam = 10
            banner!!.setIndicatorWidth(indicatorParam, indicatorParam + 5)
            banner!!.setIndicatorRadius(indicatorParam)
            // The first image's stored size sets the aspect ratio of the whole banner.
            val height = (detail.images[0] as QiniuUploadResp).getHeight()
            val width = (detail.images[0] as QiniuUploadResp).getWidth()
            if (height != 0 && width != 0) {
                // Height is the display width times height divided by width, using integer
                // division. For example, a 1080-wide display and an 800x600 image give
                // 1080*600/800 = 810 px. A zero dimension falls back to a square of display width.
                banner!!.layoutParams.height = AppConfig.getDisplayWidth(this) * height / width
            } else {
                banner!!.layoutParams.height = AppConfig.getDisplayWidth(this)
            }
            banner!!.setIndicatorNormalColor(ContextCompat.getColor(this, com.netease.nim.uikit.R.color.white))
            banner!!.setIndicatorSelectedColor(ContextCompat.getColor(this, com.netease.nim.uikit.R.color.white))
        }

        contentText!!.text = detail.title
        // The expand state is reset to 1 on every bind, before the content text is applied.
        expandableText!!.setExpandState(1)
        expandableText!!.setText(detail.content, TextView.BufferType.NORMAL)
        infoText!!.text = detail.timeText
        findViewById<TextView>(R.id.tvLikeNum).text = "${detail.likeCount}"
        findViewById<ImageView>(R.id.ivLike).setImageResource(if (detail.liked == 1) {
            R.drawable.ic_liked_new
        } else {
            R.drawable.ic_like_new
        })
        findViewById<TextView>(R.id.tvResponseNum).text = "${detail.commentCount}"
        findViewById<TextView>(R.id.tvCollectionNum).text = "${detail.favourCount}"
        findViewById<ImageView>(R.id.ivCollection).setImageResource(if (detail.favoured == 1) {
            R.drawable.ic_collection_selected
        } else {
            R.drawable.ic_collection_unselect
        })
        avatarImage?.let {
            Glide.with(this).load(detail.owner.avatar).into(it)
        }
        val template = this.resources.getString(R.string.invite_chat)
        // The invite_chat template is formatted with the author's nickname.
        inviteText!!.text = String.format(template, detail.owner.nickname)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key finishes with RESULT_OK and then still passes the event to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult()
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun finishWithResult() {
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun showMorePopup() {
        val view = View.inflate(this, R.layout.view_on_click_popup_window, null)
        // The PopupWindow is created with the first inflated view, kept in morePopup and reused on
        // later calls. A new content view is inflated on every call.
        if (morePopup == null) {
            morePopup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        morePopup!!.isTouchable = true
        // Focusable lets the popup take input focus while it is shown.
        morePopup!!.isFocusable = true
        morePopup!!.showAsDropDown(findViewById<ImageView>(R.id.ivMore))
        view.findViewById<TextView>(R.id.tvReport).setOnClickListener {
            morePopup!!.dismiss()
            // Report flow: the popup closes, onPreExecute shows the loading dialog, and both
            // outcomes hide it before the isFinishing check. Only status 0 shows a toast, and any
            // other status shows nothing.
            BirthdayApi.reportPostAbuse(detail?.id, object : ApiCallback<BaseResp> {
                override fun onPreExecute() {
                    showLoading("")
                }

                override fun onComplete(rm: Int, baseResp: BaseResp?) {
                    hideLoading()
                    if (isFinishing || baseResp == null) {
                        return
                    }
                    val status = baseResp["status"]
                    if (status.toInt() == 0) {
                        showToast(LanguageUtils.setTxtTranditionalOrNot("举报成功"))
                    }
                }

                override fun onException(e: BirthdayPlusException?) {
                    hideLoading()
                    if (isFinishing) {
                        return
                    }
                    if (e != null) {
                        showToast(e.message)
                    }
                }
            })
        }

        view.findViewById<TextView>(R.id.tvShield).setOnClickListener {
            morePopup!!.dismiss()
            // Same flow as report but calls banPosts. Again only status 0 produces a toast.
            BirthdayApi.banPosts(detail?.id, object : ApiCallback<BaseResp> {
                override fun onPreExecute() {
                    showLoading("")
                }

                override fun onComplete(rm: Int, baseResp: BaseResp?) {
                    hideLoading()
                    if (isFinishing || baseResp == null) {
                        return
                    }
                    val status = baseResp["status"]
                    if (status.toInt() == 0) {
                        showToast(LanguageUtils.setTxtTranditionalOrNot("屏蔽成功"))
                    }
                }

                override fun onException(e: BirthdayPlusException?) {
                    hideLoading()
                    if (isFinishing) {
                        return
                    }
                    if (e != null) {
                        showToast(e.message)
                    }
                }
            })
        }
    }

    override fun onRefresh() {
        // Clearing lastId first makes both comment callbacks treat their responses as the first
        // page and rebuild their maps from key 0. The detail reload uses type 1, so it does not
        // request the comments a second time.
        lastId = ""
        loadPostDetail(1)
        requestHotComments()
        requestAllComments()
    }

    override fun onLoadMore() {
        // requestAllComments later replaces this status with GONE or THE_END.
        footerView?.setStatus(FavouriteLoadFooterView.Status.LOADING)
        // The cursor comes from the all adapter's last comment. Hot comments are not paged here
        // and are only fetched again on refresh.
        lastId = allAdapter!!.getLastId()
        requestAllComments()
    }

    private fun requestHotComments() {
        // Shares lastId with the all list. It is called only by the first DetailCallback load and
        // by onRefresh.
        BirthdayApi.getHottestComments(postId, 0, lastId, pageSize, object : ApiCallback<PostCommentResp> {
            override fun onPreExecute() {}

            override fun onComplete(rm: Int, resp: PostCommentResp?) {
                if (isFinishing || resp == null) {
                    return
                }
                if (resp.comments.size > 0) {
                    hotLayout!!.visibility = View.VISIBLE
                    // The call bubble is hidden when the viewer is the author, and also while
                    // the detail has not loaded.
                    if (detail != null && detail!!.uid != MyApplication.getInstance().currentUser.uid.toString()) {
                        // The call bubble's visibility is tied to the hot section: when the page
                        // has no hot comments, both are hidden.
                        followLayout!!.visibility = View.VISIBLE
                    } else {
                        followLayout!!.visibility = View.GONE
                    }
                    if (lastId.isEmpty()) {
                        hotComments.clear()
                        for (i in 0 until resp.comments.size) {
                            hotComments.put(i, resp.comments.get(i))
                        }
                    } else {
                        // Appends after the existing keys. For example, 10 entries plus a page of
                        // 10 fill keys 10..19.
                        val sizeOffset = hotComments.size
                        for (i in 0 until resp.comments.size) {
                            hotComments.put(sizeOffset + i, resp.comments.get(i))
                        }
                    }
                    hotAdapter?.updateComments("hot", hotComments)
                } else {
                    hotLayout!!.visibility = View.GONE
                    followLayout!!.visibility = View.GONE
                }
            }

            override fun onException(e: BirthdayPlusException?) {
                if (isFinishing) {
                    return
                }
                if (e != null) {
                    showToast(e.message)
                }
            }
        })
    }

    private fun requestAllComments() {
        BirthdayApi.getPostComments(postId, 0, lastId, pageSize, object : ApiCallback<PostCommentResp> {
            override fun onPreExecute() {
            }

            override fun onComplete(rm: Int, resp: PostCommentResp?) {
                if (isFinishing || resp == null) {
                    return
                }
                val recyclerView = findViewById<IRecyclerView>(R.id.recyclerView)
                // Stops the pull-to-refresh indicator on every response, including load-more
                // pages.
                recyclerView.setRefreshing(false)
                comments = resp.comments
                val commentsSize = resp.comments.size
                if (commentsSize > 0) {
                    emptyText!!.visibility = View.GONE
                    footerView!!.setStatus(FavouriteLoadFooterView.Status.GONE)
                    // An empty lastId marks the first page (initial load or pull-to-refresh), so
                    // the map is cleared and new entries are written from key 0.
                    if (lastId.isEmpty()) {
                        allComments.clear()
                        for (i in 0 until commentsSize) {
                            allComments.put(i, resp.comments.get(i))
                        }
                    } else {
                        // As in the hot list, new entries start at the current size. For example,
                        // 10 existing entries plus a page of 10 give keys 10..19.
                        val sizeOffset = allComments.size
                        for (i in 0 until commentsSize) {
                            allComments.put(sizeOffset + i, resp.comments.get(i))
                        }
                    }
                    // The adapter gets the whole accumulated map, not just this page.
                    allAdapter?.updateComments("all", allComments)
                } else {
                    // The footer is cleared first. On a later page it is then switched to THE_END,
                    // while on the first page the list is emptied and the empty-state text shows.
                    footerView!!.setStatus(FavouriteLoadFooterView.Status.GONE)
                    if (lastId.isEmpty()) {
                        emptyText!!.visibility = View.VISIBLE
                        allComments.clear()
                        allAdapter?.updateComments("all", allComments)
                    } else {
                        footerView!!.setStatus(FavouriteLoadFooterView.Status.THE_END)
                    }
                }
            }

            override fun onException(e: BirthdayPlusException?) {
                if (isFinishing) {
                    return
                }
                // The refresh indicator is also stopped on failure, so a failed pull-to-refresh
                // does not keep spinning.
                findViewById<IRecyclerView>(R.id.recyclerView).setRefreshing(false)
                if (e != null) {
                    showToast(e.message)
                }
            }

        })
    }

    companion object {
    }

}
