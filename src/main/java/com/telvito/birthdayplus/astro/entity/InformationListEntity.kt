/*
 * Holds birth and location data as mutable fields, and implementing Serializable lets instances go
 * through Java serialization.
 */
package com.telvito.birthdayplus.astro.entity

import adapter.AdapterItem

import java.io.Serializable

class InformationListEntity : AdapterItem, Serializable {

    var pefect_id: Int = 0
    var sex: Int = 0
    var birthday: String = ""
    var name: String = ""
    var city: String = ""
    var now_city: String = ""
    /**
     * Coordinates are stored as strings, so callers must parse them before any numeric use.
     */
    var lng: String = ""
    var lat: String = ""
    var now_lng: String = ""
    var now_lat: String = ""
    /**
     * is_natal is a String, not a Boolean, so checks must compare its text.
     */
    var is_natal: String = ""
    var time_zone: String = ""// 时区
    var sign: String = ""   // 太阳星座
    var shengxiao: String = ""     // 十二生肖
    var describe: String = ""

}
