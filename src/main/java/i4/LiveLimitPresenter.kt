package i4

import callback.ApiCallback
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.CommonArrayResp
import com.telvito.birthdayplus.entity.LiveLimitListBean

import g4.LiveLimitAdapter
import g4.LiveLimitView

/**
 * Loads the live ban list matching the keyword into the adapter, page by page, and tells the view
 * how each load went. A row's "lift" button goes to the view's dialog.
 */
class LiveLimitPresenter(
    private var keyword: String,
    private val adapter: LiveLimitAdapter,
    private val view: LiveLimitView
) {
    private var pageIndex = 0

    fun start() {
        adapter.onUnlimitClick = { userId, limitType -> view.openNotLimitDialog(userId, limitType) }
    }

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    /** 0 loads the first page again, 1 the page after the last one loaded. */
    fun loadData(type: Int) {
        val page = if (type == 0) 0 else pageIndex + 1
        BirthdayApi.fetchUserLimitList(keyword, page, object : ApiCallback<CommonArrayResp<LiveLimitListBean>> {
            override fun onPreExecute() {
                view.onLoadStart(0)
            }

            override fun onComplete(statusCode: Int, data: CommonArrayResp<LiveLimitListBean>?) {
                pageIndex = page
                if (type == 0) {
                    adapter.items.clear()
                }
                data?.items?.let { adapter.items.addAll(it) }
                adapter.notifyDataSetChanged()
                view.onLoadResult(0)
            }

            override fun onException(e: BirthdayPlusException?) {
                view.onLoadFailed(e, 0)
            }
        })
    }
}
