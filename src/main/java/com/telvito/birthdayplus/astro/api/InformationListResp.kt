/*
 * Carries an optional list of InformationListEntity items; unlike the sibling responses, it is not
 * Serializable.
 */
package com.telvito.birthdayplus.astro.api

import com.telvito.birthdayplus.astro.entity.InformationListEntity
import adapter.AdapterItem

/**
 * 星座返回实例
 */
class InformationListResp: AdapterItem {

    var items: ArrayList<InformationListEntity>? = null


}
