/*
 * Shows one kind of pack for a touid in a three-column grid, with a row of payment buttons beneath
 * it: type 0 shows voice packs and type 1 shows word packs. initView reads the arguments, passes
 * touid to the presenter and requests the pay list. Presenter results come back through
 * handleMessage: 2 builds the pay buttons, 3 fills the grid and tips, and 1 passes a created order
 * to the host activity. A pay button tap goes to pay. Word packs are ordered through the
 * presenter. Voice packs hand the selected amount straight to the activity. The host must be a
 * BuyServiceAct, as every call into it is cast.
 */
package com.telvito.birthdayplus.im.service

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talnedor.framework.mvp.MVPMessage
import com.talnedor.framework.network.model.result.IMServiceResult
import com.talnedor.framework.network.model.result.PayListResult
import com.talnedor.framework.network.model.result.ServiceOrderResult
import com.bumptech.glide.Glide
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.fragement.BaseMVPFragment
import kotlinx.android.synthetic.main.fragment_have_service.*
import listview.IListView
import util.DimensionUtil

class HaveServiceFragment : BaseMVPFragment<HaveServiceFraPresenter>(), IListView {
    /**
     * type is compared against these two values; any other type makes pay and showServiceInfo do
     * nothing.
     */
    private var voiceType = 0
    private val wordType = 1
    private var type = 0
    /**
     * Null until initView, so a presenter created earlier starts with "", and initView writes the
     * real value into it.
     */
    private var touid: String? = null
    private var serviceResult: IMServiceResult? = null

    companion object {
        fun newInstance(type: Int, touid: String): HaveServiceFragment {
            val fragment = HaveServiceFragment()
            val args = Bundle()
            args.putInt("type", type)
            args.putString("touid", touid)
            fragment.arguments = args
            return fragment
        }
    }

    private fun pay(rechargeType: Int) {
        if (type == wordType) {
            presenter?.placeOrder(rechargeType)
        } else if (type == voiceType) {
            // Nothing happens when no option is selected; otherwise cnt "600" is passed as "6.0".
            val request = presenter?.orderRequest ?: return
            (requireActivity() as BuyServiceAct).buyVoicePack((request?.cnt!!.toDouble() / 100.0).toString(), rechargeType)
        }
    }

    private fun showServiceInfo(serviceInfo: IMServiceResult?) {
        if (type == voiceType) {
            presenter?.updateItems(serviceInfo?.voice_packs?.items)
            serviceInfo?.voice_packs?.desc?.let {
                (requireActivity() as BuyServiceAct).showBuyTips(it, buyTipLayout)
            }
        } else if (type == wordType) {
            presenter?.updateItems(serviceInfo?.word_packs?.items)
            serviceInfo?.word_packs?.desc?.let {
                (requireActivity() as BuyServiceAct).showBuyTips(it, buyTipLayout)
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun showPayList(payList: PayListResult) {
        // Cleared first, so a repeated pay list does not add duplicate buttons.
        buyLayoutContainer
                .removeAllViews()
        payList.items?.forEach { payItem ->
            val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_pay_for_u, null)
            val tvName = itemView.findViewById<TextView>(R.id.puyName)
            val ivIcon = itemView.findViewById<ImageView>(R.id.payIcon)
            tvName.text = payItem.name
            Glide.with(requireContext()).load(payItem.icon).into(ivIcon)
            buyLayoutContainer
                    .addView(itemView)
            val layoutParams = itemView.layoutParams as LinearLayout.LayoutParams
            layoutParams.marginEnd = DimensionUtil.dpToPx(this@HaveServiceFragment, 20)
            itemView.layoutParams = layoutParams
            itemView.setOnClickListener { pay(payItem.payType) }
        }
    }

    override fun handleMessage(msg: MVPMessage) {
        // Base list handling runs before the codes specific to this screen.
        super<IListView>.handleMessage(msg)
        when (msg.what) {
            1 -> {
                // Built by placeOrder, which has already set recharge_type and cnt on this result.
                val result = msg.obj as ServiceOrderResult
                (requireActivity() as BuyServiceAct).payOrder(result.recharge_type
                        , result.order_id, result.cnt)
            }
            2 -> {
                showPayList(msg.obj as PayListResult)
            }
            3 -> {
                serviceResult = msg.obj as IMServiceResult
                showServiceInfo(serviceResult)
            }
        }
    }

    override fun initView() {
        // Missing arguments fall back to type 0, the voice screen.
        type = arguments?.getInt("type") ?: 0
        touid = arguments?.getString("touid") ?: ""
        presenter?.touid = touid!!
        // Only the pay list is requested here; service info is requested by the presenter's
        // loadData.
        presenter?.loadPayList()
    }

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        return inflater!!.inflate(R.layout.fragment_have_service, container, false)
    }

    override fun recyclerView(): RecyclerView {
        return recyclerView
    }

    override fun createPresenter(): HaveServiceFraPresenter {
        return HaveServiceFraPresenter(requireContext(), touid
                ?: "", this)
    }

    override fun layoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(requireContext(), 3)
    }

    override fun isEventBusEnabled(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
