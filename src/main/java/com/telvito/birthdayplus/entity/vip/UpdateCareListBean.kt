/*
 * Adapter item holding one page of care update entries, a cursor for the next page and a private
 * type string.
 */
package com.telvito.birthdayplus.entity.vip

import com.telvito.birthdayplus.api.CommonArrayResp
import adapter.AdapterItem

/**
description: 更新生日关注列表

 **/

class UpdateCareListBean : AdapterItem {
    var nextCursor:String=""
    private var type: String = ""
    fun getType(): String = type
    fun setType(type: String) { this.type = type }
    /**
     * Returns the same collection as items.
     */
    fun getData(): CommonArrayResp<UpdateCareBeanItem> = items
    val items: CommonArrayResp<UpdateCareBeanItem> = CommonArrayResp<UpdateCareBeanItem>()
}
