/*
 * One area record whose fields, coordinates included, are all strings defaulting to empty.
 */
package com.telvito.birthdayplus.astro.entity

class AreaBean {
    var id = ""
    var name = ""
    var parent_id = ""
    var lng = ""
    var lat = ""
}
