package com.telvito.birthdayplus.entity

import adapter.AdapterItem

//语音聊天信息
class VoiceInfoBean : AdapterItem {
    /**
     * Whole seconds, whereas FileWrap keeps its duration in milliseconds.
     */
    var duration: Int = 0// 音频秒数
    var title: String = ""//音频标题
    var artist: String = "" //艺术家作者
    var filePath: String = ""//文件路径
    var format: String = "" //文件格式
    var language: String = "" //语言
    var subtitle: String = ""
    var coverUrl: String = "" //封面
}
