/*
 * Wraps the BirthdayApi calls for one voice call's server-side signalling: preparing a channel,
 * querying whether it is connected, reporting a failure, leaving it, and fetching the peer's
 * profile. Each call turns its ApiCallback outcome into a plain lambda that gets a status code or
 * a message, with -1 or a fixed fallback text on failure. leaveVoiceChannel and showEndedToast
 * share MyApplication's voiceActive flag, so the end sound plays only once per active call.
 * endVoiceSession uploads the channel log on its first call only.
 */
package com.telvito.birthdayplus.rtcwithrtm

import android.content.Context
import android.util.Log
import callback.ApiCallback
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.QiniuUploadResp
import com.telvito.birthdayplus.entity.ProfileEntity
import com.telvito.birthdayplus.entity.VoiceConnectedEntity
import com.telvito.birthdayplus.entity.VoicePrepareEntity
import com.telvito.birthdayplus.utils.BirthdayUtils
import com.telvito.birthdayplus.utils.SoundPlayer

class CallSignalManager(service: VoiceService) : VoiceManagerBase(service) {

    /**
     * Set by the first endVoiceSession call and never cleared in this class (reset is empty), so
     * the log upload runs at most once per manager instance.
     */
    private var inProgress = false
    /**
     * Becomes true only when loadPeerFlag receives a non-null profile whose isOfficial is true; an
     * exception leaves the previous value unchanged.
     */
    var ready = false

    /**
     * On success, action gets the server's own status and entity. On exception it gets -1 and a
     * fresh entity whose prompt holds the exception message, which is null when e is null.
     */
    fun prepareVoice(channel: String?, uid: String, status: String, action: (Int, VoicePrepareEntity) -> Unit) {
        BirthdayApi.connectVoiceChat(channel, uid, status, object : ApiCallback<VoicePrepareEntity?> {
            override fun onPreExecute() {

            }

            override fun onException(e: BirthdayPlusException?) {
                val pe = VoicePrepareEntity()
                pe.prompt = e?.message
                action.invoke(-1, pe)
            }

            override fun onComplete(status: Int, resp: VoicePrepareEntity?) {
                // A null response invokes no callback at all.
                if (resp != null) {
                    action.invoke(resp.status, resp)
                }
            }
        })
    }


    /**
     * action gets resp.type and resp.name. A null response or null type yields -1, so resp == null
     * gives (-1, null). An exception gives -1 with the exception message in place of a name.
     */
    fun queryChannel(channelName: String, action: (Int, String?) -> Unit) {
        BirthdayApi.getVoiceConnected(channelName, object : ApiCallback<VoiceConnectedEntity?> {
            override fun onPreExecute() {
            }

            override fun onException(e: BirthdayPlusException?) {
                action.invoke(-1, e?.message)
            }

            override fun onComplete(status: Int, resp: VoiceConnectedEntity?) {
                Log.i("VoiceService", "connected：${resp?.type}")
                action.invoke(resp?.type ?: -1, resp?.name)
            }
        })
    }

    /**
     * invoke always receives a non-null string: the server's name, the exception message, or the
     * fixed fallback text. Unlike leaveVoiceChannel, this path neither plays a sound nor touches
     * voiceActive.
     */
    fun reportChannelError(channelName: String, type: Int, errorCode: String, invoke: (String) -> Unit) {
        BirthdayApi.reportUnconnectedWithError(channelName, type, errorCode, object : ApiCallback<VoiceConnectedEntity?> {
            override fun onPreExecute() {
            }

            override fun onException(e: BirthdayPlusException?) {
                invoke.invoke(e?.message ?: "挂断完成")
            }

            override fun onComplete(status: Int, resp: VoiceConnectedEntity?) {
                invoke.invoke(resp?.name?:"挂断完成")
            }
        })
    }

    /**
     * Both outcomes call showEndedToast before clearing voiceActive. This order is required,
     * because the sound plays only while the flag is still true. Once it is cleared, a repeated
     * leave is silent.
     */
    fun leaveVoiceChannel(channelName: String, type: Int, errorCode: String, invoke: (String) -> Unit) {
        BirthdayApi.disconnectChatWithError(channelName, type, errorCode,object : ApiCallback<VoiceConnectedEntity?> {
            override fun onPreExecute() {
            }

            override fun onException(e: BirthdayPlusException?) {
                showEndedToast()
                MyApplication.getInstance().voiceActive = false
                e?.printStackTrace()
                invoke.invoke(e?.message ?: "挂断完成")
            }

            override fun onComplete(status: Int, resp: VoiceConnectedEntity?) {
                showEndedToast()
                MyApplication.getInstance().voiceActive = false
                invoke.invoke(resp?.name?:"挂断完成")
            }
        })
    }

    fun loadPeerFlag(r: String, hisUid: String) {
        BirthdayApi.fetchForumProfileByRef(r, hisUid, object : ApiCallback<ProfileEntity?> {
            override fun onPreExecute() {

            }

            override fun onException(e: BirthdayPlusException?) {
            }

            override fun onComplete(status: Int, resp: ProfileEntity?) {
                ready = resp != null && resp.isOfficial
            }
        })
    }

    /**
     * Plays the call-finish sound only while voiceActive is set; otherwise it does nothing.
     */
    private fun showEndedToast() {
        if (MyApplication.getInstance().voiceActive) {
            SoundPlayer.play(MyApplication.getInstance().applicationContext, R.raw.call_finish_tip)
        }
    }


    override fun reset() {

    }

    /**
     * On the first call, it uploads the log for channelName and runs endAction once the upload
     * completes or fails. Any later call runs endAction at once, without uploading.
     */
    fun endVoiceSession(tis: Context, channelName: String, endAction: () -> Unit) {
        if (inProgress) {
            endAction.invoke()
            return
        }
        inProgress = true
        BirthdayUtils.uploadLogWithTimeout(tis, channelName, object : ApiCallback<QiniuUploadResp?> {
            override fun onPreExecute() {
            }

            override fun onException(e: BirthdayPlusException?) {
                endAction.invoke()
            }

            override fun onComplete(status: Int, resp: QiniuUploadResp?) {
                endAction.invoke()
            }
        })
    }


}
