/*
 * Adapter item for the care update list, holding position counters and a string collection.
 */
package com.telvito.birthdayplus.entity.vip

import com.telvito.birthdayplus.api.CommonArrayResp
import adapter.AdapterItem

/**

description: 更新生日关注列表
 **/

class UpdateCareHandedListBean:AdapterItem {
    //    已关注位置
    var total:Int = 0
    //    本轮位置
    var position:Int =0
    /**
     * Returns total, not totalCount.
     */
    fun getCount(): Int = total
    //    可关心好友总数
    var totalCount: Int = 0
//    关注小红点
    val items: CommonArrayResp<String> = CommonArrayResp<String>()
}
