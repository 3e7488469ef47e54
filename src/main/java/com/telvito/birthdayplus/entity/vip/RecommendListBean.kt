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
    // Kept apart from BirthData.getAge() (the age worked out from the date) on the JVM.
    @get:JvmName("getUserAge") @set:JvmName("setUserAge")
    var age: Int = 0//用户年龄
    var status: Int = 0//用户状态
    var bio: String = ""//用户简介
    var isFollowed: Boolean = false//是否关注
    var followStatus: Int = 0//关心状态: 0 未关心, 1 已关心
    var isRecommend: Boolean = false
    var birthMonth: Int = 0
    private var isVip: Boolean = false
    private var uuid: String? = null
    fun setVip(vip: Boolean) { isVip = vip }
    fun getCareStatus(): Int = followStatus
    fun setCareStatus(status: Int) { followStatus = status }
    fun getUuid(): String? = uuid
    fun setPrivateProfileUuid(uuid: String?) { this.uuid = uuid }


}
