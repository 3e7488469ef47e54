package com.telvito.birthdayplus.entity.vip

import com.telvito.birthdayplus.entity.BirthData
import adapter.AdapterItem

/**

description: 更新生日关注返回
 **/

class UpdateCareBeanItem() : BirthData(), AdapterItem {
    // Kept apart from BirthData.getAge() (the age worked out from the date) on the JVM.
    @get:JvmName("getUserAge") @set:JvmName("setUserAge")
    var age: Int = 0//用户年龄
    /**
     * uuid is a String here, where RecommendListBean has an Int userId.
     */
    var uuid: String = ""//用户uuid
    var name: String = ""//用户姓名
    var avatar: String = ""//用户头像
    var isFollowed: Boolean = false//是否关注
    private var id: Int = 0
    @Transient private var checked: Boolean = false
    fun getId(): Int = id
    fun setId(id: Int) { this.id = id }
    fun isChecked(): Boolean = checked
    fun setChecked(checked: Boolean) { this.checked = checked }
//    保留
var reserved1:Int=0
   get() = 0
    set(value) {
        // The setter stores the value, but reserved1 to reserved4 always read back as 0.
        field = value
    }
    var reserved2:Int=0
        get() = 0
        set(value) {
            field = value
        }
    var reserved3:Int=0
        get() = 0
        set(value) {
            field = value
        }
    var reserved4:Int=0
    get() = 0
    set(value) {
        field=value
    }

}
