/*
 * Holds filter groups for a selection popup, where each group has an alias, a title and
 * integer-valued options.
 */
package com.telvito.birthdayplus.api

import adapter.AdapterItem
import java.io.Serializable

/**
 * 顾问筛选
 */
class AdvisorySiftResp : AdapterItem, Serializable{

    /**
     * Starts as an empty mutable list, never null.
     */
    val items: MutableList<AdvisoryItem> = mutableListOf()

    data class AdvisoryItem(
        val alias: String,// 顾问别名
        val label: String,// 顾问筛选弹窗 选项的 标题
        val options: List<AdvisoryOption>
    )

    data class AdvisoryOption(
        val name: String,// 筛选选项文案
        val value: Int
    )
}
