package com.telvito.livelist.View

/**
 * The screen a LiveListPresenter fills: showItems replaces the items, then one add*Item call per
 * item gives its row, then refreshAdapter redraws.
 */
interface LiveListView<T> {
    fun showLoading()
    fun showItems(values: List<T>)
    fun refreshAdapter()
    fun showError(errorMsg: String)
    fun addFollowItem(value: T)
    fun addBannerItem(value: T)
    fun addHonorItem(value: T)
    fun addLiveItem(value: T)
    fun getModuleName(): String
}
