/*
 * Shows the astrology chart settings for one chart type and returns the edited settings as JSON to
 * the calling screen. onCreate runs initView, which reads the type and builds four list adapters,
 * then initData, which loads the stored or bundled JSON, parses it and copies its four lists into
 * index-keyed maps, and then bindListeners, which wires clicks to those maps and adapters. The row
 * listeners and the picker dialog in showOptions edit entries in the maps and push the maps back
 * to the matching adapter. saveAndFinish rebuilds the entity's lists from the maps, serializes it
 * with Gson and sets it as the activity result, and both the back icon and the back key call it.
 */
package com.telvito.birthdayplus.astro.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.netease.nim.uikit.support.Language.LanguageUtils
import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.astro.entity.AstroSettingEntity
import com.telvito.birthdayplus.astro.view.pickerView.AstroPickerDialog
import com.telvito.birthdayplus.utils.BirthdayUtils
import com.telvito.birthdayplus.utils.AppPrefs
import com.telvito.birthdayplus.utils.TextResourceReader
import astro.ui.AstroSettingAdapter
import app.parser.AstroSettingParser
import kotlinx.android.synthetic.main.activity_astro_detail_setting.*

class AstroDetailSettingActivity : BaseActivity() {

    // Chart type taken from the "type" intent extra, or 0 if absent. It forms the suffix of the
    // preference keys and selects the title entry.
    private var type: Int = 0
    // Raw settings text that initData parses; saveAndFinish builds its output in a separate local
    // and does not write here.
    private var json = ""

    // Each flag records whether its section is currently expanded, and its click handler flips it.
    // Main and phase start as true, asteroid and point as false.
    private var mainExpanded = true
    private var mainAsteroid = false
    private var mainHouse = false
    private var mainPhase = true

    // The parsed settings; the picker writes ecliptic_system and house_system into it, and
    // saveAndFinish replaces its four lists.
    private var settingEntity: AstroSettingEntity? = null

    // Display labels loaded in initData; the stored system indices index directly into these, so
    // ecliptic_system 2 shows hdSystemName[2].
    private var hdSystemName: Array<String> = arrayOf()
    private var gwSystemName: Array<String> = arrayOf()
    private var admissibilityName: Array<String> = arrayOf()

    // Each map holds one parsed list keyed by its position 0..n-1. The listeners and showOptions
    // edit these maps, and saveAndFinish reads keys 0 until size back in order, so the keys must
    // stay contiguous from 0.
    private var mSettingMapMain = ArrayMap<Int, AstroSettingEntity.PlanetSettings>()
    private var mSettingMapAsteriod = ArrayMap<Int, AstroSettingEntity.PlanetSettings>()
    private var mSettingMapPoint = ArrayMap<Int, AstroSettingEntity.PlanetSettings>()
    private var mSettingMapPhase = ArrayMap<Int, AstroSettingEntity.AspectSettings>()

    // Created in initView; bindListeners uses safe calls on them, so it must run after initView or
    // no listener is attached.
    private var mAdapterMain: AstroSettingAdapter? = null
    private var mAdapterAsteroid: AstroSettingAdapter? = null
    private var mAdapterPoint: AstroSettingAdapter? = null
    private var mAdapterPhase: AstroSettingAdapter? = null
    // Read when the activity is constructed; it prefixes every preference key used here.
    private val userId = MyApplication.getInstance().currentUser.uid



    // Copies each of the entity's four lists into its map by index and hands the map to its
    // adapter. A null list leaves its map unchanged, but the adapter still receives that map.
    private fun fillSettings(set: AstroSettingEntity){

        if(set.main_planet_setting != null){
            // A list of three settings [A, B, C] becomes the entries {0: A, 1: B, 2: C}.
            set.main_planet_setting!!.forEachIndexed { index, planetSettings ->
                mSettingMapMain[index] = planetSettings
            }
        }
        mAdapterMain?.setPlanetSettings(mSettingMapMain)

        if(set.other_planet_setting != null){
            set.other_planet_setting!!.forEachIndexed { index, planetSettings ->
                mSettingMapAsteriod[index] = planetSettings
            }
        }
        mAdapterAsteroid?.setPlanetSettings(mSettingMapAsteriod)

        if(set.imaginary_point_setting != null){
            set.imaginary_point_setting!!.forEachIndexed { index, planetSettings ->
                mSettingMapPoint[index] = planetSettings
            }
        }
        mAdapterPoint?.setPlanetSettings(mSettingMapPoint)

        if(set.aspect_setting != null){
            set.aspect_setting!!.forEachIndexed { index, planetSettings ->
                mSettingMapPhase[index] = planetSettings
            }
        }
        mAdapterPhase?.setAspectSettings(mSettingMapPhase)

    }

    // Vertical list for the asteroid section, built the same way as the other three lists.
    private fun initAsteroidList() {
        val mLinearLayoutManager = LinearLayoutManager(this)
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        listAsteroid.layoutManager = mLinearLayoutManager

        mAdapterAsteroid = AstroSettingAdapter(this)
        listAsteroid.adapter = mAdapterAsteroid
    }

    private fun bindListeners() {
        //绑定事件
        ivBack.setOnClickListener {
            saveAndFinish()
        }

        // Expanded to collapsed: with mainExpanded true, llMain becomes GONE, the arrow takes the
        // first image and the flag becomes false. The next tap reverses all three.
        mainSettingLayout.setOnClickListener {
            llMain.visibility = if (mainExpanded) View.GONE else View.VISIBLE
            if(mainExpanded){
                ivMainArrow.setImageResource(2131231661)
            }else{
                ivMainArrow.setImageResource(2131231674)
            }
            mainExpanded = !mainExpanded
        }
        asteroidSettingLayout.setOnClickListener {
            llAsteroid.visibility = if (mainAsteroid) View.GONE else View.VISIBLE
            if(mainAsteroid){
                ivAsteroidArrow.setImageResource(2131231661)
            }else{
                ivAsteroidArrow.setImageResource(2131231674)
            }
            mainAsteroid = !mainAsteroid
        }

        pointSettingLayout.setOnClickListener {
            llPoint.visibility = if (mainHouse) View.GONE else View.VISIBLE
            if(mainHouse){
                ivPointArrow.setImageResource(2131231661)
            }else{
                ivPointArrow.setImageResource(2131231674)
            }
            mainHouse = !mainHouse
        }

        phaseSettingLayout.setOnClickListener {
            llPhase.visibility = if (mainPhase) View.GONE else View.VISIBLE
            if(mainPhase){
                ivPhaseArrow.setImageResource(2131231661)
            }else{
                ivPhaseArrow.setImageResource(2131231674)
            }
            mainPhase = !mainPhase
        }

        // Code 0 routes the picked index to ecliptic_system; position -1 because this choice is
        // not tied to a row.
        tvHdName.setOnClickListener {
            showOptions(
                hdSystemName,
                0,
                -1,
                tvHdName.text.toString()
            )
        }

        // Code 1 routes the picked index to house_system.
        tvGwName.setOnClickListener {
            showOptions(
                gwSystemName,
                1,
                -1,
                tvGwName.text.toString()
            )
        }

        // A status of View.VISIBLE stores show = 1; any other status stores 0. A position with no
        // map entry is ignored.
        mAdapterMain?.setListener(object : AstroSettingAdapter.OnSettingClickListener {
            override fun onVisibilityClick(position: Int, status: Int) {
                // 修改 map 数据
                val planet = mSettingMapMain[position]
                if (planet != null) {
                    planet.show = if(status == View.VISIBLE) 1 else 0
                    mSettingMapMain[position] = planet

                    // Runs the refresh later through the list's post rather than inside the click
                    // callback.
                    listMain.post{
                        mAdapterMain!!.setPlanetSettings(mSettingMapMain)
                    }
                }
            }

            // Only angleId 1 opens the picker. Code 2 sends the chosen value to the main map at
            // this position.
            override fun onAngleClick(position: Int, angleId: Int, angle: String) {
                if (angleId == 1) {
                    showOptions(admissibilityName, 2, position, angle)
                }
            }
        })

        // Same handling as the main list, applied to the asteroid map, with picker code 3.
        mAdapterAsteroid?.setListener(object : AstroSettingAdapter.OnSettingClickListener {
            override fun onVisibilityClick(position: Int, status: Int) {
                // 修改 map 数据
                val planet = mSettingMapAsteriod[position]
                if (planet != null) {
                    planet.show = if(status == View.VISIBLE) 1 else 0
                    mSettingMapAsteriod[position] = planet

                    listAsteroid.post{
                        mAdapterAsteroid!!.setPlanetSettings(mSettingMapAsteriod)
                    }


                }
            }

            override fun onAngleClick(position: Int, angleId: Int, angle: String) {
                if (angleId == 1) {
                    showOptions(admissibilityName, 3, position, angle)
                }
            }
        })
        // Same handling applied to the point map, with picker code 4.
        mAdapterPoint?.setListener(object : AstroSettingAdapter.OnSettingClickListener {
            override fun onVisibilityClick(position: Int, status: Int) {
                // 修改 map 数据
                val point = mSettingMapPoint[position]
                if (point != null) {
                    point.show = if(status == View.VISIBLE) 1 else 0
                    mSettingMapPoint[position] = point

                    listPoint.post{
                        mAdapterPoint!!.setPlanetSettings(mSettingMapPoint)
                    }
                }
            }

            override fun onAngleClick(position: Int, angleId: Int, angle: String) {
                if (angleId == 1) {
                    showOptions(admissibilityName, 4, position, angle)
                }
            }
        })

        // Same handling for aspects, which use AspectSettings and setAspectSettings, with picker
        // code 5.
        mAdapterPhase?.setListener(object : AstroSettingAdapter.OnSettingClickListener {
            override fun onVisibilityClick(position: Int, status: Int) {
                // 修改 map 数据
                val phase = mSettingMapPhase[position]
                if (phase != null) {
                    phase.show = if(status == View.VISIBLE) 1 else 0
                    mSettingMapPhase[position] = phase

                    listPhase.post{
                        mAdapterPhase!!.setAspectSettings(mSettingMapPhase)
                    }
                }
            }

            override fun onAngleClick(position: Int, angleId: Int, angle: String) {
                if (angleId == 1) {
                    showOptions(admissibilityName, 5, position, angle)
                }
            }
        })
    }

    // Requires type to be set and the adapters to exist, so it runs after initView.
    private fun initData() {
        updateTitle(type)

        hdSystemName = resources.getStringArray(R.array.hdSystem)
        gwSystemName = resources.getStringArray(R.array.gwSystem)
        admissibilityName = resources.getStringArray(R.array.admissibility)

        // The per-user flag chooses between two families of preference keys and their matching
        // bundled default assets.
        if(AppPrefs.isNamedFlagOn("${userId}_isShowModern")){
            // A non-empty stored string for this user and type is used; an empty or missing one
            // falls back to the bundled asset.
            json = if(TextUtils.isEmpty(AppPrefs.getStringByName("${userId}_astro_xd_$type"))) TextResourceReader.readAssetText(this, "astro_modern_settings.json")
            else AppPrefs.getStringByName("${userId}_astro_xd_$type")
        }else{
            json = if(TextUtils.isEmpty(AppPrefs.getStringByName("${userId}_astro_gd_$type"))) TextResourceReader.readAssetText(this, "astro_ancient_settings.json")
            else AppPrefs.getStringByName("${userId}_astro_gd_$type")
        }

        settingEntity = AstroSettingParser.parse(json)

        if (settingEntity != null){
            // The stored indices are used as array indices unchecked, so they must fall within the
            // loaded string arrays.
            tvHdName.text = hdSystemName[settingEntity!!.ecliptic_system]
            tvGwName.text = gwSystemName[settingEntity!!.house_system]
        }


        fillSettings(settingEntity!!)
    }

    // Reads the type before the lists are built, and before initData uses it.
    private fun initView() {
        type = intent.getIntExtra("type", 0)

        initMainList()
        initAsteroidList()

        initPointList()

        initPhaseList()

    }

    private fun initMainList() {
        val mLinearLayoutManager = LinearLayoutManager(this)
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        listMain.layoutManager = mLinearLayoutManager

        mAdapterMain = AstroSettingAdapter(this)
        listMain.adapter = mAdapterMain
    }

    // Vertical list for the aspect section.
    private fun initPhaseList() {
        val mLinearLayoutManager = LinearLayoutManager(this)
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        listPhase.layoutManager = mLinearLayoutManager

        mAdapterPhase = AstroSettingAdapter(this)
        listPhase.adapter = mAdapterPhase
    }

    private fun initPointList() {
        val mLinearLayoutManager = LinearLayoutManager(this)
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        listPoint.layoutManager = mLinearLayoutManager

        mAdapterPoint = AstroSettingAdapter(this)
        listPoint.adapter = mAdapterPoint
    }

    // Converts each map back to a list in key order, so {0: A, 1: B} becomes [A, B]. It then
    // stores the lists on the entity and returns the whole entity as JSON under "json" with
    // RESULT_OK.
    private fun saveAndFinish(){
        val mainSettings = ArrayList<AstroSettingEntity.PlanetSettings>()
        (0 until mSettingMapMain.size).forEach{
            // The !! throws if any key from 0 to size-1 is missing from the map.
            mainSettings.add(mSettingMapMain[it]!!)
        }
        settingEntity?.main_planet_setting = mainSettings

        val asteroidSettings = ArrayList<AstroSettingEntity.PlanetSettings>()
        (0 until mSettingMapAsteriod.size).forEach{
            asteroidSettings.add(mSettingMapAsteriod[it]!!)
        }
        settingEntity?.other_planet_setting = asteroidSettings

        val pointSettings = ArrayList<AstroSettingEntity.PlanetSettings>()
        (0 until mSettingMapPoint.size).forEach{
            pointSettings.add(mSettingMapPoint[it]!!)
        }
        settingEntity?.imaginary_point_setting = pointSettings

        val phaseSettings = ArrayList<AstroSettingEntity.AspectSettings>()
        (0 until mSettingMapPhase.size).forEach{
            phaseSettings.add(mSettingMapPhase[it]!!)
        }
        settingEntity?.aspect_setting = phaseSettings

        // The output also includes the system indices that the picker changed, because the whole
        // entity is serialized.
        val json = Gson().toJson(settingEntity)

        val resultIntent = Intent()
        resultIntent.putExtra("json", json) // 传回设置的 JSON
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    // Scans the bundled type list for the entry whose type string, parsed as an int, equals the
    // given value. The title becomes that name, passed through the language helper, followed by
    // one of two resource strings chosen by the same per-user flag. If nothing matches or the
    // asset is empty, the title is left unchanged.
    private fun updateTitle(it: Int) {
        val list =
            TextResourceReader.readAssetText(this, "astro_type_settings.json")

        if (!list.isNullOrEmpty()) {
            val l = BirthdayUtils.parseAstroTypes(list)
            if (l != null) {
                for (i in l.indices) {
                    val a = l[i]
                    if (it == a.type.toInt()) {
                        tvTitle.text = if(AppPrefs.isNamedFlagOn("${userId}_isShowModern")) "${LanguageUtils.setTxtTranditionalOrNot(a.name)} · ${resources.getString(2131821176)}" else "${LanguageUtils.setTxtTranditionalOrNot(a.name)} · ${resources.getString(2131820837)}"
                        break
                    }
                }
            }
        }
    }

    // The type parameter is a routing code: 0 and 1 set the two systems, and 2 to 5 set the angle
    // of the row at position in the main, asteroid, point or aspect map.
    private fun showOptions(
        options: Array<String>,
        type: Int,
        position: Int,
        current: String
    ) {
        val dialog = AstroPickerDialog(this)//创建弹框
        dialog.show()
        // Selection callback. For the system codes, index is stored and name is shown. For the row
        // codes, name is parsed as a float, so picking "8" stores an angle of 8.0.
        dialog.setOnItemSelectListener { v, index, name ->
            when(type){
                0 -> {
                    tvHdName.text = name
                    settingEntity!!.ecliptic_system = index
                }
                1 -> {
                    tvGwName.text = name
                    settingEntity!!.house_system = index
                }
                2 -> {
                    val planet = mSettingMapMain[position]!!
                    // The admissibility labels must be numeric text, otherwise toFloat throws
                    // NumberFormatException.
                    planet.angle = name!!.toFloat()
                    mSettingMapMain[position] = planet
                    mAdapterMain!!.setPlanetSettings(mSettingMapMain);
                }
                3 ->{
                    val asteroid = mSettingMapAsteriod[position]!!
                    asteroid.angle = name!!.toFloat()
                    mSettingMapAsteriod[position] = asteroid
                    mAdapterAsteroid!!.setPlanetSettings(mSettingMapAsteriod);
                }
                4 ->{
                    val point = mSettingMapPoint[position]!!
                    point.angle = name!!.toFloat()
                    mSettingMapPoint[position] = point
                    mAdapterPoint!!.setPlanetSettings(mSettingMapPoint);
                }
                5 ->{
                    val aspect = mSettingMapPhase[position]!!
                    aspect.angle = name!!.toFloat()
                    mSettingMapPhase[position] = aspect
                    mAdapterPhase!!.setAspectSettings(mSettingMapPhase)
                }
            }

            false
        }
        // The options and the current value are supplied after the dialog is shown and the
        // listener is set.
        dialog.setOptions(options)
        dialog.setCurrentValue(current)
    }

    // The order matters: initView creates the adapters, initData fills them, and bindListeners
    // attaches to them.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this@AstroDetailSettingActivity)
            .fitsSystemWindows(true)
            .statusBarColor(com.netease.nim.uikit.R.color.white)
            .statusBarDarkFont(true)
            .navigationBarEnable(false).init()
        setContentView(R.layout.activity_astro_detail_setting)
        initView()
        initData()
        bindListeners()
    }

    // On the back key, saves and finishes before passing the event to the superclass.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndFinish()
        }

        return super.onKeyDown(keyCode, event)
    }
}
