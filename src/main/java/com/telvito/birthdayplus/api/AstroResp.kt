/*
 * Wraps one AstroEntity, which stays null until assigned, so callers must check it first.
 */
package com.telvito.birthdayplus.api

import adapter.AdapterItem
import com.telvito.birthdayplus.astro.bean.AstroEntity
import java.io.Serializable

class AstroResp : AdapterItem, Serializable {
    var astro: AstroEntity? = null
}
