package com.telvito.birthdayplus.entity.vip

import com.telvito.birthdayplus.api.CommonArrayResp
import adapter.AdapterItem

/**
description: 更新生日关注列表

 **/

class UpdateCareListBean : AdapterItem {
    var nextCursor:String=""
    /**
     * Because items is a val, the list object is never replaced; only its contents change.
     */
    val items: CommonArrayResp<UpdateCareBeanItem> = CommonArrayResp<UpdateCareBeanItem>()
}
