/*
 * Reads optional extras into fields, falling back to defaults when an extra is absent. It then
 * builds AstroParamsFragment from them and adds it to container. The fragment is only created when
 * an AstroEntity arrives, so without one the screen shows just its own layout.
 */
package com.telvito.birthdayplus.astro.activity

import android.os.Bundle
import android.view.View

import com.gyf.immersionbar.ImmersionBar
import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.astro.entity.AstroEntity
import com.telvito.birthdayplus.astro.fragment.AstroParamsFragment
import kotlinx.android.synthetic.main.activity_astrolabe_params.*

class AstrolabeParamsActivity : BaseActivity() {
    // These defaults ("", 0, -1) are what the fragment receives for any extra the caller did not
    // supply.
    private var type = ""
    private var astroType = 0
    private var returnPlanet = -1 // 回归星日期返回项
    private var astroEntity: AstroEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(com.netease.nim.uikit.R.color.white).statusBarDarkFont(true).navigationBarEnable(false).init()
        setContentView(R.layout.activity_astrolabe_params)

        initView()
        setupBackListener()
    }

    private fun setupBackListener() {
        ivBack.setOnClickListener { onBackClick(it) }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun initView() {
        if (intent.hasExtra("type")) {
            // hasExtra guards the read, but an extra stored as null would become the text "null"
            // through toString.
            type = intent.getStringExtra("type").toString()
        }
        if (intent.hasExtra("perfect_id")) {
            intent.getStringExtra("perfect_id")
        }
        if (intent.hasExtra("name")) {
            intent.getStringExtra("name")
        }
        if (intent.hasExtra("astro_type")) {
            astroType = intent.getIntExtra("astro_type", 0)
        }
        if (intent.hasExtra("return_planet")) {
            returnPlanet = intent.getIntExtra("return_planet", -1)
        }
        if (intent.hasExtra("astroEntity")) {
            // The cast is to a nullable type, so a null value leaves astroEntity null. A value of
            // another type throws ClassCastException.
            astroEntity = intent.getSerializableExtra("astroEntity") as AstroEntity?
        }
        val fragment = if (astroEntity != null) {
            AstroParamsFragment.newInstance(type, astroType, returnPlanet, astroEntity!!)
        } else {
            null
        }
        fragment?.let {
            // The findFragmentById check stops a second fragment being added on recreation, when
            // the restored one already fills container.
            if (supportFragmentManager.findFragmentById(R.id.container) == null) supportFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
        }
    }

}
