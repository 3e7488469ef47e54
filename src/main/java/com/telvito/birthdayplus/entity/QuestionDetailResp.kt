/*
 * Holds one question's details for list display: its text, answer, media links, uploaded cover and
 * images, owner and an optional astrology detail.
 */
package com.telvito.birthdayplus.entity

import com.telvito.birthdayplus.api.QiniuUploadResp
import com.telvito.birthdayplus.astro.entity.AstroDetailEntity
import adapter.AdapterItem
import java.util.ArrayList

class QuestionDetailResp : AdapterItem {
    var title: String? = null
    var name: String? = null
    var type: Int = 0
    var time: String? = null
    var level: Int = 0
    var coverUrl: String? = null
    var status: Int = 0
    var question: String? = null
    var desc: String? = null
    var videoUrl: String? = null
    var free: Boolean = false
    var count: Int = 0
    var imageUrl: String? = null
    var answer: String? = null
    var uid: String? = null
    val summary: String? = null
    /**
     * cover and images hold upload results, kept apart from the plain coverUrl and imageUrl
     * strings.
     */
    var cover: QiniuUploadResp? = null
    var page: Int = 0
    /**
     * Nullable, so a missing image list and an empty one stay distinct.
     */
    var images: ArrayList<QiniuUploadResp>? = null
    var owner: OwnerEntity? = null
    var voiceUrl: String? = null
    var extra: String? = null
    var anonymous: Boolean = false
    var explain: String? = null
    var astroDetail: AstroDetailEntity? = null


    fun setSummary(summary: String?) {

    }

    fun setVerified(verified: Boolean) {

    }
}
