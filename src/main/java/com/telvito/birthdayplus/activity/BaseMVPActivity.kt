/*
 * A base activity that owns one optional presenter. The presenter is created before the base
 * onCreate runs and recreated on state restore if it is missing. It is released in destroyData,
 * which runs from onPause once the activity is finishing, or otherwise from onDestroy.
 */
package com.telvito.birthdayplus.activity

import android.os.Bundle
import com.talnedor.framework.base.BaseFrameActivity
import mvp.BasePresenter

/**
 * MVP 基类
 */
abstract class BaseMVPActivity<P : BasePresenter?> : BaseFrameActivity() {
    private var presenter: P? = null

    /**
     * 创建 presenter
     */
    protected abstract fun createPresenter(): P?

    /**
     * 获取presenter
     */
    protected fun getPresenter(): P? {
        return presenter
    }

    override fun destroyData() {
        super.destroyData()
        // The null check lets subclasses return no presenter, and it makes a second call do
        // nothing.
        if (presenter != null) {
            presenter!!.onDestroy()
            presenter = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = createPresenter()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!isCallDestroyData) {
            destroyData()
        }
    }

    override fun onPause() {
        super.onPause()
        // Releasing the presenter here frees it as soon as finishing is known, rather than waiting
        // for onDestroy.
        if (isFinishing && !isCallDestroyData) {
            destroyData()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (presenter == null) {
            presenter = createPresenter()
        }
    }
}
