/*
 * Holds a nullable list of entries that start with empty strings and zero numbers.
 */
package com.telvito.birthdayplus.api

import adapter.AdapterItem
import java.io.Serializable

class AstroTypeResp : AdapterItem, Serializable {
    var types: ArrayList<AstroType>? = null

    /**
     * Stays Serializable so the outer object's list can be serialized too.
     */
    class AstroType : Serializable {
        var name = ""
        var code = ""
        var id = 0
        var description = ""
        var detail = ""
        var count = 0
        var score = 0
        var rank = 0
        var level = 0
        var icon = ""
    }
}
