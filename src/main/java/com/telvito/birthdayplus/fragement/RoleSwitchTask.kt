/*
 * TimerTask that, when fired, shows a failed-to-switch-roles message unless the fragment is the
 * anchor.
 */
package com.telvito.birthdayplus.fragement

import com.telvito.birthdayplus.R
import java.util.TimerTask

class RoleSwitchTask(private val fragment: LiveChannelFragment) : TimerTask() {

    override fun run() {
        fragment.takeIf { !it.isAnchor() }?.let { frag ->
            frag.showMessage(frag.getString(R.string.failed_to_switch_roles))
        }
    }
}
