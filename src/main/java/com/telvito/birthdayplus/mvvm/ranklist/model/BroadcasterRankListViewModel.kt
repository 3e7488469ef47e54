/*
 * Loads the broadcaster rank list and exposes it as LiveData. The first getData call creates the
 * LiveData and starts the request with the current rank, so setRank must come before it. Failures
 * and null results both post an empty bean.
 */
package com.telvito.birthdayplus.mvvm.ranklist.model

import androidx.lifecycle.MutableLiveData

import com.telvito.birthdayplus.mvvm.ObservableViewModel

import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException

import callback.ApiCallback

class BroadcasterRankListViewModel : ObservableViewModel() {

    //首次获取LiveData时加载数据
    private val dataSource: MutableLiveData<BroadcasterRankListBean> by lazy {
        MutableLiveData<BroadcasterRankListBean>().apply {
            fetchRankList()
        }
    }
    /**
     * Sent as the request's rank parameter. It is read only when fetchRankList runs, so changing
     * it later does not reload the data.
     */
    private var rank: String = ""



    private fun fetchRankList() {
        BirthdayApi.getBroadcasterRankList(rank, object : ApiCallback<BroadcasterRankListBean>{
            override fun onPreExecute() {
            }

            override fun onException(e: BirthdayPlusException) {
                dataSource.value = BroadcasterRankListBean()
            }

            override fun onComplete(i: Int, data: BroadcasterRankListBean?) {
                // A null result posts an empty bean too, so observers still run.
                dataSource.value = data ?: BroadcasterRankListBean()
            }
        })
    }

    /**
     * 获取LiveData
     */
    fun getData(): MutableLiveData<BroadcasterRankListBean> {
        return dataSource
    }

    fun setRank(rank: String) {
        this.rank = rank
    }



}
