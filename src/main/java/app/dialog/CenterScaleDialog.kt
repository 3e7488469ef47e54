/*
 * Shows a dialog pinned to the bottom center whose content view animates in on show() and animates
 * out before the window actually closes. Every setContentView overload records the view in
 * contentView, because the animation helpers need that view. show() calls the superclass first,
 * then starts the entry animation chosen by animationType (0 scale plus fade, 1 fade only) and
 * notifies showListener. dismiss() starts the matching exit animation instead of closing. That
 * animation's listener later calls the superclass dismiss, and the animating flag turns repeated
 * dismiss calls into no-ops while it runs.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation

import com.blankj.utilcode.util.ScreenUtils

import com.tallano.location.toolkit.utils.LogUtil

/**
 * animationType picks the animation pair: 0 scales and fades, 1 only fades, and it is fixed for
 * the dialog's lifetime.
 */
open class CenterScaleDialog(context: Context, theme: Int, private val animationType: Int = 0) : Dialog(context, theme) {

    /**
     * Null until a setContentView overload runs; while null, every animation helper returns at
     * once without starting anything.
     */
    private var contentView: View? = null

    /**
     * Set in the exit animation's start callback and cleared in its end callback; dismiss() checks
     * it.
     */
    private var animating = false
    private var showListener: OnShowListener? = null
    /**
     * When true, dismiss() closes through the superclass with no animation; show() sets it back to
     * false on every show.
     */
    private var directDismiss = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing the decor padding lets the content reach the window's edges.
        window!!.decorView.setPadding(0, 0, 0, 0)
        val attributes = window!!.attributes
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        val heightPixels = ScreenUtils.getScreenWidth()
        val widthPixels = ScreenUtils.getScreenHeight()
        // The width takes the smaller of the two values, e.g. 2340 and 1080 give 1080, so the
        // result is the same whichever value is larger.
        if (heightPixels < widthPixels) {
            attributes.width = heightPixels
        } else {
            attributes.width = widthPixels
        }
        window!!.attributes = attributes
        setCanceledOnTouchOutside(true)
    }

    override fun setContentView(view: View) {
        contentView = view
        super.setContentView(view)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        contentView = view
        super.setContentView(view, params)
    }

    override fun setContentView(layoutResID: Int) {
        // Inflated with no parent, then kept in contentView before being passed to the View
        // overload of the superclass.
        val view = LayoutInflater.from(context).inflate(layoutResID, null)
        contentView = view
        super.setContentView(view)
    }

    override fun show() {
        // The superclass show() runs first so the window exists before the content view starts
        // animating.
        super.show()
        directDismiss = false
        when (animationType) {
            0 -> startScaleIn()
            1 -> startFadeIn()
        }

        showListener?.onShow()
    }

    private fun startScaleIn() {
        val view = contentView ?: return
        // Grows from half to full size around the view's own center (pivots 0.5 relative to
        // itself) while fading in over 200 ms.
        val scaleAnim = ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        val alphaAnim = AlphaAnimation(0f, 1f)
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(scaleAnim)
        animationSet.addAnimation(alphaAnim)
        animationSet.interpolator = DecelerateInterpolator()
        animationSet.duration = 200
        // fillAfter keeps the view at its final scale and alpha after the set ends.
        animationSet.fillAfter = true
        view.startAnimation(animationSet)
    }

    private fun startFadeIn() {
        val view = contentView ?: return
        val alphaAnim = AlphaAnimation(0f, 1f)
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(alphaAnim)
        animationSet.interpolator = DecelerateInterpolator()
        animationSet.duration = 200
        animationSet.fillAfter = true
        view.startAnimation(animationSet)
    }

    private fun startScaleOut() {
        val view = contentView ?: return
        // Shrinks to zero around the center while fading out; fillAfter keeps the content hidden
        // until the window closes.
        val scaleAnim = ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        val alphaAnim = AlphaAnimation(1f, 0f)
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(scaleAnim)
        animationSet.addAnimation(alphaAnim)
        animationSet.interpolator = DecelerateInterpolator()
        animationSet.duration = 200
        animationSet.fillAfter = true
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                animating = true
            }

            override fun onAnimationEnd(animation: Animation) {
                animating = false
                // The close is posted to the view's queue so it runs after this callback returns;
                // the superclass dismiss skips this class's animated override, and any exception
                // is logged, not thrown.
                contentView!!.post {
                    try {
                        super@CenterScaleDialog.dismiss()
                    } catch (e: Exception) {
                        LogUtil.d("CenterScaleDialog", "dismiss error\n${Log.getStackTraceString(e)}")
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        view.startAnimation(animationSet)
    }

    private fun startFadeOut() {
        val view = contentView ?: return
        val alphaAnim = AlphaAnimation(1f, 0f)
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(alphaAnim)
        animationSet.interpolator = DecelerateInterpolator()
        animationSet.duration = 200
        animationSet.fillAfter = true
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                animating = true
            }

            override fun onAnimationEnd(animation: Animation) {
                animating = false
                // Same posted close as the scale exit, used when animationType is 1.
                contentView!!.post {
                    try {
                        super@CenterScaleDialog.dismiss()
                    } catch (e: Exception) {
                        LogUtil.d("CenterScaleDialog", "dismiss error\n${Log.getStackTraceString(e)}")
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        view.startAnimation(animationSet)
    }

    /**
     * A dismiss call arriving during the exit animation returns early, so only the first call
     * schedules the real close.
     */
    override fun dismiss() {
        // Ignore dismiss requests while the exit animation is running
        if (animating) {
            return
        }
        if (directDismiss) {
            super.dismiss()
            return
        }

        when (animationType) {
            0 -> startScaleOut()
            1 -> startFadeOut()
        }
    }

    /**
     * A fun interface, so a lambda can serve as the listener; show() calls it right after starting
     * the entry animation.
     */
    fun interface OnShowListener {
        fun onShow()
    }

    companion object
}
