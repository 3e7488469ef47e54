/*
 * Holds one province's id, name, parent id and string coordinates.
 */
package com.telvito.birthdayplus.astro.bean

/**
 * 省
 */
class ProvinceBean {

    var id: String = ""
    var name: String = ""
    var parent_id: String = ""
    var lng: String = ""
    var lat: String = ""


}
