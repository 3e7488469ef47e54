/*
 * Keeps a single floating view attached to whichever activity is in the foreground. Builder-style
 * setters configure the layout, params, callbacks and blacklisted activities. install then
 * attaches the view to the given activity and registers for lifecycle events, after which each
 * start attaches and each stop detaches, skipping blacklisted classes. dismiss removes the view
 * and stops listening. The view itself is held by the FloatingViewManager singleton.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import app.floating.FloatingViewManager
import app.floating.MagnetViewListener
import com.talnedor.framework.widget.floatingview.EnFloatingView
import com.talnedor.framework.widget.floatingview.FloatingMagnetView

@SuppressLint("StaticFieldLeak")
object FloatingWindowManager : Application.ActivityLifecycleCallbacks {

    /**
     * Defaults to wrap content anchored bottom-left; a replacement from setLayoutParams applies on
     * the next attach.
     */
    private var layoutParams = createLayoutParams()
    private var layoutId = 0
    private val blackList = mutableListOf<Class<*>>()
    private var autoAttach = true

    private var clickCallback: ((FloatingMagnetView) -> Unit)? = null
    private var moveCallback: ((FloatingMagnetView) -> Unit)? = null

    /**
     * Reads moveCallback on every move, so a handler set later still reaches listeners already
     * installed.
     */
    private class MoveListener : MagnetViewListener {
        override fun onMove(magnetView: FloatingMagnetView) {
            moveCallback?.invoke(magnetView)
        }
    }

    /**
     * Passing null, the default, clears a handler; returns this so setters can be chained.
     */
    fun setCallbacks(
        onClickCallback: ((View) -> Unit)? = null,
        onMoveCallback: ((View) -> Unit)? = null
    ): FloatingWindowManager {
        clickCallback = onClickCallback
        moveCallback = onMoveCallback
        return this
    }

    fun addBlackList(blackList: List<Class<*>>): FloatingWindowManager {
        this.blackList.addAll(blackList)
        return this
    }

    /**
     * Attaches without a blacklist check, then registers so later activity starts and stops move
     * the view.
     */
    fun install(context: Activity) {
        attach(context)
        context.application.registerActivityLifecycleCallbacks(this)
    }

    fun dismiss(context: Activity) {
        FloatingViewManager.getInstance().removeView()
        FloatingViewManager.getInstance().detach(context)
        context.application.unregisterActivityLifecycleCallbacks(this)
    }

    fun setLayoutId(layoutId: Int): FloatingWindowManager {
        this.layoutId = layoutId
        return this
    }

    fun setLayoutParams(layoutParams: FrameLayout.LayoutParams): FloatingWindowManager {
        this.layoutParams = layoutParams
        return this
    }

    override fun onActivityResumed(activity: Activity) {
        isBlack(activity)
    }

    /**
     * Paired with onActivityStarted: the view leaves a stopping activity and joins a starting one,
     * while blacklisted activities neither get nor release it.
     */
    override fun onActivityStopped(activity: Activity) {
        if (isBlack(activity)) {
            return
        }
        FloatingViewManager.getInstance().detach(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        if (isBlack(activity)) {
            return
        }
        attach(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    private fun createLayoutParams(): FrameLayout.LayoutParams {
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.START or Gravity.BOTTOM
        // Left margin 0, top and right kept at their defaults, bottom margin 500 pixels.
        params.setMargins(0, params.topMargin, params.rightMargin, 500)
        return params
    }

    private fun isBlack(context: Activity): Boolean {
        // Matches exact classes only, so a subclass of a blacklisted activity is not matched.
        return blackList.contains(context.javaClass)
    }

    private fun attach(context: Activity) {
        // The floating view is built once, using the layoutId set at that moment; later
        // setLayoutId calls do not replace an existing view, so set it before install.
        if (FloatingViewManager.getInstance().floatingView == null) {
            FloatingViewManager.getInstance().setFloatingView(
                EnFloatingView(
                    context,
                    layoutId
                )
            )
        }
        val manager = FloatingViewManager.getInstance()
        // Layout params, auto-attach and a fresh move listener are applied again on every attach.
        manager.setLayoutParams(layoutParams)
        manager.attach(context)
        manager.setAutoAttach(autoAttach)
        manager.setMagnetViewListener(MoveListener())
    }
}
