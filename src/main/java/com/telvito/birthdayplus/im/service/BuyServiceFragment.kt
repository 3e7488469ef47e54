/*
 * Shows the services that can be bought from a target user and acts as the view side of
 * BuyServiceFraPresenter. The target id lives in the arguments. The presenter's messages drive the
 * screen: code 1 stores the result, passes it back to showData to fill the list, shows tips and
 * toggles an empty label, while codes 2 and 3 open a button uri. An event bus tag triggers a
 * reload, and views are found through a cache that is cleared with the view.
 */
package com.telvito.birthdayplus.im.service

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talnedor.framework.mvp.MVPMessage
import com.talnedor.framework.network.model.result.BuyServiceResult
import com.talnedor.framework.network.model.result.SimpleResult
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.fragement.BaseMVPFragment
import com.telvito.birthdayplus.utils.BirthdayUtils
import listview.IListView
import org.simple.eventbus.Subscriber

class BuyServiceFragment() : BaseMVPFragment<BuyServiceFraPresenter>(), IListView {

    // Kept in the arguments, which the framework restores when it recreates the fragment.
    constructor(touId: String) : this() {
        arguments = Bundle().apply { putString("touId", touId) }
    }

    /**
     * This falls back to an empty string when no id was stored, as happens with the no-argument
     * constructor.
     */
    private val touId: String
        get() = arguments?.getString("touId") ?: ""

    override fun handleMessage(message: MVPMessage) {
        super<IListView>.handleMessage(message)
        when (message.what) {
            1 -> {
                result = message.obj as BuyServiceResult
                // Passing the result back to the presenter fills the list through showData.
                presenter?.showData(result ?: BuyServiceResult())
                result?.purchase_list?.desc?.let {
                    // Old tips are removed first so that repeated loads don't stack them; the host
                    // must be a BuyServiceAct or the cast below throws.
                    findViewByIdCached<LinearLayout>(R.id.buyTipLayout)!!.removeAllViews()
                    (requireActivity() as BuyServiceAct).showTips(it, findViewByIdCached(R.id.buyTipLayout)!!)
                }
                val purchaseVoice = result?.purchase_list?.purchase_voice
                // The empty label shows only when both lists exist and have size 0; voice [] with
                // word null leaves it hidden.
                if (purchaseVoice != null && purchaseVoice.size == 0 && result?.purchase_list?.purchase_word != null && result?.purchase_list?.purchase_word?.size == 0)
                    findViewByIdCached<TextView>(R.id.emptyTv)!!.visibility = View.VISIBLE
                else
                    findViewByIdCached<TextView>(R.id.emptyTv)!!.visibility = View.GONE
            }
            2 -> {
                val simpleResult = message.obj as SimpleResult
                // Code 2 comes after the order request returns and carries the uri of the tapped
                // button.
                BirthdayUtils.openUri(requireActivity(), BirthdayUtils.bindSrcToUri(simpleResult.buttonUri, ""))
            }
            3 -> {
                val btnUri = message.obj as String
                BirthdayUtils.openUri(requireActivity(), BirthdayUtils.bindSrcToUri(btnUri, ""))
            }
        }
    }

    private var result: BuyServiceResult? = null

    override fun layoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(requireContext())

    override fun createPresenter() = BuyServiceFraPresenter(requireActivity(), touId, this)
    override fun initView() {

    }

    override fun recyclerView(): RecyclerView {
        return findViewByIdCached<RecyclerView>(R.id.recyclerView)!!
    }

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        return inflater!!.inflate(R.layout.fra_buy_service, container, false)
    }

    /**
     * Any Int posted on this tag reloads the list for the current touId, and the value itself is
     * ignored.
     */
    @Subscriber(tag = "send_buy_service_data")
    fun refreshServiceData(i: Int) {
        presenter?.loadServiceList(touId)
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    var viewCache = mutableMapOf<Int, View?>()
    /**
     * Only lookups that succeed are cached, so a lookup made before the view exists returns null
     * and is tried again next time.
     */
    fun <T : View> findViewByIdCached(viewId: Int): T? {
        var result: T? = viewCache[viewId] as T?
        if (result == null) {
            result = view?.findViewById<T>(viewId)
            if (result != null) {
                viewCache[viewId] = result
            }
        }
        return result
    }

    /**
     * Cached views belong to the destroyed view hierarchy, so they must be dropped before a new
     * view is created.
     */
    override fun clearState() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearState()
    }

}
