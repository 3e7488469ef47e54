/*
 * Loads the voice and word services that can be bought from a target user, flattens them into one
 * list for the recycler view, and turns button taps into either a paid order or a uri for the
 * view. Results reach the view through sendMessage codes: 1 for the loaded BuyServiceResult, 2 for
 * an order result that carries its button uri, and 3 for a voice-service uri. The view hands
 * message 1 back to showData, which fills items(). The api field is injected in init, before any
 * request can use it.
 */
package com.telvito.birthdayplus.im.service

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import app.rxutil.LifecycleBinder
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.talnedor.framework.mvp.ListPresenter
import com.talnedor.framework.network.api.APIService
import com.talnedor.framework.network.model.request.UserServiceOrderRequest
import com.talnedor.framework.network.model.result.BuyServiceResult
import com.talnedor.framework.network.model.result.ServiceItem
import com.talnedor.framework.network.model.result.SimpleResult
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.utils.DialogUtils2
import app.holder.BuyServiceViewHolder
import app.http.HttpSubscriber
import app.ui.adapter.ItemRenderer
import app.ui.adapter.ItemViewHolder
import listadapter.ItemListAdapter
import listview.IListView

class BuyServiceFraPresenter(val activity: Activity, private val targetUid: String, iListView: IListView) :
        ListPresenter<ServiceItem>(iListView) {
    @Autowired
    lateinit var api: APIService

    init {
        // This fills api through the generated syringe class; loadServiceList and submitOrder
        // would fail on the lateinit field without it.
        ARouter.getInstance().inject(this)
    }


    lateinit var adapter: ItemListAdapter<ServiceItem>
    /**
     * Kept so that each view holder created later gets the most recent result passed to showData.
     */
    private var result = BuyServiceResult()
    fun loadServiceList(touId: String) {
        val params = mapOf("touid" to touId)
        LifecycleBinder.bindUntilDestroy(api.buyService(params), lifecycleProvider())
                .subscribe(object : HttpSubscriber<BuyServiceResult>(true) {
                    override fun onNext(result: BuyServiceResult) {
                        // The list is not touched here; the view receives code 1 and passes the
                        // result back through showData.
                        sendMessage(1, result)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    fun showData(data: BuyServiceResult) {
        result = data
        val serviceListVoice = data.purchase_list?.purchase_voice
        val serviceListWord = data.purchase_list?.purchase_word
        // If both lists are null or empty, the old items stay and nothing is notified; for
        // example, voice [] with word null changes nothing.
        if ((serviceListVoice != null && serviceListVoice.isNotEmpty()) || (serviceListWord != null && serviceListWord.isNotEmpty())) {
            items().clear()
            // Voice items get type 1 and word items type 0, and only the first item of each group
            // gets a title.
            serviceListVoice?.forEachIndexed { index, item ->
                item.type = 1
                if (index == 0) {
                    item.title = "语音服务"
                }
            }
            serviceListWord?.forEachIndexed { index, item ->
                item.type = 0
                if (index == 0) {
                    item.title = "文字服务"
                }
            }
            // Word items are added before voice items, so two word items and three voice items
            // fill indices 0–1 and 2–4.
            if (serviceListWord != null) items().addAll(serviceListWord)
            if (serviceListVoice != null) items().addAll(serviceListVoice)
            notifyDataChanged()
        }
    }

    override fun createAdapter(): RecyclerView.Adapter<ItemViewHolder<ServiceItem>> {
        adapter = object : ItemListAdapter<ServiceItem>(items()) {
            override fun createItem(viewType: Any): ItemRenderer<ServiceItem> {
                val result1 = result
                return BuyServiceViewHolder(activity, result1) { btnUri, btnData ->
                    val mActivity = activity
                    // Taps on items whose type is null are ignored.
                    if (btnData.type == null) return@BuyServiceViewHolder
                    when {
                        // Type 0 asks for confirmation first and submits the tapped item as the
                        // order request only if the user confirms.
                        btnData.type == 0 -> DialogUtils2.showConfirmDialog(mActivity, mActivity.getString(R.string.message_pay_tip), mActivity.getString(R.string.message_pay_tip_more), mActivity.getString(R.string.message_pay_confirm), { submitOrder(btnData, btnUri) }, mActivity.getString(R.string.cancel), null)
                        // Type 1 skips ordering and sends the uri straight to the view as code 3;
                        // any other type does nothing.
                        btnData.type == 1 -> sendMessage(3, btnUri)
                    }
                }
            }
        }
        return adapter
    }

    override fun loadData(refresh: Boolean) {
        // The refresh flag is ignored, and every load fetches the whole list again.
        loadServiceList(targetUid)
    }


    private fun submitOrder(param: UserServiceOrderRequest, btnUri: String) {
        // Bound to the lifecycle, so the request's stream ends when the presenter's lifecycle is
        // destroyed.
        LifecycleBinder.bindUntilDestroy(api.postUserServiceOrder(param), lifecycleProvider()).subscribe(ButtonResultCallback(btnUri, this))
    }

    class ButtonResultCallback(private val buttonUri: String, private val presenter: BuyServiceFraPresenter) : HttpSubscriber<SimpleResult>(true) {
        override fun onNext(result: SimpleResult) {
            // The button uri is attached so the view can open it once the order call returns,
            // using code 2.
            result?.buttonUri = buttonUri
            presenter.sendMessage(2, result)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
        }
    }

}
