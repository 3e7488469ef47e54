/*
 * Base fragment that holds a presenter for its lifetime and reports visibility changes to
 * subclasses. The presenter is created in onCreate, recreated in onViewStateRestored if it is
 * null, and released in onDestroy. Subclasses supply the root view through createView and set up
 * the UI in initView, which runs after the optional EventBus registration in onViewCreated;
 * onDestroyView undoes that registration. onResume, onPause, onHiddenChanged and onDestroyView
 * each update visible and pass it to onVisibilityChanged.
 */
package com.telvito.birthdayplus.fragement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import presenter.BasePresenter
import app.ui.LoadingDialog
import org.simple.eventbus.EventBus

abstract class BaseMVPFragment<P : BasePresenter?> : BaseFragment() {
    /**
     * 为 true 时只按 hidden 状态判断是否可见
     */
    private var useHiddenCheck = false

    /** 当前是否可见 */
    private var visible = false

    /** 加载状态弹窗 */
    private val loadingDialog:LoadingDialog by lazy { LoadingDialog(context) }

    /** 获取可见状态 */
    protected open fun isVisibleToUser(): Boolean = if (useHiddenCheck) !isHidden else userVisibleHint && !isHidden

    /** MVP 模式里面的控制器 */
    protected var presenter: P? = null
        /**
         * Only this base class assigns it; subclasses read it.
         */
        private set

    /** 用于注册 [org.simple.eventbus.EventBus] */
    protected open fun isEventBusEnabled() = false

    /** 可见状态变化时回调 */
    open fun onVisibilityChanged(visibility: Boolean) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate, so it is already set when later lifecycle callbacks run.
        presenter = createPresenter()
        super.onCreate(savedInstanceState)
    }

    /** 创建控制器 */
    protected abstract fun createPresenter(): P

    /** 初始化 UI，监听等一些初始化工作 */
    protected abstract fun initView()

    protected abstract fun createView(inflater: LayoutInflater?, container: ViewGroup?): View?

    private var rootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        rootView = createView(inflater, container)
        return rootView
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // An existing presenter is kept; a new one is created only when the field is null.
        if (presenter == null) {
            presenter = createPresenter()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers before initView so subscribers are active during initialization;
        // isEventBusEnabled must return the same value in onDestroyView for the matching
        // unregister.
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this)
        }
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (presenter != null) {
            presenter!!.onDestroy()
            presenter = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A destroyed view always counts as not visible.
        visible = false
        onVisibilityChanged(visible)
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this)
        }
        rootView = null
    }

    override fun onPause() {
        super.onPause()
        visible = false
        onVisibilityChanged(visible)
    }

    override fun onResume() {
        super.onResume()
        // With useHiddenCheck true only the hidden state counts; otherwise userVisibleHint must
        // also be true.
        visible = isVisibleToUser()
        onVisibilityChanged(visible)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only the hidden flag is used here, whatever useHiddenCheck or userVisibleHint say.
        visible = !hidden
        onVisibilityChanged(visible)
    }

}
