/*
 * Describes a chart detail for a main person and a second person, plus href, date and setting
 * strings and an integer type.
 */
package com.telvito.birthdayplus.astro.entity

class AstroDetailEntity {

    /**
     * Both person objects are null by default and must be checked before use.
     */
    var mainPerfect: MainPerfect? = null
    var secPerfect: SecPerfect? = null

    var href: String = ""

    var date_param: String = ""

    var astro_setting: String = ""

    var type: Int = 0

    /**
     * MainPerfect mirrors SecPerfect field for field but adds link_date; coordinates, birthday and
     * time zone are kept as strings.
     */
    class MainPerfect {
        var name: String = ""
        var sex:String = ""
        var birthday: String = ""
        var lng: String = ""
        var lat: String = ""
        var now_lng: String = ""
        var now_lat: String = ""
        var city: String = ""
        var now_city: String = ""
        var avatar: String = ""
        var link_date: String = ""
        var time_zone: String = ""
    }

    class SecPerfect {
        var name: String = ""
        var sex:String = ""
        var birthday: String = ""
        var lng: String = ""
        var lat: String = ""
        var now_lng: String = ""
        var now_lat: String = ""
        var city: String = ""
        var now_city: String = ""
        var avatar: String = ""
        var time_zone: String = ""
    }

}
