/*
 * Shows the broadcaster rank list screen. Last week's entries go to the adapter's rank list, and
 * the current groups become tabs whose items fill the list. The view model's LiveData delivers a
 * bean, and the observer adds tabs and pushes the default tab's items into the binding's item
 * LiveData. The item observer then renders those items. Selecting a tab pushes that tab's items
 * the same way. Loading ends once items arrive or when there are no tabs.
 */
package com.telvito.birthdayplus.mvvm.ranklist.ui

import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.mvvm.chatRec.adapter.ChatRecommAdapter
import com.telvito.birthdayplus.mvvm.chatRec.viewModels.ChatRecommItemsBean
import com.telvito.birthdayplus.mvvm.ranklist.model.BroadcasterRankListBean
import com.telvito.birthdayplus.mvvm.ranklist.model.BroadcasterRankListCurrentBean
import com.telvito.birthdayplus.mvvm.ranklist.model.BroadcasterRankListViewModel

import app.binding2.RankListBinding

import app.device.Logger

class BroadcasterRankListActivity : BaseActivity() {
    override fun getPageName(): String {
        return "rankList"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val model = ViewModelProviders.of(this).get(BroadcasterRankListViewModel::class.java)
        val binding = DataBindingUtil.setContentView<RankListBinding>(this,R.layout.activity_star_rank)
        initViewData(model,binding)
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initViewData(model: BroadcasterRankListViewModel,binding: RankListBinding){
        binding.setBackClick{ onBackClicked(this@BroadcasterRankListActivity,it) }

        // The same referrer value goes to the adapter here and, below, to the view model as the
        // rank.
        val adapter = ChatRecommAdapter().also {
            it.setR(referrer)
            it.setFollowVisible(true)
        }
        findViewById<RecyclerView>(R.id.rcy_list).adapter = adapter

        val dataObserver = createDataObserver({ data ->
            adapter.setRankList(data.lastWeek)
            binding.addTabItems(data.current)
            // With no tab there is no item list to end the loading, so it ends here.
            if (data.current.isEmpty()) hideLoading()
        },{ bean ->
            binding.getItemList()?.value = bean.items
        })
        val itemObserver = Observer<ArrayList<ChatRecommItemsBean>> {
            adapter.updateAdapterList(it)
        }

        // The item LiveData must be set and observed before the data observer pushes items. Until
        // it is set, the ?. calls skip the update.
        binding.setItemList(MutableLiveData())
        binding.getItemList()?.observe(this,itemObserver)
        showLoading()
        // The rank must be set before getData, because the first getData call starts the request
        // with it.
        model.setRank(referrer)
        model.getData().observe(this,dataObserver)
    }

    private fun createDataObserver(
            action: ((bean: BroadcasterRankListBean) -> Unit),
            action2: ((bean: BroadcasterRankListCurrentBean) -> Unit),
    ): Observer<BroadcasterRankListBean> {
        return Observer {
            // Each delivered bean, including the empty one posted on failure, runs the whole-bean
            // action and then the default-tab action.
            it.selectDefaultTab(action,action2)
        }
    }

    private fun RankListBinding.addTabItems(list: ArrayList<BroadcasterRankListCurrentBean>){
        for (i in 0 until list.size) {
            // The second argument selects a tab when isDefault is 1. These tabs are added before
            // the listener below is attached, so the listener does not fire for them. The data
            // observer pushes the default tab's items itself instead.
            this.tabLayout.addTab(this.tabLayout.newTab().setText(list[i].tabName).setTag(list[i]),list[i].isDefault == 1)
        }
        this.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Every tab added above carries its BroadcasterRankListCurrentBean as the tag. The
                // selected tab's items replace the list through the item LiveData.
                val bean = tab?.tag as BroadcasterRankListCurrentBean
                this@addTabItems.getItemList()?.value = bean.items
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                Logger.logKeyed("ssss","ni da ye")
            }

        })
    }

    /**
     * Empties the adapter and refills it with the new items, then adds a broadcaster footer after
     * them. Each new list fully replaces the old one.
     */
    private fun ChatRecommAdapter.updateAdapterList(list: ArrayList<ChatRecommItemsBean>) {
        getItems().clear()
        notifyDataSetChanged()
        getItems().addAll(list)
        addBroadFooter()
        notifyDataSetChanged()
        // Loading ends when an item list arrives (or at once with no tab at all), so with tabs but
        // no default one it lasts until a tab is picked.
        hideLoading()
    }

    companion object {

        /**
         * Runs action on the whole bean, then runs action2 only on the first group whose isDefault
         * is 1. For example, with flags 0, 1, 1 only the second group is pushed, and with no flag
         * set, no item list is pushed.
         */
        private fun BroadcasterRankListBean.selectDefaultTab(
                action: ((bean: BroadcasterRankListBean) -> Unit),
                action2: ((bean: BroadcasterRankListCurrentBean) -> Unit),
        ){
            action.invoke(this)
            for (i in 0 until current.size) {
                if (current[i].isDefault == 1) {
                    action2.invoke(current[i])
                    break
                }
            }
        }

        /**
         * Closes the screen when the binding's back control is clicked.
         */
        private fun onBackClicked(act: BroadcasterRankListActivity , it: View) {
            act.finish()
        }


    }

}
