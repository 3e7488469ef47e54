/*
 * Groups header text fields, an optional user profile and an optional section into one
 * Serializable object, with each string starting empty.
 */
package com.telvito.birthdayplus.api

import adapter.AdapterItem
import java.io.Serializable

class HomePageResp : AdapterItem, Serializable {
    /**
     * Stays null until set, so readers must check it before reading profile fields.
     */
    var userInfo: UserAstroInfo? = null
    var section: Section? = null
    var sign = ""
    var date = ""
    var lunar = ""
    var constellation = ""
    var element = ""
    var ruler = ""
    var tagline = ""
    var summary = ""
    private var remark = ""

    class UserAstroInfo : Serializable {
        var age = 0
        var gender = 0
        var nickname = ""
        var avatar = ""
        var zodiac = ""
        var birthday = ""
        var birthTime = ""
        var birthPlace = ""
    }

    /**
     * Every list here is nullable, so a missing list differs from an empty one.
     */
    class Section : Serializable {
        var title = ""
        var subtitle = ""
        var items: List<Item>? = null
        var luckyNumbers: ArrayList<Int>? = null
        var luckyDays: ArrayList<Int>? = null
        var luckyHours: ArrayList<Int>? = null

        class Item : Serializable {
            var title = ""
            var text = ""
        }
    }
}
