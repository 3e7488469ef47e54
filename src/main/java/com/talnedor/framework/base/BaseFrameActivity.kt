/*
 * Abstract base activity that sets up each screen in a fixed order in onCreate. That order is an
 * orientation workaround on API 26, a restart through the splash activity when the process comes
 * back from saved state, ARouter injection, EventBus registration, the optional layout,
 * orientation, navigation bar colour and finally the subclass's initData. Teardown goes through
 * destroyData, and the isCallDestroyData flag keeps it to one run whether it is reached from
 * onPause while finishing or from onDestroy. Subclasses adjust behaviour by overriding open
 * members such as getLayoutResId, orientationIsPortrait, initData and isDispatchTouchEvent. Touch
 * dispatch hides the soft keyboard when a press lands outside the focused EditText, and helpers
 * cover loading, a custom toast, swipe-back and status bar colouring.
 */
package com.talnedor.framework.base

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.database.ContentObserver
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.view.ActionMode
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import app.dialog.AnimatedDialog
import app.rxutil.RxSchedulers
import app.ui.LoadingDialog

import com.alibaba.android.arouter.launcher.ARouter
import com.telvito.birthdayplus.R
import com.talnedor.framework.utils.NavBarUtils
import statusbar.StatusBarUtils
import com.talnedor.framework.utils.SystemBarUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.r0adkll.slidr.Slidr
import com.r0adkll.slidr.model.SlidrConfig
import com.r0adkll.slidr.model.SlidrInterface
import com.r0adkll.slidr.model.SlidrPosition

import app.device.Logger

import io.reactivex.rxjava3.core.Observable as TimerObservable

import java.util.concurrent.TimeUnit

import org.simple.eventbus.EventBus

abstract class BaseFrameActivity : AppCompatActivity() {

    /**
     * Created on first access, so the isShowing check in destroyData builds the dialog even if
     * nothing used it before.
     */
    protected val mLoadingDialog: LoadingDialog by lazy { LoadingDialog( this ) }

    protected var mHideStatusBar: Boolean = false

    var mHandlerThread: HandlerThread? = null

    var mHandler: Handler? = null

    /**
     * When true, initStatusBar returns at once and leaves both the status and navigation bars as
     * they are.
     */
    protected open var isContentToStatusBar = false

    @LayoutRes
    protected open fun getLayoutResId(): Int = 0

    /**
     * Reused across showToast calls, so a new message cancels the one still showing instead of
     * stacking behind it.
     */
    var mToast: Toast? = null

    /**
     * Set by destroyData; onPause and onDestroy check it so the teardown runs only once per
     * instance.
     */
    var isCallDestroyData: Boolean = false

    /**
     * Dialogs put here are dismissed by destroyData, and after teardown this field reads null.
     */
    var dialogMaps: MutableMap<String, Dialog>? = null

    var dontShowInviteTopDialog: Boolean = false

    var dontShowInvitedTopDialog: Boolean = false

    var dontShowChatFloatView: Boolean = false

    /**
     * Handle returned by Slidr.attach; null until addSlideFun is called.
     */
    var mSlidrInterface: SlidrInterface? = null

    /**
     * When true, a successful initStatusBar also paints the navigation bar in the resolved status
     * bar colour.
     */
    var navColorSampeStatus = true

    /**
     * Each call attaches Slidr again and replaces mSlidrInterface with the new handle. enable goes
     * to the builder's edge option and direction to position.
     */
    open fun addSlideFun(
        enable: Boolean = false,
        direction: SlidrPosition = SlidrPosition.LEFT
    ) {
        mSlidrInterface = Slidr.attach(
            this,
            SlidrConfig.Builder()
                .primaryColor( ContextCompat.getColor( this, R.color.colorPrimary ) )
                .secondaryColor( ContextCompat.getColor( this, R.color.white_80 ) )
                .position( direction )
                .edge( enable )
                .build()
        )
    }

    /**
     * Filled only at the end of onCreate from setIsListenerCapture, so it still reads false while
     * initData runs.
     */
    var isListenerCapture = false

    /**
     * When false, dispatchTouchEvent hands every event straight to the framework and skips the
     * keyboard-hiding logic.
     */
    protected open var isDispatchTouchEvent = true

    var isSilentFinish = false

    /**
     * Uses reflection to reach Activity's private mActivityInfo and reset its screenOrientation to
     * unspecified, so no fixed orientation is enforced. If the field cannot be reached, it prints
     * the stack trace and returns false.
     */
    private fun fixOrientation(): Boolean {
        try {
            val field = Activity::class.java.getDeclaredField( "mActivityInfo" )
            field.isAccessible = true
            val activityInfo = field.get( this ) as ActivityInfo
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Reads the internal Window styleable array by reflection, obtains this activity's window
     * attributes with it, and asks the hidden static ActivityInfo.isTranslucentOrFloating whether
     * the theme is translucent or floating. Any reflection failure leaves the result false.
     */
    private fun isTranslucentOrFloating(): Boolean {
        var result = false
        try {
            val styleableClass = Class.forName( "com.android.internal.R\$styleable" )
            val windowStyleable = styleableClass.getField( "Window" )
            val windowAttrs = windowStyleable.get( null )
            val ta = this.obtainStyledAttributes( windowAttrs as IntArray )
            val m = ActivityInfo::class.java.getMethod(
                "isTranslucentOrFloating",
                TypedArray::class.java
            )
            m.isAccessible = true
            // A null or non-Boolean return counts as false.
            result = (m.invoke( null, ta ) as? Boolean) == true
            ta.recycle()
            m.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * null leaves orientation alone; true or false makes onCreate call setScreenOrientation with
     * that value.
     */
    open val orientationIsPortrait: Boolean?
        get() = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android 8.0 (API 26) throws when a translucent or floating activity has a fixed
        // orientation, so the orientation is cleared before super.onCreate runs.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            fixOrientation()
        }
        super.onCreate( savedInstanceState )
        // An application that is not a BaseApplication skips the restart below entirely.
        val baseAppli: BaseApplication? = application as? BaseApplication
        // 从保存状态恢复且尚未跳过启动页时，关闭现有页面并重新打开启动页
        if (savedInstanceState != null && baseAppli != null && !( baseAppli.mHasSkipSplash )) {
            // Set before anything is finished, so activities recreated later in this process no
            // longer take this path.
            baseAppli.mHasSkipSplash = true
            Logger.log( "mHasSkipSplash skip1" )
            // Every open activity, this one included, is finished, yet onCreate carries on below,
            // so injection, registration and initData still run for this instance.
            ActivityUtils.finishAllActivities()
            // After a 200 ms timer on the schedulers from RxSchedulers, the splash activity is
            // started by class name in a new, cleared task.
            RxSchedulers.applySchedulers( TimerObservable.timer( 200, TimeUnit.MILLISECONDS ) )
                    .subscribe(
                        { aLong ->
                            Logger.log( "mHasSkipSplash skip2" )
                            val intent = Intent()
                            intent.component = ComponentName(
                                packageName,
                                "com.telvito.birthdayplus.SplashActivity"
                            )
                            intent.flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity( intent )
                        }
                    )

        }

        ARouter.getInstance().inject( this )
        // Paired with unregister in destroyData; a subclass overriding destroyData must call super
        // or this registration stays.
        EventBus.getDefault().register( this )

        // A getLayoutResId() of 0 or less skips setContentView, leaving subclasses free to set their
        // own content.
        if (getLayoutResId() > 0) {
            setContentView( getLayoutResId() )
        }

        val portrait = orientationIsPortrait

        if (portrait != null) {
            setScreenOrientation( portrait )
        }

        // Called with defaults, so the navigation bar gets the fixed colour -0x1 here unless a
        // subclass overrides setSelfNavColor.
        setSelfNavColor()

        // Runs after setContentView, so subclasses can look up views of their layout here.
        initData( savedInstanceState )

        isListenerCapture = setIsListenerCapture()
    }

    /**
     * Override to return true; the value is copied into isListenerCapture once, at the end of
     * onCreate.
     */
    open fun setIsListenerCapture(): Boolean = false

    override
    fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState( savedInstanceState )
    }

    override
    fun onDestroy() {
        super.onDestroy()
        // Skipped when onPause already tore down this finishing activity.
        if (!isCallDestroyData) {
            destroyData()
        }
    }

    /**
     * Order matters here. The flag is set first so onPause and onDestroy will not run this again.
     * dialogMaps is nulled before the dismiss loop, so any dismiss callback that reads dialogMaps
     * sees null rather than the map being iterated.
     */
    open fun destroyData() {
        isCallDestroyData = true
        EventBus.getDefault().unregister( this )
        if (mLoadingDialog.isShowing) {
            mLoadingDialog.dismiss()
        }

        val listDialog = dialogMaps?.values

        dialogMaps = null

        listDialog?.forEach {
            // AnimatedDialog gets setDismissing(true) before dismiss; any other dialog is
            // dismissed directly.
            if (it is AnimatedDialog) {
                it.setDismissing( true )
                it.dismiss()
            } else {
                it.dismiss()
            }
        }
    }

    override
    fun onPause() {
        super.onPause()
        // isResume tracks the resumed state: false from onPause, true from onResume.
        isResume = false
        // A finishing activity is already torn down here, so EventBus and dialogs are released
        // before the later onDestroy.
        if (isFinishing) {
            if (!isCallDestroyData) {
                destroyData()
            }
        }
    }

    override
    fun onResume() {
        super.onResume()
        isResume = true
    }

    /**
     * Switches to setDarkMode or setLightMode according to isDarkTheme. If that succeeds, the bar
     * gets statusColor, or a theme default when it is null; if it fails, applyFallback is used.
     */
    protected open fun initStatusBar() {
        if (isContentToStatusBar) {
            return
        }
        // Comparing with true treats a null result as not translucent.
        if (SystemBarUtils.isTranslucent( this ) == true) {
            return
        }
        val isBightColor = if (isDarkTheme) StatusBarUtils.instance.setDarkMode(
            this
        ) else StatusBarUtils.instance.setLightMode( this )
        if (isBightColor) {
            // statusColor is a colour resource id, not a colour value, since it is resolved
            // through ContextCompat.getColor.
            val statusColor = this.statusColor ?: if (isDarkTheme) R.color.black_0D0D0D else R.color.white
            val color = ContextCompat.getColor( this, statusColor )
            StatusBarUtils.instance.setColor( this, color, 0 )
            if (navColorSampeStatus) {
                setSelfNavColor( color )
            }
        } else {
            StatusBarUtils.instance.applyFallback( this )
        }
    }

    fun setScreenOrientation(isPortrait: Boolean = true) {
        // Nothing is requested on API 26, so orientationIsPortrait has no effect there.
        if (Build.VERSION.SDK_INT != 26) {
            requestedOrientation = if (isPortrait) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    /**
     * A navIsHidden of true hides the navigation bar and ignores navColor. Otherwise navColor, or
     * -0x1 when null, is applied as a colour int on Lollipop and above. navIsHidden must be
     * non-null.
     */
    protected open fun setSelfNavColor(navColor : Int? = null, navIsHidden : Boolean? = false) {
        if (navIsHidden!!) {
            NavBarUtils.hide( this )
        } else {
            if (navColor != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    BarUtils.setNavBarColor( this, navColor )
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    BarUtils.setNavBarColor( this, -0x1 )
                }
            }
        }
    }

    protected open fun navBarIsHidden(lightColor: Boolean) {
        NavBarUtils.hide( this )
    }

    /**
     * 状态栏颜色，为空时按主题使用默认颜色
     */
    var statusColor: Int? = null

    /**
     * 浅色模式可用时将状态栏设为白色
     */
    protected fun setTranslucentForStatusBar() {
        // Unlike initStatusBar, it ignores isContentToStatusBar, isDarkTheme, statusColor and the
        // navigation bar, and always uses the white resource.
        if (SystemBarUtils.isTranslucent( this ) == true) {
            return
        }
        val isBightColor = StatusBarUtils.instance.setLightMode( this )
        if (isBightColor) {
            val color = ContextCompat.getColor( this, R.color.white )
            StatusBarUtils.instance.setColor( this, color, 0 )
        } else {
            StatusBarUtils.instance.applyFallback( this )
        }
    }

    var isInit = true

    //设置是否是深色状态栏 深色样式
    var isDarkTheme = true

    var isResume = false

    /**
     * 作用：从Intent中或者savedInstanceState中获取所需数据
     *
     * @param savedInstanceState 显示该Activity前保存并且未被销毁掉的Bundle
     */
    protected open fun initData(savedInstanceState: Bundle?) {

    }

    /**
     * 显示loading
     */
    fun showLoading() {
        mLoadingDialog.show()
    }

    /**
     * 隐藏loading
     */
    fun dismissLoading() {
        mLoadingDialog.dismiss()
    }

    var changePageName: String? = null

    var rightIn = true
    var downIn = false
    var alphaIn = false

    var mExternalObserver: ContentObserver? = null
    var mInternalObserver: ContentObserver? = null

    /**
     * Inflates a fresh dialog_with_img view on every call and sets only its text. Any exception is
     * printed and swallowed, so a failed toast never reaches the caller.
     */
    fun showToast(context: Context, isSuc: Boolean, message: String) {
        try {
            val inflater = LayoutInflater.from( context )
            @SuppressLint("InflateParams")
            val view = inflater.inflate( R.layout.dialog_with_img, null )
            val iv = view.findViewById<View>( R.id.ivDialogTip ) as ImageView
            val tv = view.findViewById<View>( R.id.tvDialogTip ) as TextView
            tv.text = message
            if (mToast != null) {
                mToast?.cancel()
                mToast?.view = view
            } else {
                // Gravity and duration are set only when the toast is first created and are kept
                // for later calls.
                mToast = Toast( context )
                mToast?.setGravity( Gravity.CENTER, 0, 0 )
                mToast?.duration = Toast.LENGTH_SHORT
                mToast?.view = view
            }
            // Handler() binds to the calling thread's Looper, so this must be called from a thread
            // that has one, such as the main thread.
            Handler().post { mToast?.show() }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override
    /**
     * Only ACTION_DOWN is checked for keyboard hiding, and it then takes the normal super path.
     * Every other action goes to the window first and falls back to onTouchEvent, as
     * Activity.dispatchTouchEvent does for those actions.
     */
    fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (!isDispatchTouchEvent) {
            return super.dispatchTouchEvent( ev )
        }
        try {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                // 获得当前得到焦点的View
                val v = currentFocus
                if (isShouldHideInput( v, ev )) {
                    // 隐藏输入法
                    v?.let {
                        hideSoftInout( it )
                    }
                }
                return super.dispatchTouchEvent( ev )
            }
            // 必不可少，否则所有的组件都不会有TouchEvent了
            return if (window.superDispatchTouchEvent( ev )) {
                true
            } else {
                onTouchEvent( ev )
            }
        } catch (e: Exception) {
            // Printed and then rethrown, so exceptions are not swallowed here.
            e.printStackTrace()
            throw e
        }

        return super.dispatchTouchEvent( ev )
    }

    /**
     * Null is ignored. Long clicks are consumed and selection is switched off. The callback below
     * stops the selection action mode from starting, so no copy or paste menu appears.
     */
    fun disableCopyAndPaste(et: EditText?) {
        if (et == null) {
            return
        }
        try {
            et.setOnLongClickListener { true }
            et.isLongClickable = false
            et.setTextIsSelectable( false )
            et.customSelectionActionModeCallback = NoOpActionModeCallback()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    open val internalObserver: ContentObserver?
        get() = null

    open val externalObserver: ContentObserver?
        get() = null


    /**
     * onCreateActionMode returning false cancels the action mode before it is shown.
     */
    private class NoOpActionModeCallback internal constructor() : ActionMode.Callback {

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode) {

        }
    }

    /**
     * Hides the keyboard for the activity as a whole through KeyboardUtils rather than for the
     * passed view.
     */
    open fun hideSoftInout(view: View) {
        KeyboardUtils.hideSoftInput( this )
    }

    /**
     * 描述：是否需要隐藏输入法的处理逻辑，比如点击空白隐藏输入法
     */
    open fun isShouldHideInput(view: View?, event: MotionEvent): Boolean {
        // Returns true only when the focused view is an EditText and the press falls outside its
        // window bounds; edges count as outside. Example: an EditText at left 100, top 300, 400
        // wide and 80 high spans x 100 to 500 and y 300 to 380. A press at (50, 350) returns true,
        // while one at (200, 350) returns false.
        if (view != null && view is EditText) {
            val l = intArrayOf( 0, 0 )
            view.getLocationInWindow( l )
            val left = l[0]
            val top = l[1]
            val bottom = top + view.height
            val right = left + view.width
            var isInfoEdit = event.x > left && event.x < right
                && event.y > top && event.y < bottom

            isInfoEdit = if (isInfoEdit) {
                return false
            } else {
                true
            }
            return isInfoEdit
        }
        return false
    }

    fun silentFinish() {
        // Set before finish(), so code reading it during the finishing lifecycle sees true.
        isSilentFinish = true
        finish()
    }
}
