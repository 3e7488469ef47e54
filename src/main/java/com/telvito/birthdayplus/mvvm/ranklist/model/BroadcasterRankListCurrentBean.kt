/*
 * Holds one tab of the current ranking: its name, its broadcaster items, and a flag where 1 marks
 * the tab selected at start. Any other value, including the default 0, does not.
 */
package com.telvito.birthdayplus.mvvm.ranklist.model

import com.google.gson.annotations.SerializedName
import com.telvito.birthdayplus.mvvm.chatRec.viewModels.ChatRecommItemsBean

import adapter.AdapterItem

import java.io.Serializable
import java.util.ArrayList

class BroadcasterRankListCurrentBean : AdapterItem, Serializable {

    //主播数据
    @SerializedName("items")
    val items: ArrayList<ChatRecommItemsBean> = arrayListOf()

    @SerializedName("tab_name")
    val tabName: String = ""

    @SerializedName("is_default")
    val isDefault: Int = 0

}
