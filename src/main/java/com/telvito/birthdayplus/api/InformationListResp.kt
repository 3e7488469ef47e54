package com.telvito.birthdayplus.api

import com.telvito.birthdayplus.astro.bean.InformationListEntity

/**
 * informations stays null until a list is set, so a missing list differs from an empty one.
 */
class InformationListResp : ApiModel {
    var informations: ArrayList<InformationListEntity>? = null
}
