/*
 * Empty serializable adapter items; the nested Advisory only builds and discards a Placeholder on
 * construction.
 */
package com.telvito.birthdayplus.api

import adapter.AdapterItem
import java.io.Serializable

class AdvisoryResp : AdapterItem, Serializable {

    class Advisory : AdapterItem, Serializable{

        init {
            Placeholder()
        }

        class Placeholder
    }
}
