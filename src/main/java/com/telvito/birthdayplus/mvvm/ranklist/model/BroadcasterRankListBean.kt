/*
 * Holds the rank-list response: last week's entries, which become the adapter's rank list, and the
 * current tab groups. Both lists start empty, so a bean built without data has empty lists.
 */
package com.telvito.birthdayplus.mvvm.ranklist.model

import com.google.gson.annotations.SerializedName

import adapter.AdapterItem

import java.io.Serializable
import java.util.ArrayList

class BroadcasterRankListBean : AdapterItem, Serializable {

    //上周的排行榜数据
    @SerializedName("last_week")
    val lastWeek: ArrayList<BroadcasterRankListLastWeekBean> = arrayListOf()



    //主播列表数据
    @SerializedName("current")
    val current: ArrayList<BroadcasterRankListCurrentBean> = arrayListOf()

}
