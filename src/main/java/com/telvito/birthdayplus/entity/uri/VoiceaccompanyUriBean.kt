/*
 * Starts a voice call from a URI. handle stops in silent mode or without a context, then lets
 * AppConfig.checkVoiceCallAndRun decide whether to run launchVoiceCall, whose requestCode argument
 * is ignored. launchVoiceCall first broadcasts an exit-live action if a live session runs. It then
 * reads a JSON payload from the URI's intent query parameter and either opens
 * VoiceCallInfoActivity, or shows a low-volume toast and hands the URI to
 * AppConfig.handleUriWithParams.
 */
package com.telvito.birthdayplus.entity.uri

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.talnedor.framework.utils.CodecUtils
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.moudle.im.VoiceCallInfoActivity
import com.telvito.birthdayplus.utils.AppConfig
import com.telvito.birthdayplus.utils.MusicHelper
import org.json.JSONObject
import java.net.URLDecoder

class VoiceaccompanyUriBean : BaseUriBean() {


    override fun handle() {
        if (MyApplication.getInstance().silentMode) {
            return
        }
        val compatActivity = context ?: return
        AppConfig.checkVoiceCallAndRun(compatActivity) {
            launchVoiceCall(compatActivity, this, it)
        }
    }

    companion object {
        private fun launchVoiceCall(
            context: Context,
            bean: VoiceaccompanyUriBean,
            @Suppress("UNUSED_PARAMETER") requestCode: Int
        ) {
            if (MyApplication.getInstance().liveRunning) {
                val intent = Intent("com.telvito.exitlive")
                context.sendBroadcast(intent)
            }

            // With no uri or no intent parameter, nothing happens beyond the possible broadcast.
            bean.uri?.let { uri ->
                Uri.parse(uri).getQueryParameter("intent")?.let { param ->
                    try {
                        val unescaped = CodecUtils.encodeUrlComponent(param)
                        val decoded = URLDecoder.decode(unescaped, "utf-8")
                        // Missing keys fall back to defaults: show to 1, uid to 0 and r to an
                        // empty string. For {"uid":42} the call screen opens with userId "42" and
                        // an empty r.
                        val show = JSONObject(decoded).optInt("show", 1)
                        val uid = JSONObject(decoded).optInt("uid")
                        val r = JSONObject(decoded).optString("r")
                        if (show == 1) {
                            val intent = Intent(context, VoiceCallInfoActivity::class.java)
                            intent.putExtra("r", r)
                            intent.putExtra("userId", uid.toString() + "")
                            context.startActivity(intent)
                        } else {
                            MusicHelper.instance.showLowVolumeToast(context)
                            AppConfig.handleUriWithParams(
                                bean.requestCode,
                                context,
                                bean.uri,
                                null,
                                null
                            )
                        }
                    } catch (e: Exception) {
                        // A bad payload or a failed launch is only logged, and nothing is shown to
                        // the user.
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
