/*
 * Open base over the NIM uikit P2PMessageActivity. onCreate only delegates, so subclasses keep the
 * parent's behaviour.
 */
package com.telvito.birthdayplus

import android.os.Bundle
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity

open class ImChatBaseActivity : P2PMessageActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
