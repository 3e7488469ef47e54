/*
 * Mutable data holder of two strings plus an integer width and height, all empty or zero by
 * default.
 */
package com.netease.nim.uikit.business.session.attachment

data class AttachmentInfo(
    @JvmField var src: String = "",
    @JvmField var uri: String = "",
    @JvmField var width: Int = 0,
    @JvmField var height: Int = 0
)
