/*
 * Holds one snapshot of a voice call's engine state as integer codes and turns each code into a
 * Chinese label for display. Raw fields can be set directly or through alias properties that read
 * and write the same backing fields, so both names always agree. Every label property is
 * recomputed from its field on each read, and codes outside a table fall through to an unknown
 * label instead of failing.
 */
package com.telvito.birthdayplus.entity

import adapter.AdapterItem
import io.agora.rtc.IRtcEngineEventHandler
import java.io.Serializable

class AgoraStatusBean : AdapterItem, Serializable {
    var enabled: Boolean = false
    var downlinkQuality: Int = 0//      * 下行网络质量评估
    var uplinkQuality: Int = 0//      * 上行网络质量评估
    var networkState: Int = 0
    /**
     * 状态码
     */
    var connectionState: Int = 0
    var initState: Int = 0//启动麦克风的状态

    var recordState: Int = 0//录制状态:0表示正常

    /**
     * Starts as a fresh stats object rather than null, so qualityText and callQuality can read its
     * quality before any stats arrive.
     */
    var remoteAudioStats: IRtcEngineEventHandler.RemoteAudioStats =
        IRtcEngineEventHandler.RemoteAudioStats()
    /**
     * Starts at -1, which has its own default-route label; other codes without an entry get the
     * unknown-route label.
     */
    var audioRoute :Int = -1

    // VoiceActivity fills and reads the codes above under the engine callbacks' names: the local
    // audio state and error are the microphone start and record states, tx/rx quality the uplink
    // and downlink quality, audioStats the remote audio stats.
    var connectionReason: Int = 0
    var isMuted: Boolean = false
    var localAudioState: Int
        get() = initState
        set(value) { initState = value }
    var localAudioError: Int
        get() = recordState
        set(value) { recordState = value }
    var txQuality: Int
        get() = uplinkQuality
        set(value) { uplinkQuality = value }
    var rxQuality: Int
        get() = downlinkQuality
        set(value) { downlinkQuality = value }
    var audioStats: IRtcEngineEventHandler.RemoteAudioStats
        get() = remoteAudioStats
        set(value) { remoteAudioStats = value }
    /**
     * Reads qualityText, so it follows whatever object audioStats or remoteAudioStats currently
     * holds.
     */
    val callQuality: String
        get() = qualityText

    // 录制设备状态码
    val recordStateText: String
        get() = when (recordState) {
            0 -> "状态正常"
            1 -> "出错原因不明确"
            2 -> "没有权限启动录制设备"
            3 -> "录制设备已经在使用中"
            4 -> "录制失败，建议你检查录制设备是否正常工作"
            5 -> "编码失败"
            else -> "未知"
        }


    //状态码INITIAL
    val initStateText: String
        get() = when (initState) {
            0 -> "默认初始状态"
            1 -> "录制设备启动成功"
            2 -> "首帧编码成功"
            3 -> "启动失败"
            else -> "未知"
        }

    //连接状态
    val connectionStateText: String
        get() = when (connectionState) {
            0 -> "建立网络连接中"
            1 -> "成功加入频道"
            2 -> "网络连接中断"
            3 -> "网络连接被服务器禁止"
            4 -> "加入频道失败"
            5 -> "离开频道"
            6 -> "不是有效的 App ID"
            7 -> "不是有效的频道名"
            8 -> "生成的 Token 无效"
            9 -> "当前使用的 Token 过期"
            10 -> "此用户被服务器禁止"
            11 -> "由于设置了代理服务器，SDK 尝试重连"
            12 -> "更新 Token 引起网络连接状态改变"
            13 -> "客户端 IP 地址变更"
            14 -> "SDK 和服务器连接保活超时，进入自动重连状态"
            else -> "未知"
        }

    //网络状态
    val networkStateText: String
        get() = when (networkState) {
            1 -> "网络连接断开"
            2 -> "建立网络连接中"
            3 -> "网络已连接"
            4 -> "重新建立网络连接中"
            5 -> "网络连接失败"
            else -> "未知"
        }

    //远端音频质量评估
    val qualityText: String
        get() = when (remoteAudioStats.quality) {
            1 -> "质量极好"
            2 -> "用户主观感觉和极好差不多 ，但码率可能略低于极好"
            3 -> "用户主观感受有瑕疵，但不影响沟通"
            4 -> "勉强能沟通但不顺畅"
            5 -> "网络质量非常差，基本不能沟通"
            6 ->"网络连接已断开，完全无法沟通"
            else -> "质量未知"
        }

    //耳机 、听筒 音频输出路由设置
    val audioRouteText: String
        get() = when (audioRoute) {
            -1 -> "使用默认的音频路由"
            0 -> "使用耳机为语音路由"
            1 -> "使用听筒为语音路由"
            2 -> "使用不带麦的耳机为语音路由"
            3 -> "使用手机的扬声器为语音路由"
            4 -> "使用外接的扬声器为语音路由"
            5 -> "使用蓝牙耳机为语音路由"
            else -> "使用未知的音频路由"
        }

    /**
     * 上行网络质量
     */
    val uplinkQualityText: String
        get() = getQuality(uplinkQuality)


    /**
     * 下行网络质量
     */
    val downlinkQualityText: String
        get() = getQuality(downlinkQuality)


    /**
     * Serves both the uplink and downlink labels despite its parameter name: uplinkQuality 8 gives
     * the probing-in-progress label, while the initial 0 gives the unknown label.
     */
    private fun getQuality(downlinkQuality: Int): String {
        return when (downlinkQuality) {
            1 -> "质量极好"
            2 -> "用户主观感觉和极好差不多 ，但码率可能略低于极好"
            3 -> "用户主观感受有瑕疵，但不影响沟通"
            4 -> "勉强能沟通但不顺畅 "
            5 -> "网络质量非常差，基本不能沟通 "
            6 -> "网络连接已断开，完全无法沟通"
            7 -> "网络质量探测不可用"
            8 -> "网络质量探测中"
            else -> "质量未知"
        }
    }


}
