/*
 * Lets the user edit chart-display settings for one chart type and hands the edited settings back
 * to the caller as JSON. onCreate runs initialize, loadSettings and bindListeners in that order,
 * so the four list adapters exist before the parsed settings reach them and before their callbacks
 * are attached. Settings come from a per-user stored string for the current modern or classic
 * mode, or else from a bundled asset. Row toggles and picker choices change the shared entries in
 * the position-keyed maps and settingEntity. saveAndFinish rebuilds the lists from the maps,
 * serializes the entity with Gson and sets it as the activity result.
 */
package com.telvito.birthdayplus.astro.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.parser.AstroSettingParser
import com.telvito.birthdayplus.astro.adapter.AstroSettingAdapter
import com.telvito.birthdayplus.astro.bean.AstroSettingEntity
import com.telvito.birthdayplus.astro.view.pickview.PickerDialog
import com.telvito.birthdayplus.utils.AppUtils
import com.telvito.birthdayplus.utils.AssetFileReader
import app.flags.PermissionUtils

class AstroDetailSettingActivity : BaseActivity() {
    /**
     * Chart type from the "type" intent extra, defaulting to 0 when the extra is absent; it
     * selects the title entry and ends every stored-settings key.
     */
    private var astroType = 0

    private var settingJson = ""
    /**
     * Expanded flags for the four collapsible sections. A tap hides a section when its flag is
     * true and shows it when false, so each starting value must agree with how the layout first
     * shows that section.
     */
    private var mainExpanded = true
    private var asteroidExpanded = false
    private var pointExpanded = false
    private var phaseExpanded = true

    private var settingEntity: AstroSettingEntity? = null
    private var mainAdapter: AstroSettingAdapter? = null
    private var asteroidAdapter: AstroSettingAdapter? = null
    private var pointAdapter: AstroSettingAdapter? = null
    private var phaseAdapter: AstroSettingAdapter? = null

    // list position -> setting entry, one map per section
    private val mainPlanetSettings = ArrayMap<Int, AstroSettingEntity.PlanetSettings>()
    private val otherPlanetSettings = ArrayMap<Int, AstroSettingEntity.PlanetSettings>()
    private val imaginaryPointSettings = ArrayMap<Int, AstroSettingEntity.PlanetSettings>()
    private val aspectSettings = ArrayMap<Int, AstroSettingEntity.AspectSettings>()
    /**
     * Display names for the ecliptic and house systems. The entity stores plain indexes into these
     * arrays, and the picker writes the picked position back as that index.
     */
    private var hdSystemNames = arrayOf<String>()
    private var gwSystemNames = arrayOf<String>()

    /**
     * Choices offered by the orb picker in every section; the picked text is later parsed as a
     * float.
     */
    private var admissibilityNames = arrayOf<String>()
    /**
     * Read once, when the activity object is built; it prefixes every preference key used here, so
     * each account keeps its own settings.
     */
    private var userId = MyApplication.getInstance().account.uid

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_astro_detail_setting)

        initialize()
        loadSettings()
        bindListeners()
    }

    private fun initialize() {

        astroType = this.intent.getIntExtra("type", 0)

        setupMainList()
        setupAsteroidList()
        setupPointList()
        setupPhaseList()
    }

    /**
     * Scans the bundled type list for the entry whose type, converted to Int, equals the given
     * type, and titles the screen with its name, a middle dot and the modern or classic label.
     * When the asset text is empty, the parse returns null or no entry matches, the title is left
     * as the layout set it.
     */
    private fun updateTitle(type: Int) {
        val json = AssetFileReader.readAsset(this, "astro_type_settings.json")
        if (!TextUtils.isEmpty(json)) {
            val entityList = AppUtils.parseAstroTypes(json)
            if (entityList != null) {
                val size = entityList.size
                for (index in 0 until size) {
                    val entity = entityList[index]
                    if (type == entity.type.toInt()) {
                        findViewById<TextView>(R.id.tvTitle).text =
                            entity.name + " · " + if (PermissionUtils.getBoolean("${userId}_isShowModern")) (resources.getString(
                                R.string.modern_mode_setting
                            )) else (resources.getString(R.string.classic_mode_settings))
                        break
                    }
                }
            }
        }
    }


    /**
     * Each section list gets its own vertical LinearLayoutManager and AstroSettingAdapter. The
     * adapters are kept in fields because loadSettings fills them and bindListeners attaches
     * callbacks to them afterwards.
     */
    private fun setupMainList() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        this.findViewById<RecyclerView>(R.id.listMain).layoutManager = layoutManager
        mainAdapter = AstroSettingAdapter(this)
        this.findViewById<RecyclerView>(R.id.listMain).adapter = mainAdapter
    }

    private fun setupAsteroidList() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        this.findViewById<RecyclerView>(R.id.listAsteroid).layoutManager = layoutManager
        asteroidAdapter = AstroSettingAdapter(this)
        this.findViewById<RecyclerView>(R.id.listAsteroid).adapter = asteroidAdapter
    }

    private fun setupPointList() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        this.findViewById<RecyclerView>(R.id.listPoint).layoutManager = layoutManager
        pointAdapter = AstroSettingAdapter(this)
        this.findViewById<RecyclerView>(R.id.listPoint).adapter = pointAdapter
    }

    private fun setupPhaseList() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        this.findViewById<RecyclerView>(R.id.listPhase).layoutManager = layoutManager
        phaseAdapter = AstroSettingAdapter(this)
        this.findViewById<RecyclerView>(R.id.listPhase).adapter = phaseAdapter

    }

    /**
     * Loads the title, the picker name arrays and the settings JSON, then fills the adapters. The
     * name arrays must be read before the entity's system indexes are turned into label text
     * below.
     */
    private fun loadSettings() {
        updateTitle(astroType)


        hdSystemNames = resources.getStringArray(R.array.hdSystem)
        gwSystemNames = resources.getStringArray(R.array.gwSystem)
        admissibilityNames = resources.getStringArray(R.array.admissibility)


        // saved per-user settings first, bundled defaults otherwise
        settingJson =


            if (PermissionUtils.getBoolean("${userId}_isShowModern")) {
                // Keys combine the user id, the mode and the chart type. For user id 42 and type
                // 3, the modern key is 42_astro_xd_3 and the classic key is 42_astro_gd_3, so each
                // mode keeps a separate copy.
                if (TextUtils.isEmpty(PermissionUtils.getString("${userId}_astro_xd_$astroType"))) {
                    AssetFileReader.readAsset(this, "astro_modern_settings.json")
                } else {
                    PermissionUtils.getString("${userId}_astro_xd_$astroType")
                }
            } else {
                if (TextUtils.isEmpty(PermissionUtils.getString("${userId}_astro_gd_$astroType"))) {
                    AssetFileReader.readAsset(this, "astro_ancient_settings.json")
                } else {
                    PermissionUtils.getString("${userId}_astro_gd_$astroType")
                }
            }




        // From here on settingEntity must be non-null: the labels below are set only for a
        // non-null result, but applySettings receives it through !! with no such check.
        settingEntity = AstroSettingParser.parse(settingJson)
        if (settingEntity != null) {
            // ecliptic_system and house_system are used directly as array indexes, so they must
            // lie within the hdSystem and gwSystem string arrays.
            findViewById<TextView>(R.id.tvHdName).text =
                settingEntity?.let { hdSystemNames[it.ecliptic_system] }
            findViewById<TextView>(R.id.tvGwName).text =
                settingEntity?.let { gwSystemNames[it.house_system] }
        }
        applySettings(settingEntity!!)
    }


    /**
     * Copies each of the four lists into its map under keys 0 to size-1 and passes the map to the
     * matching adapter. A null list leaves its map empty, and the adapter still receives that map.
     * saveAndFinish relies on these contiguous keys when it walks the maps back into lists.
     */
    private fun applySettings(settingEntity: AstroSettingEntity) {

        val mainPlanetArray = settingEntity.main_planet_setting
        if (mainPlanetArray != null) {
            for (index in 0 until mainPlanetArray.size) {
                mainPlanetSettings.put(index, mainPlanetArray[index])
            }

        }
        mainAdapter?.setPlanetSettings(mainPlanetSettings)

        val otherPlanetArray = settingEntity.other_planet_setting
        if (otherPlanetArray != null) {
            for (index in 0 until otherPlanetArray.size) {
                otherPlanetSettings.put(index, otherPlanetArray[index])
            }

        }
        asteroidAdapter?.setPlanetSettings(otherPlanetSettings)


        val pointArray = settingEntity.imaginary_point_setting
        if (pointArray != null) {
            for (index in 0 until pointArray.size) {
                imaginaryPointSettings.put(index, pointArray[index])
            }

        }
        pointAdapter?.setPlanetSettings(imaginaryPointSettings)

        val phaseArray = settingEntity.aspect_setting
        if (phaseArray != null) {
            for (index in 0 until phaseArray.size) {
                aspectSettings.put(index, phaseArray[index])
            }

        }
        phaseAdapter?.setAspectSettings(aspectSettings)

    }


    /**
     * Wires the back arrow, the four section headers, the two system labels and each adapter's row
     * callbacks. This runs after loadSettings, so the adapters it uses are already filled.
     */
    private fun bindListeners() {
        this.findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            saveAndFinish()
        }
        this.findViewById<RelativeLayout>(R.id.mainSettingLayout).setOnClickListener {
            // Visibility is chosen from the flag before the flag flips. With mainExpanded true,
            // the first tap sets GONE and shows the down arrow, and then the flag becomes false.
            this.findViewById<LinearLayout>(R.id.llMain).visibility =
                if (mainExpanded) View.GONE else View.VISIBLE
            if (mainExpanded) {
                this.findViewById<ImageView>(R.id.ivMainArrow).setImageResource(R.drawable.icon_astro_down)
            } else {
                this.findViewById<ImageView>(R.id.ivMainArrow).setImageResource(R.drawable.icon_astro_up)
            }
            mainExpanded = !mainExpanded
        }

        this.findViewById<RelativeLayout>(R.id.asteroidSettingLayout).setOnClickListener {
            this.findViewById<LinearLayout>(R.id.llAsteroid).visibility =
                if (asteroidExpanded) View.GONE else View.VISIBLE
            if (asteroidExpanded) {
                this.findViewById<ImageView>(R.id.ivAsteroidArrow).setImageResource(R.drawable.icon_astro_down)
            } else {
                this.findViewById<ImageView>(R.id.ivAsteroidArrow).setImageResource(R.drawable.icon_astro_up)
            }
            asteroidExpanded = !asteroidExpanded
        }
        this.findViewById<RelativeLayout>(R.id.pointSettingLayout).setOnClickListener {
            this.findViewById<LinearLayout>(R.id.llPoint).visibility =
                if (pointExpanded) View.GONE else View.VISIBLE
            if (pointExpanded) {
                this.findViewById<ImageView>(R.id.ivPointArrow).setImageResource(R.drawable.icon_astro_down)
            } else {
                this.findViewById<ImageView>(R.id.ivPointArrow).setImageResource(R.drawable.icon_astro_up)
            }
            pointExpanded = !pointExpanded
        }
        this.findViewById<RelativeLayout>(R.id.phaseSettingLayout).setOnClickListener {
            this.findViewById<LinearLayout>(R.id.llPhase).visibility =
                if (phaseExpanded) View.GONE else View.VISIBLE
            if (phaseExpanded) {
                this.findViewById<ImageView>(R.id.ivPhaseArrow).setImageResource(R.drawable.icon_astro_down)
            } else {
                this.findViewById<ImageView>(R.id.ivPhaseArrow).setImageResource(R.drawable.icon_astro_up)
            }
            phaseExpanded = !phaseExpanded
        }




        // Index -1 is passed because the system pickers address no row. The current label text is
        // passed so the dialog can preselect it.
        this.findViewById<TextView>(R.id.tvHdName).setOnClickListener {
            val hdName = findViewById<TextView>(R.id.tvHdName)
            showPicker(hdSystemNames, 0, -1, hdName.text.toString())
        }


        this.findViewById<TextView>(R.id.tvGwName).setOnClickListener {

            val gwName = findViewById<TextView>(R.id.tvGwName)
            showPicker(gwSystemNames, 1, -1, gwName.text.toString())
        }

        mainAdapter?.setOnItemActionListener(object : AstroSettingAdapter.ItemActionListener {
            override fun onShowChanged(index: Int, state: Int) {
                mainPlanetSettings[index]?.let {
                    // The stored show value inverts the reported state: state 0 stores 1, and any
                    // other state stores 0. The entry is changed in place, so putting it back
                    // under the same key leaves the map's keys unchanged.
                    it.show = if (state == 0) 1 else 0
                    mainPlanetSettings.put(index, it)
                    // The adapter refresh is posted to the list's message queue. It therefore runs
                    // after this callback returns, not while the adapter is still dispatching it.
                    this@AstroDetailSettingActivity.findViewById<RecyclerView>(R.id.listMain).post {

                        mainAdapter!!.setPlanetSettings(mainPlanetSettings)

                    }
                }
            }


            override fun onClick(index: Int, mode: Int, angle: String) {
                if (mode == 1) {
                    // Only mode 1 opens the orb picker. Picker type 2 sends the result to
                    // mainPlanetSettings at this row index, and the sections below use types 3, 4
                    // and 5 the same way.
                    showPicker(admissibilityNames, 2, index, angle)
                }

            }


        })
        asteroidAdapter?.setOnItemActionListener(object : AstroSettingAdapter.ItemActionListener {
            override fun onShowChanged(index: Int, state: Int) {
                otherPlanetSettings[index]?.let {
                    it.show = if (state == 0) 1 else 0
                    otherPlanetSettings.put(index, it)
                    this@AstroDetailSettingActivity.findViewById<RecyclerView>(R.id.listAsteroid)
                        .post {

                            asteroidAdapter!!.setPlanetSettings(otherPlanetSettings)

                        }
                }
            }


            override fun onClick(index: Int, mode: Int, angle: String) {

                if (mode == 1) {
                    showPicker(admissibilityNames, 3, index, angle)
                }


            }


        })
        pointAdapter?.setOnItemActionListener(object : AstroSettingAdapter.ItemActionListener {
            override fun onShowChanged(index: Int, state: Int) {
                imaginaryPointSettings[index]?.let {
                    it.show = if (state == 0) 1 else 0
                    imaginaryPointSettings.put(index, it)
                    this@AstroDetailSettingActivity.findViewById<RecyclerView>(R.id.listPoint)
                        .post {

                            pointAdapter!!.setPlanetSettings(imaginaryPointSettings)

                        }
                }
            }


            override fun onClick(index: Int, mode: Int, angle: String) {


                if (mode == 1) {
                    showPicker(admissibilityNames, 4, index, angle)
                }

            }


        })
        phaseAdapter?.setOnItemActionListener(object : AstroSettingAdapter.ItemActionListener {
            override fun onShowChanged(index: Int, state: Int) {
                aspectSettings[index]?.let {
                    it.show = if (state == 0) 1 else 0
                    aspectSettings.put(index, it)
                    this@AstroDetailSettingActivity.findViewById<RecyclerView>(R.id.listPhase).post {

                        phaseAdapter!!.setAspectSettings(aspectSettings)
                    }
                }
            }


            override fun onClick(index: Int, mode: Int, angle: String) {


                if (mode == 1) {
                    showPicker(admissibilityNames, 5, index, angle)
                }

            }


        })

    }

    /**
     * Rebuilds the four lists from the maps, stores them on settingEntity, and returns the Gson
     * JSON under the "json" extra with RESULT_OK before finishing. Nothing is written to
     * preferences here.
     */
    private fun saveAndFinish() {

        val mainList = arrayListOf<AstroSettingEntity.PlanetSettings>()
        val otherList = arrayListOf<AstroSettingEntity.PlanetSettings>()
        val imaginaryList = arrayListOf<AstroSettingEntity.PlanetSettings>()
        val aspectList = arrayListOf<AstroSettingEntity.AspectSettings>()
        // Walking keys 0 to size-1 restores the original list order. A missing key would make !!
        // throw, but applySettings and the callbacks only ever put entries under keys 0 to size-1.
        for (index in 0 until mainPlanetSettings.size) {
            mainList.add(mainPlanetSettings[index]!!)
        }
        settingEntity?.main_planet_setting = mainList

        for (index in 0 until otherPlanetSettings.size) {
            otherList.add(otherPlanetSettings[index]!!)
        }
        settingEntity?.other_planet_setting = otherList
        for (index in 0 until imaginaryPointSettings.size) {
            imaginaryList.add(imaginaryPointSettings[index]!!)
        }
        settingEntity?.imaginary_point_setting = imaginaryList
        for (index in 0 until aspectSettings.size) {
            aspectList.add(aspectSettings[index]!!)
        }
        settingEntity?.aspect_setting = aspectList

        val json1 = Gson().toJson(settingEntity)

        val data = Intent()
        data.putExtra("json", json1)
        setResult(Activity.RESULT_OK, data)
        finish()
    }


    /**
     * The back key first sets the result through saveAndFinish, and the event still goes on to the
     * default handling afterwards.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndFinish()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Opens the dialog, installs the listener, then loads the choices and preselects the entry
     * equal to angle. type decides what a pick updates: 0 and 1 change a system label and its
     * index, and 2 to 5 change the orb of row index in one section's map, then refresh that
     * section's adapter.
     */
    private fun showPicker(array: Array<String>, type: Int, index: Int, angle: String) {
        val dialog = PickerDialog(this)
        dialog.show()
        dialog.setOnPickedListener(object : PickerDialog.OnPickedListener {
            override fun onPicked(view: View?, position: Int, content: String?): Boolean {

                when (type) {
                    0 -> {// ecliptic system
                        findViewById<TextView>(R.id.tvHdName).text = content
                        // position is stored as the index that loadSettings uses into
                        // hdSystemNames, so the dialog's positions must follow the order of the
                        // array given to setData.
                        settingEntity!!.ecliptic_system = position
                    }
                    1 -> {// house system
                        findViewById<TextView>(R.id.tvGwName).text = content
                        settingEntity!!.house_system = position
                    }
                    2 -> {// main planet orb
                        // toFloat throws NumberFormatException if the picked text is not numeric,
                        // so the admissibility array must hold plain numbers. This refresh runs
                        // directly rather than being posted.
                        mainPlanetSettings[index]!!.angle = content!!.toFloat()
                        mainAdapter!!.setPlanetSettings(mainPlanetSettings)
                    }
                    3 -> {// asteroid orb
                        otherPlanetSettings[index]!!.angle = content!!.toFloat()
                        asteroidAdapter!!.setPlanetSettings(otherPlanetSettings)
                    }
                    4 -> {// imaginary point orb
                        imaginaryPointSettings[index]!!.angle = content!!.toFloat()
                        pointAdapter!!.setPlanetSettings(imaginaryPointSettings)
                    }
                    5 -> {// aspect orb
                        aspectSettings[index]!!.angle = content!!.toFloat()
                        phaseAdapter!!.setAspectSettings(aspectSettings)
                    }


                }
                return false
            }
        })
        dialog.setData(array)
        dialog.setSelectedValue(angle)
    }
}
