/*
 * Holds one area's id, name, parent id and coordinates as strings.
 */
package com.telvito.birthdayplus.astro.bean

/**
 * 地区
 */
class AreaBean {

    var id: String = ""
    var name: String = ""
    var parent_id: String = ""
    var lng: String = ""
    var lat: String = ""
}
