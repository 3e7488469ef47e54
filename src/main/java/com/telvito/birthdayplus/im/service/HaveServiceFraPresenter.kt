/*
 * Loads the pack options and payment methods for one touid, and posts service orders for it.
 * Results go to the view through sendMessage with codes 1 (order created), 2 (pay list) and 3
 * (service info). The view hands the items from code 3 back to updateItems, which fills the grid
 * and preselects the item marked by the fixed label. Grid rows share the selection holder and
 * write the request for the tapped row into orderRequest. placeOrder then posts that request.
 */
package com.telvito.birthdayplus.im.service

import adapter.ItemAdapter
import android.content.Context
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.talnedor.framework.mvp.ListPresenter
import com.talnedor.framework.network.api.APIService
import com.talnedor.framework.network.model.request.ServiceOrderRequest
import com.talnedor.framework.network.model.result.Content
import com.talnedor.framework.network.model.result.IMServiceResult
import com.talnedor.framework.network.model.result.PayListResult
import com.talnedor.framework.network.model.result.ServiceOrderResult
import app.holder.PriceOptionViewHolder
import app.http.HttpSubscriber
import app.ui.adapter.ItemRenderer
import app.ui.adapter.ItemViewHolder
import listview.IListView
import app.room.model.WrapInt
import app.rxutil.LifecycleBinder
import app.ui.LoadingDialog

class HaveServiceFraPresenter(val context: Context, var touid: String,
                              iListView: IListView) : ListPresenter<Content>(iListView) {
    /**
     * Filled by the ARouter inject call in init; as a lateinit, any request made before injection
     * would throw.
     */
    @Autowired
    lateinit var api: APIService

    init {
        ARouter.getInstance().inject(this)
    }

    /**
     * Assigned only in createAdapter, so selectRecommended, placeOrder and the row callback need
     * createAdapter to have run first.
     */
    internal lateinit var adapter: ItemAdapter<Content>
    /**
     * Null until a row is tapped or a recommended item is found; its cnt string is later parsed
     * and divided by 100.
     */
    internal var orderRequest: ServiceOrderRequest? = null
    /**
     * Shared with every PriceOptionViewHolder, so changing selection.value in place is seen by all
     * rows; selectRecommended also changes the value in place.
     */
    internal var selection = WrapInt(0)
        private set

    private val loadView: LoadingDialog by lazy {
        LoadingDialog(context)
    }

    private fun requestServiceInfo() {
        // The dialog is dismissed on both success and error, so a failed request does not leave it
        // showing.
        loadView.show()
        LifecycleBinder.bindUntilDestroy(api.getIMService(mapOf("touid" to touid)), lifecycleProvider())
                .subscribe(object : HttpSubscriber<IMServiceResult>(true) {
                    override fun onNext(data: IMServiceResult) {
                        loadView.dismiss()
                        sendMessage(3, data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loadView.dismiss()
                    }
                })
    }

    private fun selectRecommended() {
        // The loop does not stop at a match, so if several items carry the label, the last one
        // becomes the selection and the request.
        adapter.data.forEachIndexed { index, item ->
            if (TextUtils.equals("推荐", item.content)) {
                selection.value = index
                orderRequest = ServiceOrderRequest(touid, adapter.data[index].cnt.toString(), adapter.data[index].time)
            }
        }
    }

    internal fun placeOrder(rechargeType: Int) {
        // Falls back to the recommended item when the user picked nothing; if the list is empty or
        // nothing matches, orderRequest is still null and no order is placed.
        if (orderRequest == null && adapter.itemCount > 0) {
            selectRecommended()
        }
        if (orderRequest == null) return
        LifecycleBinder.bindUntilDestroy(api.postServiceOrder(orderRequest!!), lifecycleProvider())
                .subscribe(object : HttpSubscriber<ServiceOrderResult>(true) {
                    override fun onNext(data: ServiceOrderResult) {
                        // Overwrites the server result with the chosen recharge type and the
                        // amount from the request, e.g. cnt "1200" gives 12.0, so message 1
                        // carries what the fragment passes to payOrder.
                        data?.recharge_type = rechargeType
                        data?.cnt = orderRequest!!.cnt!!.toDouble() / 100.0
                        sendMessage(1, data)
                    }
                })
    }

    internal fun loadPayList() {
        val params = mapOf("src" to "voicepack",
                "type" to "1",
                "region" to "CN")
        LifecycleBinder.bindUntilDestroy(api.getPayList(params), lifecycleProvider())
                .subscribe(object : HttpSubscriber<PayListResult>(true) {
                    override fun onNext(data: PayListResult) {
                        sendMessage(2, data)
                    }
                })
    }

    fun updateItems(items: List<Content>?) {
        // A null or empty list leaves the current items, selection and request unchanged.
        if (items.isNullOrEmpty()) return
        dataList().clear()
        dataList().addAll(items)
        // Runs after the new items are in place and before the notify, so rows bind with the
        // default selection pointing into the new list.
        selectRecommended()
        notifyDataChanged()
    }

    override fun createAdapter(): RecyclerView.Adapter<ItemViewHolder<Content>> {
        adapter = object : ItemAdapter<Content>(dataList()) {
            override fun createItem(type: Any): ItemRenderer<Content> {
                return PriceOptionViewHolder(context, touid, selection) { request, position ->
                    orderRequest = request
                    // The old index is read before selection.value is overwritten, so the
                    // previously selected row is redrawn; the tapped row is not notified here.
                    adapter.notifyItemChanged(selection.value)
                    selection.value = position
                }
            }
        }
        return adapter
    }

    override fun loadData(t: Boolean) {
        // The flag is ignored; every load refetches the service info.
        requestServiceInfo()
    }
}
