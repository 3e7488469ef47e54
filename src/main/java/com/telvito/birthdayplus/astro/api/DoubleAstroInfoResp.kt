/*
 * Holds a total count beside an optional list of DoubleAstroInfo records, each a Serializable set
 * of text fields plus number, level and score integers.
 */
package com.telvito.birthdayplus.astro.api

import adapter.AdapterItem
import java.io.Serializable

class DoubleAstroInfoResp: AdapterItem, Serializable {


    /**
     * Set independently of infos, so it need not match the list size, and it stays zero by
     * default.
     */
    var total: Int = 0
        set(value) {
            field = value
        }

    var infos: ArrayList<DoubleAstroInfo>? = null


    class DoubleAstroInfo: Serializable {

        var number: Int = 0
            set(value) {
                field = value
            }
        var content = ""
            set(value) {
                field = value
            }

        var title = ""
            set(value) {
                field = value
            }
        var desc = ""
            set(value) {
                field = value
            }

        var extra = ""
            set(value) {
                field = value
            }

        var level: Int = 0

        var score: Int = 0

        var label = ""

    }

}
