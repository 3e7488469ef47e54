/*
 * Forwards analytics events to the Umeng MobclickAgent SDK and holds a set of fixed event key
 * strings. trackEvent chooses the plain call or the object-parameter call depending on whether a
 * parameter map was passed, and trackEventWithValue sends a single string value.
 */
package com.telvito.birthdayplus.utils

import android.content.Context
import com.umeng.analytics.MobclickAgent

object AnalyticsTracker {
    fun trackEvent(
        context: Context?,
        eventKey: String,
        params: Map<String, Any>? = null
    ) {
        // With no map the bare onEvent overload is used; an empty but non-null map still goes
        // through onEventObject.
        if (params == null) {
            MobclickAgent.onEvent(context, eventKey)
        } else {
            MobclickAgent.onEventObject(context, eventKey, params as Map<String, Any?>)
        }
    }

    fun trackEventWithValue(context: Context?, eventKey: String, value: String) {
        MobclickAgent.onEvent(context, eventKey, value)
    }

    /**
     * Each public key getter returns a private constant that starts with "first_".
     * continueChargeKey is a plain value with no prefix.
     */
    object EventKeys {
        private val firstListenAnswerKey = "first_listenAnswer"
        private val firstChatMoreKey = "first_chatMore"
        private val firstAvatarKey = "first_avatar"
        private val firstClickLiveKey = "first_clickLive"
        private val firstShowFloatKey = "first_showFloat"
        private val firstClickFloatKey = "first_clickFloat"
        private val firstHaveSplashKey = "first_haveSplash"
        val continueChargeKey: String = "continueCharge"

        val listenAnswerKey: String
            get() = firstListenAnswerKey

        val chatMoreKey: String
            get() = firstChatMoreKey

        val avatarKey: String
            get() = firstAvatarKey

        val clickLiveKey: String
            get() = firstClickLiveKey

        val showFloatKey: String
            get() = firstShowFloatKey

        val clickFloatKey: String
            get() = firstClickFloatKey

        val haveSplashKey: String
            get() = firstHaveSplashKey
    }
}
