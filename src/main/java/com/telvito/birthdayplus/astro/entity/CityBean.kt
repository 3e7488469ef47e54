/*
 * Holds id, name, parent_id, lng and lat as strings that start empty.
 */
package com.telvito.birthdayplus.astro.entity

class CityBean {

    var id: String = ""

    var name: String = ""

    var parent_id: String = ""

    var lng: String = ""

    var lat: String = ""
}
