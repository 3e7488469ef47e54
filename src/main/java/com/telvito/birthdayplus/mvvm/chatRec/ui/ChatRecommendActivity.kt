/*
 * Shows recommended chat partners with a footer of live rooms, and closes itself when both lists
 * come back empty. onCreate gets the ChatRecViweModel and sets its r and source before init,
 * because init's first reads of recommends and liveList start the network requests that use them.
 * One observer handles every recommendations update: it rebuilds the adapter rows and then
 * subscribes to liveList to add the footer. The change action asks the view model to fetch again,
 * and the new list arrives through recommends.
 */
package com.telvito.birthdayplus.mvvm.chatRec.ui

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.LiveRoomActivity
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.adapter.LiveListAdapter
import com.telvito.birthdayplus.api.LiveListItemEntity
import com.telvito.birthdayplus.mvvm.chatRec.adapter.ChatRecommAdapter
import com.telvito.birthdayplus.mvvm.chatRec.viewModels.ChatRecViweModel
import com.telvito.birthdayplus.mvvm.chatRec.viewModels.ChatRecommItemsBean
import com.telvito.birthdayplus.utils.AppPrefs
import com.telvito.birthdayplus.utils.BirthdayUtils
import databinding.CalendarItem

class ChatRecommendActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModelFactory = ViewModelProviders.of(this)
        val viewModel = viewModelFactory.get(ChatRecViweModel::class.java)
        prepareData()
        // These must be set before init, since reading recommends or liveList for the first time
        // sends the request with the current values.
        viewModel.r = referrer
        viewModel.source = "chat"
        init(viewModel)
    }

    override fun onDestroy() {
        super.onDestroy()
        // If a live session is still flagged as running, the live room is reopened with the stored
        // entity when this screen goes away.
        if (MyApplication.getInstance().isLiveRunning) {
            LiveRoomActivity.launch(this, AppPrefs.getLiveEntity())
        }
    }

    private fun prepareData() {}
    private fun init(viewModel: ChatRecViweModel) {
        val binding = DataBindingUtil.setContentView<CalendarItem>(this, R.layout.activity_chat_recommend)
        binding.lifecycleOwner = this
        val chatRecommAdapter = ChatRecommAdapter()
        chatRecommAdapter.setR(referrer)
        binding.recyclerView.adapter = chatRecommAdapter
        val activity = this
        // Each update clears the rows and rebuilds them in order: header, items, then the
        // live-room footer once liveList emits.
        val change: Observer<List<ChatRecommItemsBean>?> = Observer<List<ChatRecommItemsBean>?> { chatRecommBeans ->
                chatRecommAdapter.clear()
                chatRecommAdapter.addHeader()
                chatRecommAdapter.addItems(chatRecommBeans as ArrayList<ChatRecommItemsBean>)
                binding.setItems(chatRecommAdapter.getItems())
                // Observers are removed first so each recommendations update leaves one liveList
                // observer. Otherwise every refresh would add another footer. LiveData replays its
                // latest value to a new active observer, so the footer comes back right away after
                // a refresh.
                viewModel.liveList.removeObservers(activity)
                viewModel.liveList.observe(activity) {
                    val list: MutableList<LiveListItemEntity>? = it?.items?.items
                    val liveListAdapter = LiveListAdapter(this, list, false)
                    liveListAdapter.setType(LiveListAdapter.Type.CHAT.ordinal)
                    liveListAdapter.setR(referrer)
                    chatRecommAdapter.addFooter(liveListAdapter)
                    binding.setItems(chatRecommAdapter.getItems())
                    chatRecommAdapter.getLiveListAdapter()?.notifyDataSetChanged()

                    // Nothing to show: neither recommendations nor live rooms
                    if (chatRecommBeans.isNullOrEmpty() && it?.items?.items.isNullOrEmpty()) {
                        finish()
                    }
                }
            }

        chatRecommAdapter.setChangeAction {
            if (BirthdayUtils.isThrottled(1000)) {
                showToast("操作过快")
            } else {
                // fetchRecommends sends the request again, but the fresh list is posted to
                // recommends, which already has change attached. The LiveData it returns never
                // gets a value.
                viewModel.fetchRecommends().observe(this, change)
            }
        }
        // This first read of recommends starts the initial request.
        viewModel.recommends.observe(this, change)
        binding.setClickListener { v -> if (v.id == R.id.close) finish() }
    }

    override fun getPageName(): String = "chatrecom"

    companion object
}
