/*
 * Shows a reply box for a post and, when type is "video", a paged, pull-to-refresh list of all
 * comments with a nested list of hot comments in its header. onCreate runs initView to read the
 * intent and build the views, then initData to start loading, then setListeners to wire the
 * clicks. The send button posts a top-level comment when mode is "reply" and a reply to commentId
 * otherwise. For "image" posts the created entity is handed back through setResult and the screen
 * closes. For other types the entity is merged into the in-memory maps and pushed to the matching
 * CommentAdapter. The fields mode, commentId, position, replyInHot and likeInHot are shared state:
 * row actions set them, and later network callbacks read them.
 */
package com.telvito.birthdayplus.astro.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aspsine.irecyclerview.IRecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.PostCommentResp
import com.telvito.birthdayplus.entity.PostCommentEntity
import com.telvito.birthdayplus.utils.AppConfig
import com.telvito.birthdayplus.view.FavouriteLoadFooterView
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView

import callback.ApiCallback

import astro.ui.CommentAdapter

import app.parser.CommentReplyParser
import app.parser.PostCommentParser
import com.aspsine.irecyclerview.OnLoadMoreListener
import com.aspsine.irecyclerview.OnRefreshListener

/**
 * Serves as the refresh and load-more listener for R.id.recyclerView; setListeners registers this
 * instance for both callbacks.
 */
class ReplyCommentActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {

    /**
     * Set from the "type" extra through toString(), so a missing extra becomes the text "null",
     * which matches neither the "image" nor the "video" branch.
     */
    private var type: String = ""
    private var postId: String = ""
    /**
     * Sent to replyToComment. It comes from the intent for image replies, or from
     * startReplyComment when a row's reply action is tapped.
     */
    private var commentId: String = ""
    /**
     * "reply" makes tvSend post a top-level comment, and any other value sends a reply to
     * commentId. After a successful reply in the list view it is set back to "reply".
     */
    private var mode: String = ""
    /**
     * Index into allComments, or into hotComments when replyInHot is set, of the comment being
     * replied to. It stays -1 until a row's reply action sets it, unless the caller passes
     * "position".
     */
    private var position: Int = -1
    /**
     * Picks which map position indexes when a reply succeeds; the tapped adapter's onReply sets
     * it.
     */
    private var replyInHot = false
    /**
     * Picks which map position indexes when a like succeeds; toggleLike reads it once at call
     * time.
     */
    private var likeInHot = false

    /**
     * Used as the page size for both the hot and the all-comments requests.
     */
    private var pageSize = 10
    /**
     * Empty means loadComments fetches a first page and replaces allComments; otherwise it
     * appends. onLoadMore sets it from the adapter and onRefresh clears it.
     */
    private var lastId: String = ""

    /**
     * Assigned only in the "video" branch of initView, so it stays null for other types.
     */
    private var loadMoreFooter: com.telvito.birthdayplus.view.FavouriteLoadFooterView? = null

    private var allAdapter: CommentAdapter? = null
    private var hotAdapter: CommentAdapter? = null

    /**
     * Both maps use consecutive row indexes 0..n-1 as keys, so size is also the next free key when
     * appending.
     */
    private var hotComments: ArrayMap<Int, PostCommentEntity> = ArrayMap()
    private var allComments: ArrayMap<Int, PostCommentEntity> = ArrayMap()
    private var inputViews: ArrayList<View> = ArrayList()

    /**
     * Reads the launch extras into fields and sets up the views for the post type; it must run
     * before initData and setListeners, which rely on the adapters it creates.
     */
    private fun initView() {
        type = intent.getStringExtra("type").toString()
        postId = intent.getStringExtra("post_id").toString()
        mode = intent.getStringExtra("mode").toString()
        // -1 when the caller does not pass "position".
        position = intent.getIntExtra("position", -1)

        if ("image" == type) { // 查看图文帖子详情
            if ("reply_comment" == mode) { // 回复评论
                commentId = intent.getStringExtra("comment_id").toString()
                var nickName = intent.getStringExtra("name")
                // Puts the replied-to nickname into the hint through the reply_comment format
                // string.
                findViewById<EditText>(R.id.etReply).hint =
                    String.format(resources.getString(R.string.reply_comment), nickName)
            }
        } else if ("video" == type) { // 查看视频详情
            // The count shown first comes from the caller; updateResponseText later replaces it
            // with the number of comments held in allComments.
            val cntComment = intent.getIntExtra("cntComment", 0)
            findViewById<TextView>(R.id.tvResponse).text =
                String.format(resources.getString(R.string.response), cntComment)
            findViewById<RelativeLayout>(R.id.clResponse).visibility = View.VISIBLE

            val linearLayoutManager = LinearLayoutManager(this).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            findViewById<IRecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager

            allAdapter = CommentAdapter(this)
            allAdapter!!.postId = postId
            findViewById<IRecyclerView>(R.id.recyclerView).iAdapter = allAdapter

            val headerView = FavouriteRefreshHeaderView(this)
            headerView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppConfig.dipToPx(this, 80f))
            findViewById<IRecyclerView>(R.id.recyclerView).setRefreshHeaderView(headerView)

            // The cast assumes the IRecyclerView's footer is a FavouriteLoadFooterView, since
            // later calls set its status.
            loadMoreFooter = findViewById<IRecyclerView>(R.id.recyclerView).loadMoreFooterView as com.telvito.birthdayplus.view.FavouriteLoadFooterView
            // Creates hotAdapter here, so setListeners can attach its listener; for other types
            // hotAdapter stays null and the hotAdapter?. calls do nothing.
            setupHotHeader()
        }
    }

    /**
     * Focuses the reply box and asks the input method to show the keyboard. It is used when a
     * row's reply action switches the box to reply mode.
     */
    private fun showKeyboard() {
        findViewById<EditText>(R.id.etReply).requestFocus()

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(findViewById(R.id.etReply), InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * For "video" it starts the hot and all-comments requests, which run independently and each
     * update their own adapter; for other types it only focuses the input.
     */
    private fun initData() {
        if ("video" == type) {
            loadHotComments()
            loadComments()
        } else {
            focusReplyInput()
        }
        inputViews.add(findViewById<EditText>(R.id.etReply))
    }

    /**
     * Wires the close, send, list and row actions. It reads hotAdapter and allAdapter, so it has
     * to run after initView.
     */
    private fun setListeners() {
        // Close and a tap on the outer container both hide the keyboard and return RESULT_OK with
        // no data, so the caller receives no new entity on these paths.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            AppConfig.hideKeyboard(this)
            setResult(RESULT_OK)
            finish()
        }

        findViewById<RelativeLayout>(R.id.clContainer).setOnClickListener {
            AppConfig.hideKeyboard(this)
            setResult(RESULT_OK)
            finish()
        }

        findViewById<TextView>(R.id.tvSend).setOnClickListener {
            // The emptiness check and the text that is sent both use the trimmed content, so
            // whitespace-only input is rejected.
            if (findViewById<EditText>(R.id.etReply).text.toString().trim().isEmpty()) {
                showToast("内容不能为空!")
                return@setOnClickListener
            }

            if ("reply" == mode) { // 评论帖子
                BirthdayApi.postForumComment(
                    postId,
                    findViewById<EditText>(R.id.etReply).text.toString().trim(),
                    "",
                    "",
                    "",
                    object : ApiCallback<BaseResp> {
                        override fun onPreExecute() {
                            showProgressDialog("")
                        }

                        override fun onException(e: BirthdayPlusException?) {
                            dismissProgressDialog()
                            if (isFinishing) {
                                return
                            }
                            showToast(e?.message)
                        }

                        override fun onComplete(i: Int, baseResp: BaseResp?) {
                            dismissProgressDialog()
                            if (isFinishing) {
                                return
                            }
                            baseResp ?: return
                            AppConfig.hideKeyboard(this@ReplyCommentActivity)
                            val status: String? = baseResp.get("status")
                            if (Integer.parseInt(status!!) == 0) {

                                val parser = PostCommentParser()
                                val postCommentEntity = parser.parse(baseResp.data.toString())

                                // For image posts the new comment goes back to the caller under
                                // "postCommentEntity", along with the current mode, and the screen
                                // finishes.
                                if ("image" == type) {
                                    val intent = Intent()
                                    intent.putExtra("mode", mode)
                                    intent.putExtra("postCommentEntity", postCommentEntity)
                                    setResult(RESULT_OK, intent)
                                    finish()
                                } else {
                                    // Appending at key allComments.size puts the new comment last;
                                    // for example, with keys 0..2 it goes in at key 3, and
                                    // updateResponseText then shows 4 and refreshes allAdapter.
                                    allComments.put(allComments.size, postCommentEntity)
                                    updateResponseText(allComments)
                                    findViewById<EditText>(R.id.etReply).setText("")
                                }
                            }
                            // The server message is shown for any parsed status, including after
                            // finish() on the image path.
                            showToast(baseResp.get("message"))
                        }
                    },
                )
            } else { // 回复评论
                BirthdayApi.replyToComment(
                    postId,
                    commentId,
                    findViewById<EditText>(R.id.etReply).text.toString().trim(),
                    object : ApiCallback<BaseResp> {
                        override fun onPreExecute() {
                            showProgressDialog("")
                        }

                        override fun onException(e: BirthdayPlusException?) {
                            dismissProgressDialog()
                            if (isFinishing) {
                                return
                            }
                            showToast(e?.message)
                        }

                        override fun onComplete(s: Int, baseResp: BaseResp?) {
                            dismissProgressDialog()
                            if (isFinishing) {
                                return
                            }
                            baseResp ?: return
                            AppConfig.hideKeyboard(this@ReplyCommentActivity)
                            // Unlike the post-comment path, this one shows no server message when
                            // it completes.
                            if (Integer.parseInt(baseResp.get("status")!!) == 0) {
                                val parser = CommentReplyParser()
                                val commentReplyEntity = parser.parse(baseResp.data.toString())

                                // The reply result carries the current mode under the key "type",
                                // together with the parsed reply entity.
                                if ("image" == type) {
                                    val intent = Intent().apply {
                                        putExtra("type", mode)
                                        putExtra("commentReplyEntity", commentReplyEntity)
                                    }
                                    setResult(RESULT_OK, intent)
                                    finish()
                                } else {
                                    // position was set by startReplyComment from the tapped row,
                                    // and replyInHot says which map that index belongs to.
                                    val comments = if (replyInHot) hotComments else allComments
                                    val postCommentEntity = comments[position]
                                    if (postCommentEntity != null) {
                                        // If the entity has no replies list, the new reply is not
                                        // stored, but the map is still written back and the
                                        // adapter refreshed.
                                        postCommentEntity.replies?.add(commentReplyEntity)
                                    }
                                    comments[position] = postCommentEntity
                                    if (replyInHot) {
                                        hotAdapter?.updateComments("hot", hotComments)
                                    } else {
                                        allAdapter?.updateComments("all", allComments)
                                    }

                                    // Resetting mode means the next send posts a top-level comment
                                    // unless another row's reply action is tapped first.
                                    mode = "reply"
                                    findViewById<EditText>(R.id.etReply).setText("")
                                }

                            }
                        }
                    })
            }
        }

        findViewById<IRecyclerView>(R.id.recyclerView).setOnRefreshListener(this)
        findViewById<IRecyclerView>(R.id.recyclerView).setOnLoadMoreListener(this)

        // Both lists share the same handlers. Each marks which list its position belongs to, so
        // the position is used as a key into that list's map only.
        hotAdapter?.setListener(object : CommentAdapter.CommentActionListener {

            override fun onLike(action: Int, commentId: String, position: Int) {
                likeInHot = true
                toggleLike(action, commentId, position)
            }

            override fun onReply(name: String, commentId: String, position: Int) {
                replyInHot = true
                startReplyComment(name, commentId, position)
            }

        })

        allAdapter?.setListener(object : CommentAdapter.CommentActionListener {

            override fun onLike(action: Int, commentId: String, position: Int) {
                likeInHot = false
                toggleLike(action, commentId, position)
            }

            override fun onReply(name: String, commentId: String, position: Int) {
                replyInHot = false
                startReplyComment(name, commentId, position)
            }

        })
    }

    /**
     * Switches the shared input to reply to one comment. It records the target id and row index
     * used by the replyToComment callback, then opens the keyboard with the name in the hint.
     */
    private fun startReplyComment(name: String, commentId: String, position: Int) {
        this.mode = "reply_comment"
        this.commentId = commentId
        this.position = position

        showKeyboard()
        findViewById<EditText>(R.id.etReply).hint =
            String.format(resources.getString(R.string.reply_comment), name)
    }

    /**
     * The count shown is the size of the given map, so it reflects loaded comments, not the
     * caller's cntComment.
     */
    private fun updateResponseText(data: ArrayMap<Int, PostCommentEntity>?) {
        data?.let {
            findViewById<TextView>(R.id.tvResponse).text = String.format(resources.getString(R.string.response), it.size)
            allAdapter?.updateComments("all", it)
        }
    }

    /**
     * Fetches one page of comments after lastId and either replaces or extends allComments,
     * depending on whether lastId is empty.
     */
    private fun loadComments() {
        BirthdayApi.getPostComments(postId, 0, lastId, pageSize, object : ApiCallback<com.telvito.birthdayplus.api.PostCommentResp> {
            override fun onPreExecute() {
            }

            override fun onException(e: BirthdayPlusException?) {
                if (isFinishing) {
                    return
                }
                // Ends the pull-to-refresh spinner on failure too, so it does not keep spinning.
                findViewById<IRecyclerView>(R.id.recyclerView).setRefreshing(false)
                e?.let { showToast(it.message) }
            }

            override fun onComplete(i: Int, resp: com.telvito.birthdayplus.api.PostCommentResp?) {
                if (isFinishing) {
                    return
                }
                resp ?: return
                findViewById<IRecyclerView>(R.id.recyclerView).setRefreshing(false)
                // A fresh result always hides the footer first. It only shows THE_END when a
                // load-more page comes back empty, and an empty first page empties the list.
                loadMoreFooter!!.setStatus(FavouriteLoadFooterView.Status.GONE)

                val size = resp.comments.size
                // A first page, such as one after onRefresh, clears the old rows before the new
                // ones go in.
                if (lastId.isEmpty()) {
                    allComments.clear()
                }
                if (size > 0) {
                    // A first page replaces all rows, filling keys 0..size-1.
                    if (lastId.isEmpty()) {
                        for (i in 0 until size) {
                            allComments.put(i, resp.comments[i])
                        }
                    } else {
                        // Appended rows continue the key sequence; for example, with 10 rows
                        // loaded and 5 returned, they take keys 10..14.
                        val start = allComments.size
                        loadMoreFooter?.setStatus(FavouriteLoadFooterView.Status.GONE)
                        for (i in 0 until size) {
                            allComments.put(i + start, resp.comments[i])
                        }
                    }

                    allAdapter?.updateComments("all", allComments)
                } else if (lastId.isNotEmpty()) {
                    loadMoreFooter!!.setStatus(FavouriteLoadFooterView.Status.THE_END)
                } else {
                    allAdapter?.updateComments("all", allComments)
                }
            }
        })
    }

    /**
     * Replaces hotComments with a single first page of the hottest comments and refreshes
     * hotAdapter.
     */
    private fun loadHotComments() { // 加载热门评论，强制加载最热评论不带 lastId
        // Hot comments are always one page from the start, so a refresh replaces the whole list.
        BirthdayApi.getHottestComments(postId, 0, "", pageSize, object : ApiCallback<com.telvito.birthdayplus.api.PostCommentResp> {
            override fun onPreExecute() {
            }

            override fun onException(e: BirthdayPlusException?) {
                if (isFinishing) {
                    return
                }
                e?.let { showToast(it.message) }
            }

            override fun onComplete(i: Int, resp: com.telvito.birthdayplus.api.PostCommentResp?) {
                if (isFinishing) {
                    return
                }

                // A null response leaves the previous hot list on screen.
                if (resp != null) {
                    hotComments.clear()
                    for (i in 0 until resp.comments.size) {
                        hotComments.put(i, resp.comments[i])
                    }
                    hotAdapter?.updateComments("hot", hotComments)
                }
            }
        })
    }

    /**
     * Sends a like action for one comment and, on status 0, updates that row locally instead of
     * reloading. Type 1 undoes a like: likeStatus becomes 0 and likeCount drops by 1, so 5 becomes
     * 4. Any other type sets likeStatus 1 and adds 1.
     */
    private fun toggleLike(type: Int, commentId: String, position: Int) {
        // Copied at call time, so a tap on the other list before the response arrives does not
        // change which map this response updates.
        val inHot = likeInHot
        BirthdayApi.submitByType(type, postId, commentId, object : ApiCallback<BaseResp> {
            override fun onPreExecute() {
            }

            override fun onException(e: BirthdayPlusException?) {
                if (isFinishing) {
                    return
                }
                showToast(e?.message)
            }

            override fun onComplete(i: Int, resp: BaseResp?) {
                if (isFinishing) {
                    return
                }
                resp ?: return
                val status = resp.get("status")
                if (Integer.parseInt(status!!) == 0) {
                    // The position is applied only to the list whose row was tapped.
                    val hotEntity = if (inHot) hotComments[position] else null
                    val allEntity = if (inHot) null else allComments[position]

                    if (hotEntity != null) {
                        hotEntity.likeStatus = if (type == 1) 0 else 1
                        hotEntity.likeCount = if (type == 1) hotEntity.likeCount - 1 else hotEntity.likeCount + 1
                        hotComments[position] = hotEntity
                        hotAdapter?.updateComments("hot", hotComments)
                    }

                    if (allEntity != null) {
                        allEntity.likeStatus = if (type == 1) 0 else 1
                        allEntity.likeCount = if (type == 1) allEntity.likeCount - 1 else allEntity.likeCount + 1
                        allComments[position] = allEntity
                        allAdapter?.updateComments("all", allComments)
                    }
                }
            }
        })
    }

    /**
     * Inflates a header holding a nested RecyclerView that is driven by a new hotAdapter. The
     * header is added only when the IRecyclerView's header container is empty, so a second call
     * does not stack another header.
     */
    private fun setupHotHeader() {
        val headerView = View.inflate(this, R.layout.view_hot_comments_header, null)
        val hotCommentRecyclerView = headerView.findViewById<RecyclerView>(R.id.hotCommentRecyclerView)
        LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        hotAdapter = CommentAdapter(this)
        hotCommentRecyclerView.adapter = hotAdapter

        if (findViewById<IRecyclerView>(R.id.recyclerView).headerContainer.childCount == 0) {
            if (headerView.parent != null) {
                (headerView.parent as LinearLayout).removeAllViews()
            }

            findViewById<IRecyclerView>(R.id.recyclerView).headerContainer.removeAllViews()
            findViewById<IRecyclerView>(R.id.recyclerView).addHeaderView(headerView)
        }
    }

    /**
     * Sets up the window and content view first, because initView, initData and setListeners all
     * look up views from this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(2131100582).statusBarDarkFont(true).navigationBarEnable(true).init()
        setContentView(R.layout.activity_reply_comment)

        initView()
        initData()
        setListeners()
    }

    /**
     * Opens the keyboard through the window's soft input mode rather than InputMethodManager;
     * initData uses it for non-video types on first display.
     */
    fun focusReplyInput() {
        findViewById<EditText>(R.id.etReply).isFocusable = true
        findViewById<EditText>(R.id.etReply).isFocusableInTouchMode = true
        findViewById<EditText>(R.id.etReply).requestFocus()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    /**
     * Clearing lastId makes loadComments replace allComments, and the hot list is fetched again at
     * the same time.
     */
    override fun onRefresh() {
        lastId = ""
        loadHotComments()
        loadComments()
    }

    /**
     * Shows LOADING on the footer. The loadComments response then sets it to GONE, or to THE_END
     * when the page is empty.
     */
    override fun onLoadMore() {
        loadMoreFooter?.setStatus(FavouriteLoadFooterView.Status.LOADING)

        // The next page starts after the last id the adapter holds, so allAdapter must already
        // have been created in initView.
        lastId = allAdapter!!.getLastId()
        loadComments()
    }
}
