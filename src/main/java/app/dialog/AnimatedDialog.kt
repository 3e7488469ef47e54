/*
 * Wraps a platform Dialog so that its content view animates in when shown and animates out before
 * the window is really dismissed. show() calls the base show and then starts the entrance effect
 * chosen by animationType. dismiss() starts the matching exit effect, and that effect's end
 * listener posts the real base dismiss onto the content view's queue. Each exit listener sets the
 * animating flag, so repeated dismiss calls during an exit do nothing. The dismissing flag,
 * cleared on every show, lets dismiss skip the animation, and window size, gravity, type, flags
 * and offset are applied once in onCreate.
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
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import com.blankj.utilcode.util.ScreenUtils
import app.device.Logger

open class AnimatedDialog protected constructor(context: Context) : Dialog(context) {
    /**
     * Optional window overrides read in onCreate; when null, onCreate falls back to bottom gravity
     * and the full screen width, and leaves the window's flags and y offset as they are.
     */
    private var width: Int? = null
    private var gravity: Int? = null
    private var yOffset: Int? = null
    private var windowFlags: Int? = null
    /**
     * Copied into the window's layout type in onCreate; unlike the nullable overrides above, it is
     * always applied.
     */
    private var windowType = 0
    /**
     * Length in milliseconds of every entrance and exit animation set; all six play methods read
     * it.
     */
    private var duration: Long = 0
    /**
     * Chooses the effect pair. ANIMATION_DOWN slides in from below and out downward with a fade,
     * ANIMATION_FADE only fades, and ANIMATION_SCALE scales around the center.
     */
    private var animationType = 0
    /**
     * True only while an exit animation runs, from its start callback to its end callback; dismiss
     * checks it so that a second call cannot start another exit.
     */
    private var animating = false
    /**
     * When true, dismiss closes at once without an exit animation; show resets it to false.
     */
    private var dismissing = false
    /**
     * The view every animation runs on, set by each setContentView overload; while it is null, all
     * play methods do nothing.
     */
    private var contentView: View? = null
    /**
     * Invoked at the end of show, after the entrance animation has been started, not after it
     * finishes.
     */
    private var showListener: OnShowListener? = null

    /**
     * Fades the content from transparent to opaque with deceleration, and fillAfter keeps the
     * final alpha once the set ends. It has no listener, so entrance effects never touch the
     * animating flag.
     */
    private fun playFadeIn() {
        contentView?.let {
            val alphaAnimation = AlphaAnimation(0f, 1f)
            val animationSet = AnimationSet(true)
            animationSet.addAnimation(alphaAnimation)
            animationSet.interpolator = DecelerateInterpolator()
            animationSet.duration = duration
            animationSet.fillAfter = true
            it.startAnimation(animationSet)
        }
    }


    /**
     * Fades the content out and only then closes the window, so the base dismiss runs from the
     * animation's end callback rather than from dismiss().
     */
    private fun playFadeOut() {
        contentView?.let {
            val alphaAnimation = AlphaAnimation(1f, 0f)
            val animationSet = AnimationSet(true)
            animationSet.addAnimation(alphaAnimation)
            animationSet.interpolator = DecelerateInterpolator()
            animationSet.duration = duration
            animationSet.fillAfter = true
            animationSet.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    animating = true
                }

                override fun onAnimationEnd(animation: Animation) {
                    animating = false
                    // The close is posted to the view's queue instead of being run inside
                    // onAnimationEnd, so it happens after the animation callback returns; any
                    // exception there is logged and swallowed.
                    contentView!!.post {
                        try {
                            // super@AnimatedDialog targets Dialog.dismiss and bypasses this
                            // class's override, which would otherwise start another exit
                            // animation.
                            super@AnimatedDialog.dismiss()
                        } catch (e: Exception) {
                            Logger.d("BottomDialog", "dismiss error\n${Log.getStackTraceString(e)}")
                        }
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

            })
            it.startAnimation(animationSet)
        }
    }

    /**
     * Moves the content down by its own height (Y goes from 0 to 1.0 relative to itself) while
     * fading it out. For example, a 400px-tall view ends 400px below its start, and the window is
     * then closed in the same way as playFadeOut.
     */
    private fun playSlideDownOut() {
        contentView?.let {
            val outAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f
            )
            val alphaAnimation = AlphaAnimation(1f, 0f)
            val animationSet = AnimationSet(true)
            animationSet.addAnimation(outAnimation)
            animationSet.addAnimation(alphaAnimation)
            animationSet.interpolator = DecelerateInterpolator()
            animationSet.duration = duration
            animationSet.fillAfter = true
            animationSet.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    animating = true
                }

                override fun onAnimationEnd(animation: Animation) {
                    animating = false
                    contentView!!.post {
                        try {
                            super@AnimatedDialog.dismiss()
                        } catch (e: Exception) {
                            Logger.d("BottomDialog", "dismiss error\n${Log.getStackTraceString(e)}")
                        }
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

            })
            it.startAnimation(animationSet)
        }
    }

    /**
     * Lets callers ask for an immediate close on the next dismiss; show clears it again.
     */
    fun setDismissing(dismissing: Boolean) {
        this.dismissing = dismissing
    }

    /**
     * Mirror of playSlideDownOut: the content starts one own height below its laid-out place and
     * rises into it while fading in.
     */
    private fun playSlideUpIn() {
        contentView?.let {
            val inAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f
            )
            val alphaAnimation = AlphaAnimation(0f, 1f)
            val animationSet = AnimationSet(true)
            animationSet.addAnimation(inAnimation)
            animationSet.addAnimation(alphaAnimation)
            animationSet.interpolator = DecelerateInterpolator()
            animationSet.duration = duration
            animationSet.fillAfter = true
            it.startAnimation(animationSet)
        }
    }

    /**
     * Grows from 30% to full size around the view's center (pivot 0.5, 0.5 relative to itself)
     * while fading in.
     */
    private fun playScaleIn() {
        contentView?.let {
            val scaleAnimation = ScaleAnimation(0.3f, 1f, 0.3f, 1f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            val alphaAnimation = AlphaAnimation(0f, 1f)
            val animationSet = AnimationSet(true)
            animationSet.addAnimation(scaleAnimation)
            animationSet.addAnimation(alphaAnimation)
            animationSet.interpolator = DecelerateInterpolator()
            animationSet.duration = duration
            animationSet.fillAfter = true
            it.startAnimation(animationSet)
        }
    }

    /**
     * Shrinks to zero around the center while fading out, then closes through the posted base
     * dismiss, as the other exit methods do.
     */
    private fun playScaleOut() {
        contentView?.let {
            val scaleAnimation = ScaleAnimation(1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            val alphaAnimation = AlphaAnimation(1f, 0f)
            val animationSet = AnimationSet(true)
            animationSet.addAnimation(scaleAnimation)
            animationSet.addAnimation(alphaAnimation)
            animationSet.interpolator = DecelerateInterpolator()
            animationSet.duration = duration
            animationSet.fillAfter = true
            animationSet.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    animating = true
                }

                override fun onAnimationEnd(animation: Animation) {
                    animating = false
                    contentView!!.post {
                        try {
                            super@AnimatedDialog.dismiss()
                        } catch (e: Exception) {
                            Logger.d("CenterScaleDialog", "dismiss error\n${Log.getStackTraceString(e)}")
                        }
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

            })
            it.startAnimation(animationSet)
        }
    }

    /**
     * Sizes and places the window before it is shown. Height always wraps the content, and the
     * nullable overrides fall back to bottom gravity and the width from ScreenUtils. Clearing the
     * decor view's padding lets the content reach the window edges, so a full-width dialog spans
     * the screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window!!
        window.decorView.setPadding(0, 0, 0, 0)
        val params = window.attributes
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = gravity ?: Gravity.BOTTOM
        params.width = width ?: ScreenUtils.getScreenWidth()
        params.type = windowType
        // This assignment replaces the window's flags as a whole rather than adding bits to them.
        if (windowFlags != null) params.flags = windowFlags!!
        if (yOffset != null) params.y = yOffset!!
        window.attributes = params
        setCanceledOnTouchOutside(true)
    }

    override fun setContentView(layoutResID: Int) {
        // Inflating with no parent returns the layout's root view itself, which the animations
        // need; without a parent, the root's layout_ attributes from XML are not applied.
        contentView = LayoutInflater.from(context).inflate(layoutResID, null)
        super.setContentView(contentView!!)
    }

    /**
     * The base show runs first so that the content is attached before its entrance animation
     * starts; dismissing is then cleared so that a later dismiss animates again.
     */
    override fun show() {
        super.show()
        dismissing = false
        when (animationType) {
            ANIMATION_DOWN -> playSlideUpIn()
            ANIMATION_FADE -> playFadeIn()
            ANIMATION_SCALE -> playScaleIn()
        }
        showListener?.onShow()
    }

    /**
     * Both view overloads record the view before passing it to the base dialog, so the animations
     * target the same view the dialog shows.
     */
    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        contentView = view
        super.setContentView(view, params)
    }

    override fun setContentView(view: View) {
        contentView = view
        super.setContentView(view)
    }

    // closes at once when requested, otherwise the exit animation closes the dialog when it ends
    override fun dismiss() {
        if (dismissing)
            super.dismiss()
        else if (!animating) {
            when (animationType) {
                ANIMATION_DOWN -> playSlideDownOut()
                ANIMATION_FADE -> playFadeOut()
                ANIMATION_SCALE -> playScaleOut()
            }
        }
    }

    /**
     * Callback fired from show once the window is up and its entrance animation has begun.
     */
    interface OnShowListener {
        fun onShow()
    }

    /**
     * Values for animationType; for any other value, show plays no entrance effect.
     */
    companion object {
        const val ANIMATION_DOWN = 0
        const val ANIMATION_FADE = 1
        const val ANIMATION_SCALE = 2
    }
}
