/*
 * Base application that configures the shared logger at every process start and holds the
 * splash-skip flag that BaseFrameActivity reads and sets.
 */
package com.talnedor.framework.base

import android.app.Application

import logconfig.LogConfig

open class BaseApplication : Application() {
    var mHasSkipSplash: Boolean = false

    override fun onCreate() {
        super.onCreate()
        ArrayList<String>()
        configureLogger()
    }

    fun configureLogger() {
        LogConfig.builder().setShowBorder( false )
            .setStackDepth( 14 )
            .setDebug( false ).build()
    }

    companion object
}
