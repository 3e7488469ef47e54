/*
 * Flat request record holding single-chart fields plus main_ and sec_ prefixed fields for two
 * people; every field is a string except synastry_type.
 */
package com.telvito.birthdayplus.astro.entity

class AstroRequestData {
    var href: String = ""
    var sex: String = ""
    var birthday: String = ""
    var date_param: String = ""
    var time: String = ""
    var radius: String = ""
    var name: String = ""
    var lat: String = ""
    var lng: String = ""
    var astro_type: String = ""
    var setting: String = ""
    var time_zone: String = ""

    var main_sex: String = ""
    var main_date: String = ""
    var main_name: String = ""
    var main_lng: String = ""
    var main_lat: String = ""
    var sec_sex: String = ""

    var sec_date: String = ""
    var sec_name: String = ""
    var sec_lng: String = ""
    var sec_lat: String = ""
    /**
     * The only field with a non-empty default: it starts at 1 rather than 0.
     */
    var synastry_type: Int = 1
    var main_time_zone: String = ""
    var sec_time_zone: String = ""
}
