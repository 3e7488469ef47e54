/*
 * Holds process-wide mutable state in one singleton: the voice-login result, the chosen RTC name,
 * login flags, the oaid string, and the photo lists shared between screens. Fields are @JvmField
 * so Java reads and writes them directly, while the setter functions add null and empty checks.
 */
package com.netease.nim.uikit.common.constant

import com.talnedor.framework.network.model.result.VoiceLoginResult
import com.netease.nim.uikit.common.media.picker.model.PhotoInfo

object StaticCache {
    @JvmField
    var voiceLoginInfo: VoiceLoginResult? = null
    @JvmField
    var currentRtc: String = "agora"
    @JvmField
    var agoraLoginStatus = false
    @JvmField
    var zegoLoginStatus = false
    @JvmField
    var oaid: String = ""
    /**
     * True only when a login result exists and its rtm equals "zego"; putting the literal first
     * makes a null rtm compare as false.
     */
    fun isZegoRtm(): Boolean = (voiceLoginInfo != null && "zego" == voiceLoginInfo?.rtm)
    @JvmField
    var forbiddenLabel: List<Int>? = null
    @JvmField
    var onceException = false

    @JvmField
    var isEnableGeo = false//定位权限

    @JvmField
    var mPhotos: List<PhotoInfo>? = null

    @JvmField
    var mSelectPhotoList: List<PhotoInfo>? = null//选中的图片

    /**
     * A null or empty argument is ignored, so currentRtc keeps its previous value, which starts as
     * "agora".
     */
    fun setCurrentRtc(currentRtc: String?) {
        if (!currentRtc.isNullOrEmpty()) {
            this.currentRtc = currentRtc
        }
    }

    fun setOaid(oaid: String?) {
        if (!oaid.isNullOrEmpty()) {
            this.oaid = oaid
        }
    }

    /**
     * Passing null clears the stored list, and a non-null list replaces it, so the net effect is
     * plain assignment.
     */
    fun setPhotos(mPhotos: List<PhotoInfo>?) {
        if (this.mPhotos != null) {
            this.mPhotos = null
        }
        if (mPhotos != null) {
            this.mPhotos = mPhotos
        }
    }

    fun setSelectedPhotos(selectPhotos: List<PhotoInfo>?) {
        if (this.mSelectPhotoList != null) {
            this.mSelectPhotoList = null
        }
        if (selectPhotos != null) {
            this.mSelectPhotoList = selectPhotos
        }
    }
}
