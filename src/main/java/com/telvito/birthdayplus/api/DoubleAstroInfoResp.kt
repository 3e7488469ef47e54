/*
 * Pairs a count, zero by default, with a nullable item list; nothing here ties count to the list's
 * size.
 */
package com.telvito.birthdayplus.api

import adapter.AdapterItem
import java.io.Serializable

class DoubleAstroInfoResp : AdapterItem, Serializable {
    var count = 0
    var items: ArrayList<DoubleAstroInfo>? = null

    class DoubleAstroInfo : Serializable {
        var year = 0
        var month = 0
        var title = ""
        var summary = ""
        var day = 0
        var tips = ""
        var lucky = ""
        var advice = ""
    }
}
