/*
 * When a live-message animation ends, clears the fragment's joined flag on the UI thread via
 * runOnUiSafe. It then shows the next pending message or, when none is pending, hides the
 * animation layout.
 */
package com.telvito.birthdayplus.fragement

import android.animation.Animator
import android.view.View
import android.widget.RelativeLayout
import com.telvito.birthdayplus.R

class LiveMsgAnimationListener(private val fragment: LiveChannelFragment) : Animator.AnimatorListener {

  override fun onAnimationRepeat(animation: Animator) {}
  override fun onAnimationEnd(animation: Animator) {
    fragment.runOnUiSafe {
      fragment.setJoined(false)
      val pendings = fragment.getPendingMsgs()
      if (!pendings.isNullOrEmpty()) {
        // Removing the head shows each pending message once, in queue order.
        fragment.showLmEntity(pendings.removeFirst())
      } else {
        val lmAnimationLayout = fragment.view?.findViewById<RelativeLayout>(R.id.lm_anim_layout)
        // 隐藏layout
        lmAnimationLayout?.visibility = View.GONE
      }
      return@runOnUiSafe
    }
  }

  override fun onAnimationCancel(animation: Animator) {}
  override fun onAnimationStart(animation: Animator) {}
}
