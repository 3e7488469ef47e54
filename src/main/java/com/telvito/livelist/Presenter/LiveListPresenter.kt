package com.telvito.livelist.Presenter

import com.telvito.livelist.View.LiveListView
import com.telvito.livelist.model.LiveListItem
import com.telvito.livelist.model.LiveListLoader

/**
 * Loads the live list through the loader the view sets and hands each item to the view by its
 * style, so the view keeps one row type per item.
 */
class LiveListPresenter<T : LiveListItem>(private val view: LiveListView<T>) {

    private var loader: LiveListLoader<T>? = null

    fun setLoader(loader: LiveListLoader<T>) {
        this.loader = loader
    }

    fun load() {
        val loader = loader ?: return
        loader.load({ view.showLoading() }, { values ->
            view.showItems(values)
            for (value in values) {
                when (value.style) {
                    "follow" -> view.addFollowItem(value)
                    "banner" -> view.addBannerItem(value)
                    "honor" -> view.addHonorItem(value)
                    else -> view.addLiveItem(value)
                }
            }
            view.refreshAdapter()
        }, { msg -> view.showError(msg) })
    }
}
