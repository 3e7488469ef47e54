package com.netease.nim.uikit.business.session.attachment

/**
 * Every field has a default, so an instance can be built with no arguments.
 */
data class AttachmentInfo(
    var src: String = "",
    var uri: String = "",
    var width: Int = 0,
    var height: Int = 0
)
