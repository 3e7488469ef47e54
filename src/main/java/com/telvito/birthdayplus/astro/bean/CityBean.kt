/*
 * Same shape as AreaBean and ProvinceBean: id, name, parent id and coordinates.
 */
package com.telvito.birthdayplus.astro.bean

/**
 * 市
 */
class CityBean {

    var id: String = ""
    var name: String = ""
    var parent_id: String = ""
    var lng: String = ""
    var lat: String = ""
}
