/*
 * Hosts one VideoListFragment under a black status bar with light icons. onCreate styles the
 * system bars and sets the layout, then initView copies the launching intent's extras into fields
 * before initData hands them to the fragment. Back returns RESULT_OK to the caller.
 */
package com.telvito.birthdayplus.astro.activity

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.astro.fragment.VideoListFragment

class PlayListActivity : AppCompatActivity() {
    private var source: String = ""
    private var postId: String = ""
    private var astroType = -1
    private var planetId = ""
    private var signId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bar = ImmersionBar.with(this)
        bar.fitsSystemWindows(false)
        bar.statusBarColor(R.color.black)
        bar.statusBarDarkFont(false)
        bar.fitsSystemWindows(true)
        bar.init()
        setContentView(R.layout.activity_play_list)

        initView()
        initData()
    }


    private fun initView() {
        // A missing string extra becomes the text "null" through toString on a null String, not an
        // empty string; missing int extras fall back to -1 for astroType and 0 for signId.
        source = intent.getStringExtra("r").toString()
        postId = intent.getStringExtra("post_id").toString()
        astroType = intent.getIntExtra("astro_type", -1)
        planetId = intent.getStringExtra("planet_id").toString()
        signId = intent.getIntExtra("sign_id", 0)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sets OK rather than the default cancelled result before finishing, and super
            // still runs afterwards.
            setResult(Activity.RESULT_OK)
            finish()

        }
        return super.onKeyDown(keyCode, event)
    }

    private fun initData() {
        // The fragment is added only when the container has none (a recreated activity keeps its
        // restored one), and gets the extras read in initView, so initView must run first.
        if (supportFragmentManager.findFragmentById(R.id.fcFramelayout) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fcFramelayout, VideoListFragment.newInstance(postId, astroType, planetId, signId, source)).commit()
        }

    }

    companion object {
        /**
         * Held in the companion, so every instance shares one value that outlives any single
         * activity.
         */
        var lastPlayPosition: Int = 0

    }


}
