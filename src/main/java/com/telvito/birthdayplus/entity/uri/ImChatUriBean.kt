/*
 * Opens IMChatActivity for an imchat URI. handle reads orderId, contactId and postId from the JSON
 * that AppConfig.parseIntentParam derives from the URI, plus the plain query parameter r. It puts
 * them into the intent together with a new DefaultP2PSessionCustomization.
 */
package com.telvito.birthdayplus.entity.uri

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.netease.nim.uikit.impl.customization.DefaultP2PSessionCustomization
import com.telvito.birthdayplus.IMChatActivity
import com.telvito.birthdayplus.utils.AppConfig

class ImChatUriBean : BaseUriBean() {

    override fun handle() {
        context?.let { it ->
            val json = AppConfig.parseIntentParam(Uri.parse(this.uri))
            val r = Uri.parse(this.uri)?.getQueryParameter("r")
            var orderId = ""
            var account = ""
            var postId = ""
            // With no JSON, all three extras go out as empty strings; optString also yields an
            // empty string for a missing key.
            if (json != null) {
                orderId = json.optString("orderId")
                account = json.optString("contactId")
                postId = json.optString("postId")
            }
            val intent = Intent()
            intent.setClass(this.context!!,  IMChatActivity::class.java)
            intent.putExtra("orderId", orderId)
            intent.putExtra("account", account)
            intent.putExtra("postId", postId)
            if (r != null) intent.putExtra("r", r)
            val model: DefaultP2PSessionCustomization = DefaultP2PSessionCustomization()
            intent.putExtra("customization", model)
            // An existing IMChatActivity in the task is reused, and every activity above it is
            // cleared.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
            if (requestCode >= 0) {
                //带回调
                val compatActivity = it
                if (compatActivity is Activity) {
                    compatActivity.startActivityForResult(intent, requestCode)
                } else {
                    // A non-Activity context cannot receive a result. This plain assignment
                    // replaces the single-top and clear-top flags with NEW_TASK alone.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    it.startActivity(intent)
                }
            } else {
                // Here NEW_TASK is added, so the earlier flags are kept.
                if (it !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.startActivity(intent)
            }
        }
    }
}
