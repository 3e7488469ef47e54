/*
 * Carries an optional list of AstroType records, each holding display text, an image string and
 * integer ordering and status fields.
 */
package com.telvito.birthdayplus.astro.api

import adapter.AdapterItem
import java.io.Serializable

class AstroTypeResp: AdapterItem, Serializable {

    /**
     * Null by default, unlike the nested fields, which all start as empty strings or zero.
     */
    var types: ArrayList<AstroType>? = null

    class AstroType: Serializable {
        var name = ""
        var title = ""
            set(value) {
                field = value
            }

        var typeId = 0
            set(value) {
                field = value
            }
        var description: String = ""

        var image = ""
            set(value) {
                field = value
            }
        var count: Int = 0
        var rank: Int = 0
        var sort: Int = 0

        var status = 0
            set(value) {
                field = value
            }

        var remark: String = ""
    }


}
