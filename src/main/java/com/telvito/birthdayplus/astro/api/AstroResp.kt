/*
 * Wraps one optional AstroEntity, null until assigned, as a Serializable adapter item.
 */
package com.telvito.birthdayplus.astro.api

import com.telvito.birthdayplus.astro.entity.AstroEntity
import adapter.AdapterItem
import java.io.Serializable

class AstroResp: AdapterItem, Serializable {


    var entity: AstroEntity? = null

}
