/*
 * Holds a chart detail made of a main person and an optional second person. Each person is stored
 * as birth time, coordinates, city, avatar and time zone, all as strings, next to an integer type
 * code and a settings string. The two nested classes match field for field, except that only
 * MainPerfect carries link_date.
 */
package com.telvito.birthdayplus.astro.bean

class AstroDetailEntity {

    /**
     * mainPerfect : {"sex":"女","birthday":"2018-09-13 10:56:13","lng":"121.46739","lat":"31.235929","city":"上海市","avatar":"","link_date":"2018-09-13 10:56:13","time_zone":"+0800"}
     * type : 2
     * secPerfect : {"sex":"女","birthday":"2018-10-02 10:56:13","lng":"121.46739","lat":"31.235929","city":"上海市","avatar":"","time_zone":"+0800"}
     */

    var mainPerfect: MainPerfect? = null
    /**
     * The sample above pairs type 2 with both the main and the second person present.
     */
    var type: Int = 0
    /**
     * This is nullable like mainPerfect, so every read needs a null check.
     */
    var secPerfect: SecPerfect? = null
    var astro_setting: String = ""

    class MainPerfect {
        /**
         * sex : 女
         * birthday : 2018-09-13 10:56:13
         * lng : 121.46739
         * lat : 31.235929
         * city : 上海市
         * avatar :
         * link_date : 2018-09-13 10:56:13
         * time_zone : +0800
         */

        var name: String = ""
        var sex: String = ""
        var birthday: String = ""
        var lng: String = ""
        var lat: String = ""
        var city: String = ""
        var avatar: String = ""
        var link_date: String = ""
        var time_zone: String = ""
    }

    class SecPerfect {
        /**
         * sex : 女
         * birthday : 2018-10-02 10:56:13
         * lng : 121.46739
         * lat : 31.235929
         * city : 上海市
         * avatar :
         * time_zone : +0800
         */

        var name: String = ""
        var sex: String = ""
        var birthday: String = ""
        var lng: String = ""
        var lat: String = ""
        var city: String = ""
        var avatar: String = ""
        var time_zone: String = ""
    }
}
