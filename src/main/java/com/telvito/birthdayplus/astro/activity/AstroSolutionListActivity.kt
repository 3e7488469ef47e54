/*
 * Shows a white status bar with dark icons and hosts AstroSolutionListFragment in
 * content_container. The back arrow closes the screen without setting a result.
 */
package com.telvito.birthdayplus.astro.activity

import android.os.Bundle
import android.view.View

import com.gyf.immersionbar.ImmersionBar
import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.astro.fragment.AstroSolutionListFragment
import kotlinx.android.synthetic.main.activity_astro_solution_list.*

class AstroSolutionListActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This status-bar setup runs before setContentView, so it is in place when the layout is
        // first inflated.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(com.netease.nim.uikit.R.color.white).statusBarDarkFont(true).navigationBarEnable(false).init()
        setContentView(R.layout.activity_astro_solution_list)
        // The fragment is added only on first creation; when the activity is recreated with
        // saved state, the restored fragment is kept.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content_container, AstroSolutionListFragment.newInstance())
                .commit()
        }

        // Back does nothing except finish; nothing is passed back to the caller.
        ivBack.setOnClickListener {
            onBackClick(it)
        }
    }

    private fun onBackClick(v: View) {
        finish()
    }

}
