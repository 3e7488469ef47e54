/*
 * Shows the accounts on the NIM friend blacklist in a pull-to-refresh list and lets each row be
 * blocked or unblocked. loadBlackList reads the blacklisted account ids from FriendService, then
 * asks UserService for their profiles, and builds a fresh mAdapter from the result. Each row's
 * button label and its click behaviour both come from isInBlackList, read at bind time. A click
 * sends one of two GlobalHttpUtils requests; a reply with status 0 rebinds the rows so the labels
 * pick up the new state. Pull-to-refresh reruns the whole load, and load-more is switched off.
 */
package com.telvito.birthdayplus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.friend.FriendService
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import com.telvito.birthdayplus.utils.AppConfig
import com.telvito.birthdayplus.utils.http.GlobalHttpUtils
import com.telvito.birthdayplus.view.FavouriteLoadFooterView
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView
import kotlinx.android.synthetic.main.activity_chat_ban.*
import org.simple.eventbus.EventBus
import com.aspsine.irecyclerview.OnLoadMoreListener
import com.aspsine.irecyclerview.OnRefreshListener

class ChatBanLimitActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {

    class ChatBanViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The avatar id comes from the NIM uikit resources, while the name and button ids come
         * from this app's R.
         */
        var avatarView: ImageView = itemView.findViewById(com.netease.nim.uikit.R.id.avatar)
        var nameView: TextView = itemView.findViewById(R.id.name)
        var deleteButton: Button = itemView.findViewById(R.id.btn_delete)
    }

    /**
     * The adapter never adds or removes items. After an action, a row only changes its label, and
     * it stays listed until loadBlackList installs a new adapter.
     */
    class mAdapter(private val activity: AppCompatActivity, private val items: MutableList<NimUserInfo>) : RecyclerView.Adapter<ChatBanViewHolder>() {

        class mClickListener : View.OnClickListener {

            private var activity: AppCompatActivity
            /**
             * Fixed when the row is bound, not read again on click. Because every bind creates a
             * new listener, a rebind after notifyDataSetChanged brings it up to date.
             */
            private var inBlackList: Boolean
            private var account: String
            private var adapter : mAdapter

            constructor(id: String, activity: AppCompatActivity, inBlackList: Boolean, adpter : mAdapter) {
                this.account = id
                this.activity = activity
                this.inBlackList = inBlackList
                this.adapter = adpter
            }

            fun getAdapter(): mAdapter {
                return adapter
            }

            override fun onClick(view: View?) {
                // Rows bound as blocked are taken off the blacklist; all other rows are put on it.
                if (inBlackList) {
                    // The first request is used for rows bound as blocked. A non-null reply always
                    // shows its msg. Only status 0 posts the refresh_blocked_state event and
                    // rebinds the rows.
                    GlobalHttpUtils.queryStatus(account, activity) { _, trackerApi ->
                        if (trackerApi != null) {
                            // Uses the application's base context, so the toast does not depend on
                            // this activity still being shown.
                            Toast.makeText(
                                    MyApplication.getInstance().baseContext,
                                    trackerApi.msg,
                                    Toast.LENGTH_SHORT
                            ).show()
                            if (trackerApi.status == 0) {
                                EventBus.getDefault()
                                        .post("refresh_blocked_state")
                                getAdapter().notifyDataSetChanged()
                            }
                        }
                    }
                } else {
                    // Used for rows bound as not blocked. On status 0 it rebinds the rows but
                    // posts no EventBus event.
                    GlobalHttpUtils.queryImStatus(account, activity) { _, trackerApi ->
                        if (trackerApi != null) {
                            Toast.makeText(
                                    MyApplication.getInstance().baseContext,
                                    trackerApi?.msg,
                                    Toast.LENGTH_SHORT
                            ).show()
                            if (trackerApi?.status == 0) {
                                getAdapter().notifyDataSetChanged()
                            }
                        }
                    }
                }
            }

        }

        override fun onBindViewHolder(holder: ChatBanViewHolder, position: Int) {
            val item = items[position] ?: return
            Glide.with(activity).load(item.avatar).centerCrop().dontAnimate().into(holder.avatarView)
            holder.nameView.text = item.name
            // Read from the local FriendService for every bind, so the label always reflects the
            // client's current blacklist.
            val inBlackList =
                    NIMClient.getService(FriendService::class.java).isInBlackList(item.account)
            holder.deleteButton.text = if (inBlackList) "解禁" else "拉黑"
            // The listener gets this adapter so its async callback can call notifyDataSetChanged
            // on the list that owns the row.
            holder.deleteButton.setOnClickListener(mClickListener(item.account, activity, inBlackList,this))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatBanViewHolder {
            // Inflated against the parent without attaching, so the RecyclerView's layout params
            // apply and the RecyclerView adds the view itself.
            val inflate =
                    LayoutInflater.from(activity).inflate(R.layout.item_ban_content, parent, false)
            return ChatBanViewHolder(inflate)
        }

        override fun getItemCount() = items.size
    }

    /**
     * Filled on a successful load; it stays null if the list's footer view is not a
     * FavouriteLoadFooterView.
     */
    private var loadMoreFooter: FavouriteLoadFooterView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_ban)
        title = "私聊拉黑管理"
        chat_ban_list.isRefreshEnabled = true
        // The load-more listener is still registered, but it never fires because load-more stays
        // disabled.
        chat_ban_list.isLoadMoreEnabled = false
        chat_ban_list.setOnRefreshListener(this)
        chat_ban_list.setOnLoadMoreListener(this)

        chat_iv_back.setOnClickListener {
            finish()
        }

        loadBlackList()
    }

    /**
     * Each call replaces the adapter, except when the profile fetch returns nothing or fails. In
     * those cases the old rows stay on screen and only the refresh spinner is stopped.
     */
    fun loadBlackList() {
        val blackList = NIMClient.getService(FriendService::class.java).blackList
        if (blackList == null || blackList.isEmpty()) {
            Toast.makeText(this, "拉黑列表为空", Toast.LENGTH_SHORT).show()
            // An empty adapter clears any rows left from an earlier load, and stopping the refresh
            // ends the spinner that onRefresh started.
            chat_ban_list.iAdapter = mAdapter(this, mutableListOf())
            chat_ban_list.isRefreshing = false
        } else {
            // The profile fetch is asynchronous, and its callbacks run after this method has
            // returned.
            NIMClient.getService(UserService::class.java).fetchUserInfo(blackList)
                    .setCallback(object : RequestCallback<MutableList<NimUserInfo>?> {
                        override fun onSuccess(users: MutableList<NimUserInfo>?) {
                            // The activity may have started finishing while the fetch was in
                            // flight. Returning early avoids touching views or showing toasts for
                            // a closing screen.
                            if (isFinishing) {
                                return
                            }
                            // Unlike the empty-blacklist branch, this branch keeps the current
                            // adapter, so any earlier rows stay visible.
                            if (users == null || users.isEmpty()) {
                                Toast.makeText(this@ChatBanLimitActivity, "拉黑列表为空", Toast.LENGTH_SHORT)
                                        .show()
                                chat_ban_list.isRefreshing = false
                            } else {
                                // Each successful load rebuilds the layout manager and the refresh
                                // header as well as the adapter.
                                val mAdapter = mAdapter(this@ChatBanLimitActivity, users)
                                val linearLayoutManager = LinearLayoutManager(this@ChatBanLimitActivity)
                                linearLayoutManager.orientation = RecyclerView.VERTICAL
                                chat_ban_list.layoutManager = linearLayoutManager
                                val headerView = FavouriteRefreshHeaderView(this@ChatBanLimitActivity)
                                val layoutParams =
                                        LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                AppConfig.dipToPx(this@ChatBanLimitActivity, 80F)
                                        )
                                headerView.layoutParams = layoutParams
                                chat_ban_list.refreshHeaderView = headerView
                                loadMoreFooter = chat_ban_list.loadMoreFooterView as? FavouriteLoadFooterView
                                chat_ban_list.iAdapter = mAdapter
                                chat_ban_list.isRefreshing = false
                            }
                        }

                        override fun onFailed(code: Int) {
                            if (isFinishing) {
                                return
                            }
                            // The spinner is stopped before the toast, and the numeric code from
                            // the SDK is appended to the message.
                            chat_ban_list.isRefreshing = false
                            Toast.makeText(this@ChatBanLimitActivity, "获取信息失败：$code", Toast.LENGTH_SHORT)
                                    .show()
                        }

                        override fun onException(exception: Throwable?) {
                            if (isFinishing) {
                                return
                            }
                            chat_ban_list.isRefreshing = false
                            Toast.makeText(
                                    this@ChatBanLimitActivity,
                                    "获取信息失败：${exception!!.localizedMessage}",
                                    Toast.LENGTH_SHORT
                            ).show()
                        }

                    })
        }
    }

    /**
     * There is no partial refresh: the blacklist and all profiles are fetched again.
     */
    override fun onRefresh() {
        loadBlackList()
    }

    /**
     * The whole blacklist is loaded in one go, so there is no next page to fetch.
     */
    override fun onLoadMore() {
    }
}
