package com.telvito.birthdayplus.astro.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import astro.ui.QuestionListAdapter
import callback.ApiCallback
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.ForumInterlocutionResp
import com.telvito.birthdayplus.fragement.BaseFragment

/**
 * The list of chart questions the astrologers have answered, as the answers page lists them:
 * newest first, one page at a time, the next page when the list is scrolled to its end.
 */
class AstroSolutionListFragment : BaseFragment() {
    private val pageSize = 20
    private var adapter: QuestionListAdapter? = null
    private var loading = false
    private var reachedEnd = false

    companion object {
        fun newInstance(): AstroSolutionListFragment {
            return AstroSolutionListFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val recyclerView = RecyclerView(inflater.context)
        val layoutManager = LinearLayoutManager(inflater.context)
        recyclerView.layoutManager = layoutManager
        adapter = QuestionListAdapter(requireActivity())
        adapter!!.type = "astro"
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter!!.itemCount - 1) {
                    loadQuestions(false)
                }
            }
        })
        return recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadQuestions(true)
    }

    /** refresh loads the first page again; otherwise the page after the last item is appended. */
    private fun loadQuestions(refresh: Boolean) {
        if (loading || (!refresh && reachedEnd)) return
        loading = true
        val lastId = if (refresh) "" else adapter!!.getLastId()
        BirthdayApi.getLatestQuestionsWithAstro(pageSize, lastId, "1", object : ApiCallback<ForumInterlocutionResp> {
            override fun onPreExecute() {}

            override fun onComplete(statusCode: Int, resp: ForumInterlocutionResp?) {
                loading = false
                if (activity == null || !isAdded || resp == null || resp.items == null) return
                reachedEnd = resp.items.isEmpty()
                if (refresh) {
                    adapter!!.setData(resp.items)
                } else {
                    adapter!!.appendData(resp.items)
                }
            }

            override fun onException(e: BirthdayPlusException) {
                loading = false
            }
        })
    }
}
