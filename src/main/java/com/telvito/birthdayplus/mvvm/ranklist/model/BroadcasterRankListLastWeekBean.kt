/*
 * Holds one entry of last week's ranking, mapped by Gson. The user, tab name and join number are
 * readable. The uri and the living and follow flags are private with no accessor, so only the
 * class itself can read them.
 */
package com.telvito.birthdayplus.mvvm.ranklist.model

import com.google.gson.annotations.SerializedName

import adapter.AdapterItem

import java.io.Serializable

class BroadcasterRankListLastWeekBean : AdapterItem, Serializable {

    //主播排行榜数据
    @SerializedName("user")
    var user: BroadcasterRankListUserBean = BroadcasterRankListUserBean()

    @SerializedName("tab_name")
    val tabName: String = ""

    @SerializedName("join_no")
    val joinNo: String = ""

    @SerializedName("uri")
    private val uri: String = ""

    @SerializedName("is_living")
    private val isLiving: Int = 0

    @SerializedName("is_follow")
    private val isFollow: Int = 0

}
