package com.telvito.birthdayplus.entity.vip

import com.telvito.birthdayplus.entity.BirthData
import adapter.AdapterItem

/**

 description: 推荐信息
 **/

class RecommendListBean() : BirthData(), AdapterItem {
    /**
     * Each field stays zero, empty or false until assigned.
     */
    var userId: Int = 0//用户id
    var name: String = ""//用户姓名
    var avatar: String = ""//用户头像
    var age: Int = 0//用户年龄
    var status: Int = 0//用户状态
    var bio: String = ""//用户简介
    var isFollowed: Boolean = false//是否关注


}
