/*
 * Holds a response whose optional infos list carries AstroInfo entries, each a plain Serializable
 * record of text and number fields with non-null defaults.
 */
package com.telvito.birthdayplus.astro.api

import adapter.AdapterItem
import java.io.Serializable

class AstroInfoResp: AdapterItem, Serializable {

    /**
     * Stays null until assigned, so callers must tell a missing list apart from an empty one.
     */
    var infos: ArrayList<AstroInfo>? = null


    class AstroInfo: Serializable {

        var level: Int = 0
            set(value) {
                field = value
            }
        var title = ""
            set(value) {
                field = value
            }
        var content = ""
            set(value) {
                field = value
            }

        var number: Int = 0
            set(value) {
                field = value
            }
        var name: String = ""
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

        var label = ""

    }
}
