/*
 * Loads the gift list through GiftApi and drives a GiftListView through the request: a loading
 * state when it starts, a message on failure and the list on success. onComplete ignores results
 * once the activity is gone or finishing.
 */
package com.telvito.birthdayplus.mvp.liveGift.presenter

import android.app.Activity

import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.CommonArrayResp
import com.telvito.birthdayplus.mvp.liveGift.model.LiveGiftBean

import callback.ApiCallback
import api.GiftApi

import ui.GiftListView

class GiftListPresenter(activity: Activity, view: GiftListView) {
    private val api = GiftApi()
    val activity: Activity? = activity
    val view: GiftListView? = view

    fun loadGifts() {
        api.load(object : ApiCallback<CommonArrayResp<LiveGiftBean>> {
            override fun onPreExecute() {
               view?.showLoading()
            }

            override fun onException(e: BirthdayPlusException?) {
                view?.hideLoading()
                // Falls back to a fixed message when the exception or its message is null.
                view?.showMessage(e?.message ?: "获取失败")
            }

            override fun onComplete(code: Int, resp: CommonArrayResp<LiveGiftBean>?) {
                // Returns before hiding the loading view, so a finishing screen's view is not
                // touched at all.
                if (activity == null || activity.isFinishing) {
                    return
                }
                // A null response only clears the loading state.
                if (resp == null) {
                    view?.hideLoading()
                    return
                }
                view?.hideLoading()
                view?.showGiftList(resp)
            }

        })
    }
}
