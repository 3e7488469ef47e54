/*
 * Releases every GSY video player when the RecyclerView row leaving the window is at the layout
 * position that the supplied callback reports as playing.
 */
package com.telvito.birthdayplus.astro.fragment

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.shuyu.gsyvideoplayer.GSYVideoManager

class ChildAttachListener(private val playingPosition: () -> Int) : RecyclerView.OnChildAttachStateChangeListener {
    override fun onChildViewAttachedToWindow(child: View) {

    }

    override fun onChildViewDetachedFromWindow(child: View) {
        if ((child.parent as? RecyclerView)?.getChildLayoutPosition(child) == playingPosition()) {
            GSYVideoManager.releaseAllVideos()
        }
    }
}
