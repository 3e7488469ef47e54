package com.telvito.birthdayplus.astro.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import astro.ui.AstroInfoAdapter
import callback.ApiCallback
import com.netease.nim.uikit.support.Language.LanguageUtils
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.astro.api.AstroInfoResp
import com.telvito.birthdayplus.astro.entity.AstroRequestData
import com.telvito.birthdayplus.astro.entity.InformationListEntity
import com.telvito.birthdayplus.fragement.BaseFragment

/**
 * The reading of a chart under the chart screens: a row of titled entries (one per planet or
 * theme, from the "astro_info" request) and the text of the entry picked in that row.
 */
class AstroUnscrambleFragment : BaseFragment() {
    private var type = ""
    private var time = ""
    private var info: InformationListEntity? = null
    private var settingJson = ""
    private var astroType = 0
    private var infos = ArrayList<AstroInfoResp.AstroInfo>()
    private lateinit var adapter: AstroInfoAdapter
    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView

    companion object {
        /** type is "single" or "double"; for a double chart info is the main person. */
        fun newInstance(type: String, time: String, info: InformationListEntity, settingJson: String, astroType: Int): AstroUnscrambleFragment {
            val fragment = AstroUnscrambleFragment()
            fragment.arguments = Bundle().apply {
                putString("type", type)
                putString("time", time)
                putSerializable("info", info)
                putString("setting", settingJson)
                putInt("astroType", astroType)
            }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        arguments?.let {
            type = it.getString("type") ?: ""
            time = it.getString("time") ?: ""
            info = it.getSerializable("info") as InformationListEntity?
            settingJson = it.getString("setting") ?: ""
            astroType = it.getInt("astroType")
        }
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = AstroInfoAdapter(requireActivity())
        adapter.setListener(object : AstroInfoAdapter.OnInfoClickListener {
            override fun onClick(index: Int) {
                showInfo(index)
            }
        })
        recyclerView.adapter = adapter
        root.addView(recyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        tvTitle = TextView(context)
        root.addView(tvTitle, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        tvContent = TextView(context)
        root.addView(tvContent, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestInfo()
    }

    private fun requestInfo() {
        val request = AstroRequestData()
        request.time = time
        request.astro_type = astroType.toString()
        request.setting = settingJson
        info?.let {
            request.sex = it.sex.toString()
            request.birthday = it.birthday
            request.name = it.name
            request.lat = it.lat
            request.lng = it.lng
            request.time_zone = it.time_zone
            if ("double" == type) {
                request.main_sex = it.sex.toString()
                request.main_date = it.birthday
                request.main_name = it.name
                request.main_lat = it.lat
                request.main_lng = it.lng
                request.main_time_zone = it.time_zone
            }
        }
        BirthdayApi.getAstroInfo(request, object : ApiCallback<AstroInfoResp> {
            override fun onPreExecute() {
                showProgress("")
            }

            override fun onComplete(code: Int, resp: AstroInfoResp?) {
                hideProgress()
                if (activity == null || !isAdded || resp == null) return
                infos = resp.infos ?: ArrayList()
                adapter.setData(infos)
                showInfo(0)
            }

            override fun onException(exception: BirthdayPlusException) {
                hideProgress()
            }
        })
    }

    private fun showInfo(index: Int) {
        if (index !in infos.indices) {
            tvTitle.text = ""
            tvContent.text = ""
            return
        }
        adapter.setSelectedIndex(index)
        tvTitle.text = LanguageUtils.setTxtTranditionalOrNot(infos[index].title)
        tvContent.text = LanguageUtils.setTxtTranditionalOrNot(infos[index].content)
    }
}
