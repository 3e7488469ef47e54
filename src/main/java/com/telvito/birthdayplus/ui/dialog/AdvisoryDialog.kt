/*
 * Shows a dialog pinned to the bottom of the screen that lists advisory items in a vertical
 * RecyclerView. The constructor's lists and maps are handed unchanged to AdvisoryAdapter once the
 * view exists, and destroying the view empties a private view cache.
 */
package com.telvito.birthdayplus.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.adapter.AdvisoryAdapter
import com.telvito.birthdayplus.api.AdvisorySiftResp

class AdvisoryDialog(layoutId: Int, context: Context, private val items: List<AdvisorySiftResp.AdvisoryItem>, private val optionList: List<List<String>>, private val optionMap: Map<String, Int>, private val selectedMap: Map<String, String>) : CommonDialog(layoutId) {
    private val viewCache2: MutableMap<Int, View> = mutableMapOf()
    /**
     * The sheet sits at the bottom of the screen.
     */
    override fun onStart() {
        super.onStart()
        window?.setGravity(Gravity.BOTTOM)
    }
    override fun getLayoutId(): Int {
        // Overrides CommonDialog's version, which would return the layoutId constructor argument,
        // with a fixed resource id.
        return 2131493167
    }
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // context here is the fragment's own context; the constructor's context parameter is not
        // kept as a property.
        val adapter = AdvisoryAdapter(context, items, optionList, optionMap, selectedMap)
        requireView().findViewById<RecyclerView>(R.id.advisoryRv).run {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
    }

    override fun clearViewCache() {
        this.viewCache2.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
