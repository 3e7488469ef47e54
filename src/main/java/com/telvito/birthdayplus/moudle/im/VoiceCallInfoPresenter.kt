/*
 * Drives a recommendation list on a voice-call screen: the adapter renders each Recommend2 through
 * a RecommendViewHolder, and a tap in a row requests voice-call data for that user. The result
 * goes back to the view as message 1. loadData does nothing, so nothing here fills the list.
 */
package com.telvito.birthdayplus.moudle.im

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.talnedor.framework.mvp.ListPresenter
import com.talnedor.framework.network.api.APIService
import com.talnedor.framework.network.model.result.Recommend2
import com.talnedor.framework.network.model.result.VoiceCallResult
import recycler.ItemAdapter
import app.ui.adapter.ItemRenderer
import app.ui.adapter.ItemViewHolder
import listview.IListView
import app.http.HttpSubscriber
import app.rxutil.LifecycleBinder
import app.holder.RecommendViewHolder

class VoiceCallInfoPresenter(val context: Activity, listView: IListView) :
    ListPresenter<Recommend2>(listView) {
    @Autowired
    lateinit var api: APIService
    lateinit var adapter: ItemAdapter<Recommend2>
    private var trace = "callConfirm"

    init {
        // Must run before fetchRecommend is called, since it assigns api; reading api earlier
        // throws UninitializedPropertyAccessException.
        ARouter.getInstance().inject(this)
    }

    override fun loadData(refresh: Boolean) {
    }

    fun fetchRecommend(userId: String, trace: String) {
        // Sends the trace under key r and the user id under expert_uid, and binds the call to the
        // presenter's lifecycle owner through LifecycleBinder.bindUntilDestroy.
        LifecycleBinder.bindUntilDestroy(api.getVoiceCall(mapOf("r" to trace, "expert_uid" to userId)), getLifecycleOwner())
            .subscribe(object : HttpSubscriber<VoiceCallResult>() {
                override fun onNext(result: VoiceCallResult) {
                    sendMessage(1, result)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    fun setTrace(trace: String) {
        this.trace = trace
    }

    /**
     * 获取适配器
     */
    override fun createAdapter(): RecyclerView.Adapter<ItemViewHolder<Recommend2>> {
        adapter = object : ItemAdapter<Recommend2>(getList()) {
            override fun createItem(type: Any): ItemRenderer<Recommend2> {
                return RecommendViewHolder(context) {
                    // trace is read when the tap happens, so a later setTrace changes the tag; by
                    // default it becomes callConfirm...callRecommend.
                    fetchRecommend(it, "$trace...callRecommend")
                }
            }
        }
        return adapter
    }
}
