package com.telvito.birthdayplus.astro.bean

import com.telvito.birthdayplus.api.BaseEntity
import java.io.Serializable

/**
 * 我的信息列表
 */
class InformationListEntity : BaseEntity, Serializable {


    /**
     * pefect_id : 35
     * sex : 1
     * birthday : 1987-12-13 10:50:00
     * city : 单县
     * is_natal : 0
     * lng : 110.29
     * lat : 34.43
     * time_zone : +0800
     */

    var pefect_id: Int = 0
    /**
     * pefect_id is spelled as it stands because it must match the JSON key.
     */
    var name: String = ""
    /**
     * sex is an Int here, while the other beans hold it as a string.
     */
    var sex: Int = 0 //0：女 1：男 2：未定
    var birthday: String = ""
    var city: String = ""
    /**
     * is_natal is a string, though the sample sends it as 0.
     */
    var is_natal: String = ""
    var lng: String = ""
    var lat: String = ""
    var time_zone: String = ""
}
