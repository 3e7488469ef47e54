/*
 * Gson model of a single action, a uri and its display name. Both stay empty strings until JSON
 * fills them.
 */
package com.telvito.birthdayplus.mvvm.chatRec.viewModels

import com.google.gson.annotations.SerializedName
import adapter.AdapterItem
import java.io.Serializable

class ActionBean : AdapterItem, Serializable {
    @SerializedName(value = "uri")
    var uri = ""
        private set

    @SerializedName(value = "name")
    var name = ""
        private set
}
