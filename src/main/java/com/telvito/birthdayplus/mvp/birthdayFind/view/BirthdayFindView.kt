package com.telvito.birthdayplus.mvp.birthdayFind.view

import com.telvito.birthdayplus.api.BaseResp

/**
 * View contract of the recommend list, as RecommendPresenter calls it: loading text, list and page
 * results, and the outcome of caring for one person or for all. onCareAllSuccess takes the whole
 * response; the other methods take display text or nothing.
 */
interface BirthdayFindView {

    fun showLoading(msg: String)

    fun onRecommendListLoaded()

    fun onRecommendListFailed(msg: String)

    fun onRecommendPageLoaded()

    fun onRecommendPageFailed(msg: String)

    fun onCareAllSuccess(value: BaseResp)

    fun onCareAllFailed(msg: String)

    fun onCareAllError()

    fun onCareSuccess(msg: String?)

    fun onCareFailed(msg: String?)

    fun onCareError()
}
