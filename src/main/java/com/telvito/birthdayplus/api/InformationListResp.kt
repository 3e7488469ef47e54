/*
 * Wraps a nullable list of InformationListEntity objects that stays null until assigned.
 */
package com.telvito.birthdayplus.api

import adapter.AdapterItem
import com.telvito.birthdayplus.astro.bean.InformationListEntity

class InformationListResp : AdapterItem {
    var informations: ArrayList<InformationListEntity>? = null
}
