/*
 * Serializable model of one search result: a nullable Item carrying profile text, follow counts,
 * specialties, an audio clip, a cover image, a badge and a button.
 */
package com.telvito.birthdayplus.api

import adapter.AdapterItem
import java.io.Serializable

/**
 * 搜索资源位
 */
class FilterUserResp : AdapterItem, Serializable {

    /**
     * Stays null until set, so readers must handle a missing item.
     */
    var item: Item? = null

    class Item : Serializable {

        var nickname: String? = null

        var avatar: String? = null

        var sign: String? = null

        /**
         * Starts as an empty list rather than null.
         */
        var specialties = ArrayList<Specialty>()

        var followingCnt = 0

        var followerCnt = 0

        var label: String? = null // 擅长

        var audio: Audio? = null

        var imgUrl: String? = null // 封面

        var realMark: RealMark? = null // 徽章

        var button: Button? = null // 按钮
    }

    // 擅长
    class Specialty : Serializable {

        var name: String? = null

        // 传入的值被忽略
        fun setValue(value: Int) {}
    }

    // 大神配置音频
    class Audio : Serializable {

        var duration = 0

        var url: String? = null

    }

    class RealMark : Serializable {

        var title: String? = null

        var subtitle: String? = null

        /**
         * Zero until a value is assigned.
         */
        var level = 0
    }

    class Button : Serializable {

        var name: String? = null

        var url: String? = null

        var text: String? = null
    }
}
