/*
 * Shows video posts as vertical pages, plays the video on the current page and sends the overlay's
 * actions (vote, praise, collect, report, feedback, reply, homepage) to BirthdayApi. Start-up
 * order is fixed: initViews reads the newInstance arguments, loadInitialData fetches the first
 * page, and bindListeners wires pull-to-refresh and page changes. Posts are cached in videos by
 * adapter position, and currentPosition picks the one that actions edit. After a successful action
 * the cached post is changed in place and requestPosts(1) redraws the overlay from it.
 */
package com.telvito.birthdayplus.astro.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.OrientationHelper
import com.netease.nim.uikit.support.Language.LanguageUtils
import com.telvito.birthdayplus.HomepageActivity
import com.telvito.birthdayplus.R
import callback.ApiCallback
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.PostResp
import com.telvito.birthdayplus.astro.activity.PlayListActivity
import com.telvito.birthdayplus.astro.activity.ReplyCommentActivity
import com.telvito.birthdayplus.astro.view.ControllerView
import com.telvito.birthdayplus.astro.view.SampleCoverVideo
import com.telvito.birthdayplus.astro.view.ViewPagerLayoutManager
import app.forum.ForumPost
import com.telvito.birthdayplus.fragement.BaseFragment
import com.telvito.birthdayplus.utils.Utils
import com.telvito.birthdayplus.xc.adapter.VideoAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.shuyu.gsyvideoplayer.GSYVideoManager
import kotlinx.android.synthetic.main.fragment_video_list.*

class VideoListFragment : BaseFragment() {
    // Post to open first; each fetch writes its index within the returned page to
    // PlayListActivity.lastPlayPosition.
    private var postId = ""
    // Filter sent with every list request, together with planetId and signId; set from the
    // arguments in initViews.
    private var astroType = -1
    private var planetId = ""
    private var signId = 0
    // Posts keyed by adapter position (0, 1, 2, ...), so videos[currentPosition] is the post on
    // the visible page; appended pages continue the numbering.
    private var videos = ArrayMap<Int, ForumPost>()
    private var layoutManager: ViewPagerLayoutManager? = null
    private var adapter: VideoAdapter? = null
    // Adapter position of the page shown; -1 until the first load or a page selection sets it, and
    // then videos[currentPosition] is null.
    private var currentPosition: Int = -1
    // Paging cursor: empty means the next mode-0 response replaces the list, non-empty means it is
    // appended. Only onRefresh sets it, from the adapter.
    private var lastId = ""
    private var pageSize = 10
    // Overlay of the page last attached; attachPlayer replaces it and rebinds its listener, so
    // actions target the current page.
    private var controller: ControllerView? = null
    // Tag passed to HomepageActivity and BirthdayApi.collect; initViews prefixes it with the
    // caller's tag and "...".
    private var sourceTag = "videoList"

    // Praise messages shown at random; filled only when the fragment is attached to an activity.
    private val toastMessages = ArrayList<String>()

    // Must run again whenever controller is replaced, because the listener belongs to that
    // controller instance.
    private fun setControllerListener() {
        controller?.setListener(object : ControllerView.ControllerListener {
            override fun onVote(voteType: Int, postId: String) {
                submitVote(voteType, postId)
            }

            override fun onHomepage(uid: String) {
                val it = Intent(context, HomepageActivity::class.java)
                it.putExtra("uid", uid)
                it.putExtra("r", sourceTag)
                startActivity(it)
            }

            override fun onReply(postId: String) {
                // The comment count comes from the cached post on the current page, or 0 when none
                // is cached there.
                startReplyActivity(videos[currentPosition]?.commentCount ?: 0, postId)
            }

            override fun onComment(cnt: Int, postId: String) {
                startReplyActivity(cnt, postId)
            }

            override fun onPraise(isPraised: Boolean?, postId: String) {
                // Passes the current state, not the wanted one: true withdraws the praise, false
                // adds it. A null state throws here, as in onCollect.
                setPraised(isPraised!!, postId)
            }

            override fun onCollect(isCollected: Boolean?, postId: String) {
                submitCollect(isCollected!!, postId)
            }

            override fun onReport(reportId: String) {
                requestReport(reportId)
            }

            override fun onFeedback(postId: String) {
                requestFeedback(postId)
            }

            override fun onClose() {
                activity?.finish()
            }
        })
    }

    // Views and arguments must be set before requestPosts reads the filters, and the page listener
    // attaches to the layoutManager created in initViews.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        loadInitialData()
        bindListeners()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the one startReplyActivity uses; mode 1 only redraws the overlay from
        // the cached post and does not reload the list.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            requestPosts(1)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_video_list, null)
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.releaseAllVideos()
    }

    private fun initViews() {
        layoutManager = ViewPagerLayoutManager(activity, OrientationHelper.VERTICAL)
        recyclerView.layoutManager = layoutManager
        adapter = VideoAdapter()
        recyclerView.adapter = adapter

        var arg = arguments
        postId = arg?.getString("postId").toString()
        // Throws when the fragment has no arguments bundle, so it must be built with newInstance;
        // a missing astroType key reads as 0.
        astroType = arg?.getInt("astroType")!!
        arg = arguments
        planetId = arg?.getString("planetId").toString()
        arg = arguments
        signId = arg?.getInt("signId", 0)!!
        arg = arguments
        // Reads the caller's tag from the same key that newInstance writes it under.
        sourceTag = arg?.getString("") + "..." + sourceTag
    }

    private fun loadInitialData() {
        loadToastMessages()
        // lastId is still empty here, so this response replaces the list.
        requestPosts(0)
    }

    private fun bindListeners() {
        // Load-more is off; further pages arrive only through pull-to-refresh, which appends via
        // onRefresh.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableAutoLoadMore(false)
        refreshLayout.setOnRefreshListener { refreshLayout -> onRefresh(refreshLayout) }

        layoutManager?.setPageChangeListener(object: ViewPagerLayoutManager.PageChangeListener {
            override fun onPageInit() {
                // On first layout the player attaches at PlayListActivity.lastPlayPosition, which
                // the first fetch may have set from postId.
                attachPlayer(PlayListActivity.lastPlayPosition)
            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                // Ignores repeated reports for the page already shown, so the player is not
                // restarted; currentPosition is updated only after attachPlayer.
                if (currentPosition == position) return
                attachPlayer(position)
                currentPosition = position
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {
                // Releases only when the page leaving is the one playing, so a neighbour's release
                // does not stop the current video.
                if (currentPosition == position) {
                    GSYVideoManager.releaseAllVideos()
                }
            }
        })

        // The lambda reads currentPosition at each detach, so the listener sees the latest value.
        recyclerView.addOnChildAttachStateChangeListener(ChildAttachListener { currentPosition })
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        // Takes the adapter's cursor, so requestPosts(0) appends the following page; onComplete
        // closes the spinner.
        lastId = adapter!!.lastId
        requestPosts(0)
    }

    private fun loadToastMessages() {
        if (activity != null) {
            toastMessages.add(getString(R.string.praise_text0))
            toastMessages.add(getString(R.string.praise_text1))
            toastMessages.add(getString(R.string.praise_text2))
            toastMessages.add(getString(R.string.praise_text3))
            toastMessages.add(getString(R.string.praise_text4))
        }
    }

    // Starts the player of the first attached child, then takes the overlay from the view at
    // position. Does nothing when the list has no children, and stops after starting playback when
    // position has no view.
    private fun attachPlayer(position: Int) {
        if (recyclerView == null || recyclerView.getChildAt(0) == null) {
            return
        }
        val rootView = recyclerView.getChildAt(0)
        val currentVideo = rootView.findViewById<View>(R.id.videoplayer) as SampleCoverVideo
        currentVideo.startPlayLogic()
        val v = layoutManager!!.findViewByPosition(position)
        if (v == null) {
            return
        }
        controller = v.findViewById<ViewGroup>(R.id.pageInfo).findViewById<ControllerView>(R.id.controller)
        setControllerListener()

        bindPlayerListener(currentVideo)
    }

    private fun bindPlayerListener(currentVideo: SampleCoverVideo) {
        currentVideo.setListener { postId -> handlePlayRequest(postId) }
    }

    // Called by the player with a postId. If the current post is not praised yet, it sends a
    // praise; otherwise it only shows a random message. A missing cached post throws at the !!
    // check.
    private fun handlePlayRequest(postId: String) {
        val video = videos[currentPosition]
        val isPraised = video?.isZanned!!
        if (!isPraised) {
            setPraised(isPraised, postId)
        } else {
            Toast.makeText(context, toastMessages[Utils.randomInRange(0, 4)], Toast.LENGTH_SHORT).show()
        }
    }

    // mode 0 loads the list page, any other mode only refreshes the controller of the current video
    private fun requestPosts(mode: Int) {
        // Both modes run the postId lookup and the refresh-finish below; only mode 0 touches the
        // list.
        BirthdayApi.fetchPostList(38, planetId, signId, lastId, pageSize, 3, astroType, object : ApiCallback<PostResp> {
            override fun onPreExecute() {}

            override fun onException(e: BirthdayPlusException?) {
                // Skips the toast only when the host activity exists and is finishing; with no
                // activity the check passes.
                if (activity != null && activity!!.isFinishing) {
                    return
                }
                showToast(e?.message)
            }

            override fun onComplete(status: Int, content: PostResp?) {
                if (activity != null && activity!!.isFinishing) {
                    return
                }
                if (content == null || content.getPosts() == null) {
                    return
                }

                // A non-empty cursor means a refresh-driven append, so the pull-to-refresh spinner
                // is closed.
                if (lastId.isNotEmpty()) {
                    refreshLayout?.finishRefresh(true)
                }

                val postLen = content.getPosts().size
                var posts = content.getPosts()
                // Example: postId matches the third post of this response, so lastPlayPosition
                // becomes 2, an index within this page rather than the whole list.
                if (postId.isNotEmpty()) {
                    for (i in 0 until postLen) {
                        if (postId == posts[i].postId) {
                            PlayListActivity.lastPlayPosition = i
                            break
                        }
                    }
                }
                if (mode == 0) {
                    if (posts.size > 0) {
                        // First page: rebuild keys 0..n-1 from scratch and report those rows as
                        // changed.
                        if (lastId.isEmpty()) {
                            videos.clear()
                            for (i in 0 until postLen) {
                                videos[i] = posts[i]
                            }
                            adapter?.setVideos(videos)
                            adapter?.notifyItemRangeChanged(0, videos.size)
                        } else {
                            // Append: new keys follow the existing ones; with 10 cached and 10
                            // fetched, keys 10..19 are added and notifyItemRangeInserted(10, 10)
                            // is sent.
                            val cursor = videos.size
                            for (i in 0 until postLen) {
                                videos[i + cursor] = posts[i]
                            }
                            adapter?.setVideos(videos)
                            adapter?.notifyItemRangeInserted(cursor, postLen)
                        }
                        if (lastId.isEmpty()) {
                            // Only the first page jumps to the remembered position, which also
                            // becomes the current one.
                            currentPosition = PlayListActivity.lastPlayPosition
                            recyclerView?.scrollToPosition(currentPosition)
                        }
                    } else if (lastId.isNotEmpty()) {
                        refreshLayout?.finishRefresh()
                    }
                } else {
                    //根据上一次点击的位置设置视频显示
                    controller?.setVideoData(videos[currentPosition])
                }
            }
        })
    }

    private fun requestReport(reportId: String) {
        // Shows a loading indicator; both callbacks dismiss it before the finishing check, so it
        // closes even when the result is dropped. requestFeedback follows the same flow.
        BirthdayApi.reportVideo(reportId, object : ApiCallback<BaseResp> {
            override fun onPreExecute() {
                showLoading("")
            }

            override fun onException(e: BirthdayPlusException?) {
                dismissLoading()
                if (activity != null && activity!!.isFinishing) {
                    return
                }
                if (e == null) {
                    return
                }
                showToast(e.message)
            }

            override fun onComplete(status: Int, content: BaseResp?) {
                dismissLoading()

                if (activity != null && activity!!.isFinishing) {
                    return
                }

                if (content == null) {
                    return
                }
                // Status 0 takes the first toast branch; any other status toasts the server
                // message after LanguageUtils.setTxtTranditionalOrNot.
                val `object` = content.get("status")
                if (`object`.toInt() == 0) {
                    showToast(LanguageUtils.setTxtTranditionalOrNot(""))
                } else {
                    showToast(LanguageUtils.setTxtTranditionalOrNot(content.get("message")))
                }
            }
        })
    }

    private fun requestFeedback(postId: String) {
        BirthdayApi.feedback(postId, object : ApiCallback<BaseResp> {
            override fun onPreExecute() {
                showLoading("")
            }

            override fun onException(e: BirthdayPlusException?) {
                dismissLoading()
                if (activity != null && activity!!.isFinishing) {
                    return
                }
                if (e == null) {
                    return
                }
                showToast(e.message)
            }

            override fun onComplete(status: Int, content: BaseResp?) {
                dismissLoading()

                if (activity != null && activity!!.isFinishing) {
                    return
                }

                if (content == null) {
                    return
                }
                val `object` = content.get("status")
                if (`object`.toInt() == 0) {
                    showToast(LanguageUtils.setTxtTranditionalOrNot(""))
                } else {
                    showToast(LanguageUtils.setTxtTranditionalOrNot(content.get("message")))
                }
            }
        })
    }

    // On status 0 the cached post of the current page is edited locally instead of being fetched
    // again.
    private fun submitVote(voteType: Int, postId: String) {
        BirthdayApi.vote(voteType, postId, object : ApiCallback<BaseResp> {
            override fun onPreExecute() {}

            override fun onException(e: BirthdayPlusException?) {
                if (activity != null && activity!!.isFinishing) {
                    return
                }
                if (e == null) {
                    return
                }
                showToast(e.message)
            }

            override fun onComplete(status: Int, content: BaseResp?) {
                if (activity != null && activity!!.isFinishing) {
                    return
                }

                if (content == null) {
                    return
                }
                val `object` = content.get("status")
                if (`object`.toInt() == 0) {
                    val videoPost = videos[currentPosition]
                    if (videoPost != null) {
                        // voteType 1 clears the vote and lowers the count (5 becomes 4); any other
                        // type sets it and raises the count (5 becomes 6).
                        videoPost.setVoteState(if (voteType != 1) 1 else 0)
                        videoPost.setVoteCount(if (voteType == 1) videoPost.getVoteCount() - 1 else videoPost.getVoteCount() + 1)
                        videos[currentPosition] = videoPost
                        requestPosts(1)
                    }
                } else {
                    showToast(content.get("message"))
                }
            }
        })
    }

    // isPraised is the state before the call: true withdraws a praise, false adds one.
    private fun setPraised(isPraised: Boolean, postId: String) {
        BirthdayApi.praise(isPraised, postId, object : ApiCallback<BaseResp> {
            override fun onPreExecute() {}

            override fun onException(e: BirthdayPlusException?) {
                if (activity != null && activity!!.isFinishing) {
                    return
                }
                if (e == null) {
                    return
                }
                showToast(e.message)
            }

            override fun onComplete(status: Int, content: BaseResp?) {
                if (activity != null && activity!!.isFinishing) {
                    return
                }

                if (content == null) {
                    return
                }
                val `object` = content.get("status")
                if (`object`.toInt() == 0) {
                    //未点赞视频出现提示信息
                    if (!isPraised) {
                        Toast.makeText(context, toastMessages[Utils.randomInRange(0, 4)], Toast.LENGTH_SHORT).show()
                    }
                    val videoPost = videos[currentPosition]
                    if (videoPost != null) {
                        videoPost.setZanned(!isPraised)
                        // Flips the flag and moves the count one step; e.g. zanCount 7 with
                        // isPraised true becomes 6, with isZanned false.
                        videoPost.setZanCount(if (isPraised) videoPost.getZanCount() - 1 else videoPost.getZanCount() + 1)
                        videos[currentPosition] = videoPost
                        requestPosts(1)
                    }
                } else {
                    showToast(content.get("message"))
                }
            }
        })
    }

    // isCollected is the current state; on success the cached flag is stored as 1 after collecting
    // and 0 after un-collecting.
    private fun submitCollect(isCollected: Boolean, postId: String) {
        BirthdayApi.collect(isCollected, postId, sourceTag, object : ApiCallback<BaseResp> {
            override fun onPreExecute() {}

            override fun onException(e: BirthdayPlusException?) {
                if (activity != null && activity!!.isFinishing) {
                    return
                }
                if (e == null) {
                    return
                }
                showToast(e.message)
            }

            override fun onComplete(status: Int, content: BaseResp?) {
                if (activity != null && activity!!.isFinishing) {
                    return
                }

                if (content == null) {
                    return
                }
                val `object` = content.get("status")
                if (`object`.toInt() == 0) {
                    val videoPost = videos[currentPosition]
                    if (videoPost != null) {
                        videoPost.setCollected(if (isCollected) 0 else 1)
                        videos[currentPosition] = videoPost
                        requestPosts(1)
                    }
                    requestPosts(1)
                } else {
                    showToast(content.get("message"))
                }
            }
        })
    }

    // Request code 1 makes onActivityResult redraw the overlay when the reply screen returns
    // RESULT_OK.
    private fun startReplyActivity(cnt: Int, postId: String) {
        val intent = Intent(activity, ReplyCommentActivity::class.java)
        intent.putExtra("post_id", postId)
        intent.putExtra("type", "video")
        intent.putExtra("mode", "reply")
        intent.putExtra("cntComment", cnt)
        startActivityForResult(intent, 1)
    }

    companion object Factory {
        /**
         * Stores each value under the key initViews reads it from; initViews throws if this bundle
         * is missing.
         */
        fun newInstance(postId: String, astroType: Int, planetId: String, signId: Int, sourceTag: String): VideoListFragment {
            val videoListFragment = VideoListFragment()
            val args = Bundle()
            args.putString("postId", postId)
            args.putInt("astroType", astroType)
            args.putString("planetId", planetId)
            args.putInt("signId", signId)
            args.putString("", sourceTag)
            videoListFragment.arguments = args
            return videoListFragment
        }
    }
}
