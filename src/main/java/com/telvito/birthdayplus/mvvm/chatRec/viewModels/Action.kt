/*
 * Gson model holding a left and a right ActionBean. Each one is an empty bean by default, and
 * outside code can read them but not replace them.
 */
package com.telvito.birthdayplus.mvvm.chatRec.viewModels

import com.google.gson.annotations.SerializedName
import adapter.AdapterItem
import java.io.Serializable

class Action : AdapterItem, Serializable {
    @SerializedName(value = "left")
    var left = ActionBean()
        private set

    @SerializedName(value = "right")
    var right = ActionBean()
        private set
}
