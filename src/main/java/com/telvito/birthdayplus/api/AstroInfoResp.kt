/*
 * Holds a nullable list of entries whose text fields start as empty strings and whose type starts
 * at zero.
 */
package com.telvito.birthdayplus.api

import adapter.AdapterItem
import java.io.Serializable

class AstroInfoResp : AdapterItem, Serializable {
    var astroInfos: ArrayList<AstroInfo>? = null

    class AstroInfo : Serializable {
        var type = 0
        var title = ""
        var summary = ""
        var detail = ""
        var tips = ""
        var lucky = ""
        var advice = ""
    }
}
