/*
 * Gson model of one evaluation shown under an expert, holding the reviewer's avatar and the
 * content. uid can only be set by deserialization.
 */
package com.telvito.birthdayplus.mvvm.chatRec.viewModels

import com.google.gson.annotations.SerializedName
import adapter.AdapterItem
import java.io.Serializable

class Evaluate : AdapterItem, Serializable {
    @SerializedName(value = "uid")
    private var uid = 0

    @SerializedName(value = "avatar")
    var avatar = ""
        private set

    @SerializedName(value = "content")
    var content = ""
        private set
}
