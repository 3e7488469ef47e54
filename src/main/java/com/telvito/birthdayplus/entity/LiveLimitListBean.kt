/*
 * One restricted-user row for a list: the user, reason and limit value.
 */
package com.telvito.birthdayplus.entity

import app.forum.FileSize
import adapter.AdapterItem

class LiveLimitListBean : AdapterItem {
    var user: FileSize? = null//用户信息
    var reason: String? = null//封禁原因
    var limit: Int? = 0
}
