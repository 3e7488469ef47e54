/*
 * Gson model of one recommended expert: id, follow flag, rank, rating and chat counts, profile
 * fields, actions and evaluates. Most setters are private. isFollow, evaluates and viewType can be
 * changed from outside, so the item can be updated locally and switched to another row type.
 */
package com.telvito.birthdayplus.mvvm.chatRec.viewModels

import com.google.gson.annotations.SerializedName
import com.telvito.birthdayplus.mvvm.chatRec.adapter.ViewType
import adapter.AdapterItem
import java.io.Serializable

open class ChatRecommItemsBean : AdapterItem,Serializable {
    @SerializedName("expert_id")
    var expertId=0
        private set
    /**
     * This setter is public so the follow state can be changed locally without a new response.
     */
    @SerializedName("is_follow")
    var isFollow=0
    @SerializedName("rank")
    var rank=0
        private set
    @SerializedName("good_evaluate_count")
    var goodEvaluateCount=0
        private set
    @SerializedName("chat_time")
    var chatTime=0
        private set
    @SerializedName(value = "avatar")
    var avatar = ""
        private set
    @SerializedName(value = "nickname")
    var nickname = ""
        private set
    @SerializedName("actions")
    var actions=Action()
        private set

    @SerializedName("evaluates")
    var evaluates= arrayListOf<Evaluate>()
    /**
     * This has no SerializedName and defaults to the ITEM ordinal, so parsed entries render as
     * normal rows unless reassigned.
     */
    var viewType = ViewType.ITEM.ordinal
}
