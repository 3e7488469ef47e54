/*
 * Has the same string fields as CityBean, but the two classes share no common type.
 */
package com.telvito.birthdayplus.astro.entity

class ProvinceBean {

    var id: String = ""

    var name: String = ""

    var parent_id: String = ""

    var lng: String = ""

    var lat: String = ""
}
