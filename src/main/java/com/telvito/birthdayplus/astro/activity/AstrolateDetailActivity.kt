/*
 * Shows an astrology chart for one person's saved information, and lets the user switch chart
 * types, step or pick the chart time, and change display settings. Chart types come from
 * BirthdayApi.getAstroTypes and become tabs in buildTabs. Selecting a tab runs applyAstroType,
 * then loadSettings and requestAstroData, and showAstroEntity draws the response on astroView next
 * to an interpretation or push-detail fragment. The person (infoEntity), the chosen type
 * (selectedType), the settings JSON and the time in tvTime are shared state that every request
 * reads, so each change to one is followed by a new request. Other screens are opened for results
 * with request codes 1 to 5, and onActivityResult writes their answers back into this state.
 */
package com.telvito.birthdayplus.astro.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.netease.nim.uikit.support.Language.LanguageUtils
import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.astro.api.AstroResp
import com.telvito.birthdayplus.astro.api.AstroTypeResp
import com.telvito.birthdayplus.astro.entity.AstroEntity
import com.telvito.birthdayplus.astro.entity.AstroRequestData
import com.telvito.birthdayplus.astro.entity.AstroSettingEntity
import com.telvito.birthdayplus.astro.entity.InformationListEntity
import com.telvito.birthdayplus.astro.fragment.AstroPushDetailFragment
import com.telvito.birthdayplus.astro.fragment.AstroUnscrambleFragment
import com.telvito.birthdayplus.astro.view.pickerView.DatePickerDialog
import com.telvito.birthdayplus.utils.AppPrefs
import com.telvito.birthdayplus.utils.BirthdayUtils
import com.telvito.birthdayplus.utils.TextResourceReader

import astro.ui.AstroTypeAdapter

import app.parser.AstroSettingParser

import callback.ApiCallback

import kotlinx.android.synthetic.main.activity_astrolate_detail.*

import org.jetbrains.anko.startActivityForResult

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class AstrolateDetailActivity : BaseActivity() {
    /**
     * Empty when the screen is opened normally; non-empty selects the push flow, which changes the
     * type query, the preselected tab, the kept time and the fragment shown.
     */
    private var pushType: String = ""
    /**
     * Position of the selected tab; -1 until a tab has been selected, and setupTypeList then
     * highlights index 1.
     */
    private var tabIndex: Int = -1
    private var astroTypeList: ArrayList<AstroTypeResp.AstroType> = ArrayList()
    /**
     * Receives only the types whose count is non-zero, and buildTabs then makes it the list that
     * tab positions index into.
     */
    private var filteredTypeList: ArrayList<AstroTypeResp.AstroType> = ArrayList()
    private var arrowUp: Boolean = false
    private var typePopup: PopupWindow? = null
    /**
     * Type id of the last applied type, passed to the parameters screen.
     */
    private var astroType: Int = 0
    private lateinit var typeAdapter: AstroTypeAdapter
    private var selectedType: AstroTypeResp.AstroType? = null
    /**
     * Sent with each chart request and passed on to child screens; initView may prefix it with the
     * caller's "r" extra.
     */
    private var requestTag = "astrolate_info"
    /**
     * Chart time text. It is kept from the intent in the push flow and otherwise set to the
     * current moment once a person is known.
     */
    private var lastTime: String = ""
    private var detailOpen: Boolean = false
    private var infoEntity: InformationListEntity? = null
    private val userId = MyApplication.getInstance().currentUser.uid
    private var settingJson: String = ""
    private var settingEntity: AstroSettingEntity? = null
    private var astroEntity: AstroEntity? = null
    private var unscrambleFragment: AstroUnscrambleFragment? = null
    private var pushFragment: AstroPushDetailFragment? = null
    private var infoList: ArrayList<InformationListEntity>? = null
    /**
     * Step unit for the arrows: 1 hour, 2 day, 3 week, 4 month, 5 year.
     */
    private var intervalType: Int = 1
    private lateinit var editPopup: PopupWindow
    private lateinit var hourRadio: RadioButton
    private lateinit var dayRadio: RadioButton
    private lateinit var weekRadio: RadioButton
    private lateinit var monthRadio: RadioButton
    private lateinit var yearRadio: RadioButton
    /**
     * False until the first tab selection has been handled, so that the automatic first selection
     * does not open the library.
     */
    private var tabChanged = false
    /**
     * Every time shown in tvTime must match this pattern, because parseTime reads it back and
     * SimpleDateFormat.parse throws ParseException on text it cannot read.
     */
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(com.netease.nim.uikit.R.color.white).statusBarDarkFont(true).navigationBarEnable(false).init()
        setContentView(R.layout.activity_astrolate_detail)
        // initView must run before initData because it fills pushType, lastTime and infoEntity,
        // which initData and the type query depend on.
        initView()
        initData()
        setupListeners()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The person is replaced only when the new intent carries one; otherwise the current
        // person is kept and initData simply reloads the types.
        intent?.takeIf { it.getSerializableExtra("informationList") != null }?.let {
            infoEntity = it.getSerializableExtra("informationList") as InformationListEntity
        }
        initData()
    }

    private fun initView() {
        intent.takeIf { it.hasExtra("r") }?.let {
            // A non-empty "r" extra is prefixed to the tag, so "home" gives
            // "home...astrolate_info".
            intent.getStringExtra("r")!!.takeIf { it.isNotEmpty() }?.let { requestTag = "$it...$requestTag" }
        }
        intent.takeIf { it.hasExtra("pushType") }?.let { pushType = intent.getStringExtra("pushType").toString() }
        intent.takeIf { it.hasExtra("time") }?.let { lastTime = intent.getStringExtra("time").toString() }
        // The person to chart; without this extra, infoEntity stays null until an edit or library
        // result supplies one.
        intent.takeIf { it.getSerializableExtra("informationList") != null }?.let {
            infoEntity = it.getSerializableExtra("informationList") as InformationListEntity
        }
    }

    private fun initData() {
        // The type query is asynchronous, so the header and mode label below are set before the
        // tabs exist.
        loadAstroTypes()
        infoEntity?.let {
            tvName.text = LanguageUtils.setTxtTranditionalOrNot("${it.name}的命盘")
            // Only the normal flow resets the time to now; a push keeps the time it arrived with.
            if (pushType.isEmpty()) {
                lastTime = formatTime(Calendar.getInstance().time)
            }
        }
        // The label reflects the per-user mode flag, which the tvFaction listener toggles and
        // loadSettings uses to pick a settings key.
        if (AppPrefs.isNamedFlagOn("${userId}_isShowModern")) {
            tvFaction.text = resources.getString(R.string.strict_mode)
        } else {
            tvFaction.text = resources.getString(R.string.non_strict_mode)
        }
    }

    private fun setupListeners() {
        ivBack.setOnClickListener {
            // Same exit as the hardware back key in onKeyDown, so the caller always receives
            // RESULT_OK.
            setResult(Activity.RESULT_OK)
            finish()
        }
        tvName.setOnClickListener { showDetailPopup() }
        ivEdit.setOnClickListener { showEditMenu() }
        llArrow.setOnClickListener { toggleTypePopup() }
        tvSave.setOnClickListener {
            // The image goes into a subfolder of the app-specific external files directory and is
            // named with the current millisecond count, so repeated saves do not collide.
            val saveDir = File(getExternalFilesDir(null).toString() + "/星盘图")
            val fileName = "${System.currentTimeMillis()}.png"
            if (!saveDir.exists()) {
                saveDir.mkdirs()
            }
            try {
                FileOutputStream("${saveDir.path}/$fileName").use { fos ->
                    BirthdayUtils.captureView(this, astroView)?.let {
                        // PNG is lossless, so the quality argument of 100 has no effect on the output.
                        it.compress(Bitmap.CompressFormat.PNG, 100, fos)
                        fos.close()
                        // The same file is then handed to saveImageToGallery so that it also shows up
                        // in the gallery.
                        BirthdayUtils.saveImageToGallery(File("${saveDir.path}/$fileName"))
                        "$saveDir/$fileName"
                    } ?: File("${saveDir.path}/$fileName").delete()
                }
            } catch (e: Exception) {
                File("${saveDir.path}/$fileName").delete()
                showToast(e.message)
            }
        }
        tvParams.setOnClickListener {
            Intent(this, AstrolabeParamsActivity::class.java).apply {
                putExtra("type", "single")
                putExtra("astro_type", astroType)
                // The type's sort value is passed as return_planet; sort 2 is the value
                // showAstroEntity treats as a double chart.
                putExtra("return_planet", selectedType!!.sort)
                putExtra("astroEntity", astroEntity)
                startActivity(this)
            }
        }
        askLayout.setOnClickListener {
            // A fresh single-element list is built on each click, so only the current person is
            // sent, together with the time currently shown.
            infoList = arrayListOf()
            infoEntity?.let { infoList!!.add(it) }
            Intent(this, AstrologerSolutionActivity::class.java).apply {
                putExtra("r", requestTag)
                putExtra("type", "single")
                putExtra("astroType", selectedType!!.typeId)
                putExtra("astroInfoList", infoList)
                putExtra("linkDate", tvTime.text.toString())
                startActivity(this)
            }
        }
        tvFaction.setOnClickListener {
            if (AppPrefs.isNamedFlagOn("${userId}_isShowModern")) {
                // Flipping the mode switches loadSettings to the other settings key family (xd or
                // gd), so settings have to be reloaded before the chart is requested again.
                AppPrefs.saveNamedFlag("${userId}_isShowModern", false)
                tvFaction.text = resources.getString(R.string.non_strict_mode)
            } else {
                AppPrefs.saveNamedFlag("${userId}_isShowModern", true)
                tvFaction.text = resources.getString(R.string.strict_mode)
            }
            loadSettings()
            selectedType?.let { requestAstroData(it) }
        }
        ivSetting.setOnClickListener { showSettingsPopup() }
        ivLeft.setOnClickListener { shiftTime(0) }
        ivRight.setOnClickListener { shiftTime(1) }
        tvInterval.setOnClickListener { showIntervalPopup() }
        rlTime.setOnClickListener { showBirthdayPicker() }
        // The listener must be attached before buildTabs adds tabs, because TabLayout selects the
        // first tab added to an empty layout and calls onTabSelected for it.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    tabIndex = it.position
                    // Tab positions index the filtered list, which gains each type before its tab
                    // is added.
                    selectedType = filteredTypeList[tabIndex]
                    // Type 0 on the first tab opens the library once a tab has been selected before
                    if (tabIndex == 0 && selectedType!!.typeId == 0) {
                        // The first selection is the automatic one made while tabs are being
                        // added, so it must not launch the library screen.
                        if (tabChanged) {
                            openLibrary()
                        }
                    } else {
                        // The 100 ms delay lets the tab switch finish before applyAstroType
                        // updates the views and sends the request; selectedType is read when the
                        // delay ends, so a later selection wins.
                        Handler().postDelayed({
                            selectedType?.let { type -> applyAstroType(type) }
                        }, 100)
                    }
                    tabChanged = true
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun loadAstroTypes() {
        // The second argument is 0 in the normal flow and 1 in the push flow.
        BirthdayApi.getAstroTypes(1, if (pushType.isEmpty()) 0 else 1, object : ApiCallback<AstroTypeResp> {
            override fun onPreExecute() {}
            override fun onException(e: BirthdayPlusException?) {}
            override fun onComplete(code: Int, response: AstroTypeResp?) {
                if (isFinishing || response == null) return
                response.types?.let { types ->
                    astroTypeList = types
                    // This preselection comes from the unfiltered list; the tab selection made in
                    // buildTabs then overwrites selectedType with the entry from the filtered
                    // list.
                    selectedType = if (pushType.isEmpty()) types[1] else types[0]
                    buildTabs()
                }
            }
        })
    }

    private fun buildTabs() {
        tabLayout.removeAllTabs()
        filteredTypeList.clear()
        tabChanged = false
        for (type in astroTypeList) {
            // Types with a count of 0 get no tab. For counts [3, 0, 5], two tabs are made, and
            // positions 0 and 1 map to the first and third types.
            if (type.count == 0) continue
            filteredTypeList.add(type)
            tabLayout.addTab(tabLayout.newTab().setText(type.name))
        }
        astroTypeList = filteredTypeList
        // The normal flow opens on the second tab and the push flow on the first, matching the
        // preselection in loadAstroTypes.
        if (pushType.isEmpty()) {
            if (astroTypeList.size > 1) {
                tabLayout.getTabAt(1)?.select()
            }
        } else if (astroTypeList.isNotEmpty()) {
            tabLayout.getTabAt(0)?.select()
        }
        tabLayout.tabRippleColor = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.color_999999))
    }

    private fun applyAstroType(type: AstroTypeResp.AstroType) {
        selectedType = type
        // selectedType must be set before loadSettings, because the settings key includes its type
        // id.
        astroType = type.typeId
        // For titles containing this marker text, the person's name is appended in bold monospace
        // through Html.fromHtml; other titles are shown as plain text.
        if (type.title.contains("本命盘")) {
            tvShowName.text = Html.fromHtml("${LanguageUtils.setTxtTranditionalOrNot(type.title)} <b><tt>${infoEntity?.name}</tt></b>")
        } else {
            tvShowName.text = LanguageUtils.setTxtTranditionalOrNot(type.title)
        }
        tvQuestion.text = LanguageUtils.setTxtTranditionalOrNot(type.remark)
        // A non-empty image value marks a type that can be stepped in time: it shows the interval
        // controls and is sent as date_param in the request.
        pushContainer.visibility = if (type.image.isEmpty()) View.GONE else View.VISIBLE
        if (type.image.isNotEmpty()) {
            // The type's status becomes the default step unit, and the label names it; values
            // outside 1..5 leave the label unchanged.
            intervalType = type.status
            when (intervalType) {
                1 -> tvInterval.text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.hour))
                2 -> tvInterval.text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.day))
                3 -> tvInterval.text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.week))
                4 -> tvInterval.text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.month))
                5 -> tvInterval.text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.year))
            }
            if (lastTime.isNotEmpty()) {
                // Dashes are replaced with dots so that a time such as "yyyy-MM-dd HH:mm" matches
                // dateFormat when shiftTime or the picker parses it back.
                tvTime.text = lastTime.replace("-", ".")
            }
        }
        // loadSettings runs before the request because requestAstroData dereferences
        // settingEntity.
        loadSettings()
        requestAstroData(type)
    }

    private fun openLibrary() {
        Intent(this, AstrolateLibraryActivity::class.java).apply {
            putExtra("r", requestTag)
            putExtra("type", "double")
            // Request code 4; onActivityResult acts on this code only when the result is not
            // RESULT_OK, and then returns to the second tab.
            startActivityForResult(this, 4)
        }
    }

    private fun showFragment(fragment: Fragment) {
        // commitAllowingStateLoss lets the swap go through even when it runs after the activity
        // state has been saved, for example from a late network callback.
        supportFragmentManager.beginTransaction().replace(R.id.flContainer, fragment).commitAllowingStateLoss()
    }

    private fun updateNameIcon(expanded: Boolean) {
        val drawable: Drawable? = if (expanded) {
            ContextCompat.getDrawable(this, R.drawable.ic_detail_position)
        } else {
            ContextCompat.getDrawable(this, R.drawable.ic_detail_open)
        }
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized to
        // its minimum width and height first.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tvName?.setCompoundDrawables(null, null, drawable, null)
    }

    private fun showDetailPopup() {
        // The flag turns the arrow icon up while the popup is open; the dismiss listener below
        // resets both the flag and the icon.
        detailOpen = !detailOpen
        if (detailOpen) {
            updateNameIcon(detailOpen)
        }
        val detailView = View.inflate(this, R.layout.activity_astrolate_detail_popup, null)
        // A new popup is built on every tap and anchored under the title bar; being focusable, it
        // closes on an outside touch, which triggers the dismiss listener.
        val popup = PopupWindow(detailView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.isTouchable = true
        popup.isFocusable = true
        popup.showAsDropDown(rlTitle)
        val tvNameDetail = detailView.findViewById<TextView>(R.id.tvNameDetail)
        val ivSex = detailView.findViewById<ImageView>(R.id.ivSex)
        val tvEdit = detailView.findViewById<TextView>(R.id.tvEdit)
        val tvBirthday = detailView.findViewById<TextView>(R.id.tvBirthday)
        val tvLocation = detailView.findViewById<TextView>(R.id.tvLocation)
        val tvTimeZone = detailView.findViewById<TextView>(R.id.tvTimeZone)
        // The popup needs a person: infoEntity must be set before the name is tapped.
        val info = infoEntity!!
        tvNameDetail.text = LanguageUtils.setTxtTranditionalOrNot(info.name)
        if (info.sex == 1) {
            ivSex.setImageResource(R.drawable.man_new_1)
        } else {
            ivSex.setImageResource(R.drawable.woman_new_1)
        }
        tvBirthday.text = info.birthday
        tvLocation.text = LanguageUtils.setTxtTranditionalOrNot(info.city)
        // An empty time zone shows the "not selected" text instead of a looked-up name.
        tvTimeZone.text = if (info.time_zone.isNotEmpty()) {
            BirthdayUtils.findAstroName(info.time_zone, this)
        } else {
            resources.getString(R.string.no_select)
        }
        tvEdit.setOnClickListener {
            popup.dismiss()
            Intent(this, AstrolateEditActivity::class.java).apply {
                infoEntity?.let { putExtra("informationList", it) }
                putExtra("type", "edit")
                putExtra("r", requestTag)
                // Request code 1; a returned "informationList" replaces the person and reloads the
                // second tab.
                startActivityForResult(this, 1)
            }
        }
        popup.setOnDismissListener {
            detailOpen = false
            updateNameIcon(detailOpen)
        }
    }

    private fun toggleTypePopup() {
        // The arrow flag and icon toggle on each tap, and the dismiss listener sets them back to
        // closed.
        arrowUp = !arrowUp
        if (arrowUp) {
            ivArrow.setImageResource(R.drawable.ic_detail_position)
        } else {
            ivArrow.setImageResource(R.drawable.ic_detail_open)
        }
        val typeView = View.inflate(this, R.layout.layout_astro_type, null)
        typePopup = PopupWindow(typeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        typePopup!!.isTouchable = true
        typePopup!!.isFocusable = true
        typePopup!!.showAsDropDown(rl)
        val typeRecyclerView = typeView.findViewById<RecyclerView>(R.id.listType)
        // setupTypeList creates a new adapter, so the click listener must be attached after it, or
        // it would land on the previous adapter.
        setupTypeList(typeRecyclerView)
        typeAdapter.setListener(object : AstroTypeAdapter.OnTypeClickListener {
            override fun onTypeClick(index: Int, type: AstroTypeResp.AstroType) {
                // Tapping the tab that is already selected does nothing and leaves the popup open.
                if (tabIndex == index) return
                typeAdapter.setSelectedIndex(index)
                // Selecting the tab is enough to load the chart, because onTabSelected runs
                // applyAstroType; the grid and tab share indexes through astroTypeList.
                tabLayout.getTabAt(index)?.select()
                typePopup?.dismiss()
            }
        })
        typePopup!!.setOnDismissListener {
            arrowUp = false
            ivArrow.setImageResource(R.drawable.ic_detail_open)
        }
    }

    private fun setupTypeList(recyclerView: RecyclerView) {
        // Five columns laid out vertically, so the types wrap into rows of five.
        val layoutManager = GridLayoutManager(this, 5)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        typeAdapter = AstroTypeAdapter(this)
        recyclerView.adapter = typeAdapter
        typeAdapter.setData(astroTypeList)
        typeAdapter.setSelectedIndex(if (tabIndex != -1) tabIndex else 1)
    }

    private fun showSettingsPopup() {
        val settingsView = View.inflate(this, R.layout.pop_astro_list_setting, null)
        val popup = PopupWindow(settingsView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.isTouchable = true
        // Not focusable, so taps outside do not close it; only the background frame and the close
        // icon dismiss it.
        popup.isFocusable = false
        popup.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        val flSetting = settingsView.findViewById<FrameLayout>(R.id.flSetting)
        val ivClose = settingsView.findViewById<ImageView>(R.id.ivClose)
        val rgIcon = settingsView.findViewById<RadioGroup>(R.id.rgIcon)
        val rgType = settingsView.findViewById<RadioGroup>(R.id.rgType)
        val rbText = settingsView.findViewById<RadioButton>(R.id.rbText)
        val rbIcon = settingsView.findViewById<RadioButton>(R.id.rbIcon)
        val rbAncient = settingsView.findViewById<RadioButton>(R.id.rbAncient)
        val rbModern = settingsView.findViewById<RadioButton>(R.id.rbModern)
        // The radios are checked before their listeners are attached, so showing the initial state
        // neither stores flags nor sends a request.
        if (AppPrefs.isNamedFlagSet("${userId}_isShowSymbol")) {
            rbIcon.isChecked = true
        } else {
            rbText.isChecked = true
        }
        if (AppPrefs.getNamedFlag("${userId}_isShowClassic")) {
            rbAncient.isChecked = true
        } else {
            rbModern.isChecked = true
        }
        val rlMoreSetting = settingsView.findViewById<RelativeLayout>(R.id.rlMoreSetting)
        flSetting.setOnClickListener { popup.dismiss() }
        ivClose.setOnClickListener { popup.dismiss() }
        rgIcon.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbIcon -> {
                    // The symbol choice redraws the existing chart directly and needs no new
                    // request.
                    astroView.setUseSymbol(true)
                    AppPrefs.storeNamedFlag("${userId}_isShowSymbol", true)
                }
                R.id.rbText -> {
                    astroView.setUseSymbol(false)
                    AppPrefs.storeNamedFlag("${userId}_isShowSymbol", false)
                }
            }
        }
        rgType.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rbAncient) {
                // Ancient maps to astro_type 0 and modern to 1, the same mapping requestAstroData
                // applies from the classic flag.
                settingEntity?.astro_type = 0
                AppPrefs.setNamedFlag("${userId}_isShowClassic", true)
            } else {
                settingEntity?.astro_type = 1
                AppPrefs.setNamedFlag("${userId}_isShowClassic", false)
            }
            settingJson = Gson().toJson(settingEntity)
            // saveSettings stores the JSON under the current mode and type key and then requests
            // the chart again.
            saveSettings()
        }
        rlMoreSetting.setOnClickListener {
            // Request code 5 with the current type id; the JSON returned under "json" replaces the
            // settings in onActivityResult.
            startActivityForResult<AstroDetailSettingActivity>(5, "type" to selectedType!!.typeId)
            popup.dismiss()
        }
    }

    private fun loadSettings() {
        // The key is per user, per mode and per type id, for example "<uid>_astro_xd_3" for type 3
        // in modern mode. When nothing is stored yet, the mode's bundled asset JSON is used
        // instead.
        val defaultJson = if (AppPrefs.isNamedFlagOn("${userId}_isShowModern")) {
            if (TextUtils.isEmpty(AppPrefs.getStringByName("${userId}_astro_xd_${selectedType?.typeId}"))) {
                TextResourceReader.readAssetText(this, "astro_modern_settings.json")
            } else {
                AppPrefs.getStringByName("${userId}_astro_xd_${selectedType?.typeId}")
            }
        } else {
            if (TextUtils.isEmpty(AppPrefs.getStringByName("${userId}_astro_gd_${selectedType?.typeId}"))) {
                TextResourceReader.readAssetText(this, "astro_ancient_settings.json")
            } else {
                AppPrefs.getStringByName("${userId}_astro_gd_${selectedType?.typeId}")
            }
        }
        settingJson = defaultJson
        // The raw JSON and the parsed entity are kept together; saveSettings persists the string
        // and requestAstroData sends the entity.
        settingEntity = AstroSettingParser.parse(settingJson)
    }

    private fun saveSettings() {
        // An empty JSON string is never stored and triggers no request.
        if (TextUtils.isEmpty(settingJson)) return
        if (AppPrefs.isNamedFlagOn("${userId}_isShowModern")) {
            AppPrefs.setStringByName("${userId}_astro_xd_${selectedType?.typeId}", settingJson)
        } else {
            AppPrefs.setStringByName("${userId}_astro_gd_${selectedType?.typeId}", settingJson)
        }
        // Saving always triggers a fresh request, so chart and settings stay in step.
        selectedType?.let { requestAstroData(it) }
    }

    private fun requestAstroData(type: AstroTypeResp.AstroType) {
        // The classic flag overrides whatever astro_type the loaded JSON holds, right before every
        // request. settingEntity must already be set by loadSettings.
        if (AppPrefs.getNamedFlag("${userId}_isShowClassic")) {
            settingEntity!!.astro_type = 0
        } else {
            settingEntity!!.astro_type = 1
        }
        // Half the display width is sent as the chart radius; a 1080-pixel-wide screen sends
        // "540".
        val radius = BirthdayUtils.getDisplayWidth(this) / 2
        val request = AstroRequestData().apply {
            href = type.description
            date_param = type.image
            // The time shown on screen is what is charted, so arrows and the picker change the
            // request just by rewriting tvTime.
            time = tvTime.text.toString()
            this.radius = radius.toString()
            infoEntity?.let {
                sex = it.sex.toString()
                birthday = it.birthday
                name = it.name
                // Type 4 uses the person's current location when it is set, and falls back to the
                // birth coordinates otherwise.
                lat = if (type.typeId == 4 && it.now_lat.isNotEmpty()) it.now_lat else it.lat
                lng = if (type.typeId == 4 && it.now_lng.isNotEmpty()) it.now_lng else it.lng
                time_zone = it.time_zone
            }
        }
        request.astro_type = type.typeId.toString()
        // The settings are serialized after astro_type has been forced above, so the request
        // carries the adjusted value.
        val settingsJson = Gson().toJson(settingEntity)
        request.setting = settingsJson
        BirthdayApi.getAstroInfo(request, requestTag, object : ApiCallback<AstroResp> {
            override fun onPreExecute() {
                showLoading()
            }
            override fun onException(e: BirthdayPlusException?) {
                hideLoading()
                if (isFinishing) return
                showToast(e?.message)
            }
            override fun onComplete(code: Int, response: AstroResp?) {
                hideLoading()
                // hideLoading runs before the finishing check, so the loading state is cleared
                // even when the result is dropped.
                if (isFinishing || response == null) return
                response.entity?.let { showAstroEntity(it) }
            }
        })
    }

    private fun showAstroEntity(astro: AstroEntity) {
        astroEntity = astro
        // A response without params leaves all chart panels and fragments as they were.
        if (astro.params != null) {
            rlAction.visibility = View.VISIBLE
            rlAstro.visibility = View.VISIBLE
            llChange.visibility = View.VISIBLE
            flContainer.visibility = View.VISIBLE
            // For this channel, when the live connection is down, the ask entry is hidden and no
            // new fragment is created.
            if (BirthdayUtils.isChannel2071() && !MyApplication.getInstance().liveConnected) {
                askLayout.visibility = View.GONE
            } else {
                if (pushType.isEmpty()) {
                    view.visibility = View.GONE
                    askLayout.visibility = View.VISIBLE
                    // Normal flow: the interpretation fragment gets the current time, person,
                    // settings JSON and type id.
                    unscrambleFragment = AstroUnscrambleFragment.newInstance("single", tvTime.text.toString(), infoEntity!!, settingJson, selectedType!!.typeId)
                } else {
                    pushFragment = AstroPushDetailFragment.newInstance("single", pushType, tvTime.text.toString(), selectedType!!, infoEntity!!, infoEntity!!)
                }
            }
            val astrolabeView = astroView
            // Sort 2 draws a double chart, and any other sort draws a single one; radius and data
            // are set in that order for both.
            if (selectedType!!.sort == 2) {
                astrolabeView.setDoubleAstroRaduis(astro)
                astrolabeView.setDoubleAstroData(astro)
            } else {
                astrolabeView.setSingleAstroRaduis(astro)
                astrolabeView.setSingleAstroData(astro)
            }
            settingEntity?.let { s -> astrolabeView.setAstroType(s.astro_type) }
            // The symbol flag is re-read on each draw so the setting made in the settings popup
            // survives new requests.
            astrolabeView.setUseSymbol(AppPrefs.isNamedFlagSet("${userId}_isShowSymbol"))
            if (pushType.isEmpty()) {
                unscrambleFragment?.let { showFragment(it) }
            } else {
                pushFragment?.let { showFragment(it) }
            }
        }
    }

    private fun parseTime(timeStr: String): Date {
        return dateFormat.parse(timeStr)
    }

    private fun formatTime(date: Date): String {
        return dateFormat.format(date)
    }

    private fun showIntervalPopup() {
        val intervalView = View.inflate(this, R.layout.activity_astrolabe_interval_setting, null)
        // Sized to its content and shifted 200 pixels upward from the interval label.
        val popup = PopupWindow(intervalView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.isTouchable = true
        popup.isFocusable = true
        popup.showAsDropDown(tvInterval, 0, -200, Gravity.TOP)
        val rgInterval = intervalView.findViewById<RadioGroup>(R.id.rgInterval)
        hourRadio = intervalView.findViewById(R.id.hourRadio)
        dayRadio = intervalView.findViewById(R.id.dayRadio)
        weekRadio = intervalView.findViewById(R.id.weekRadio)
        monthRadio = intervalView.findViewById(R.id.monthRadio)
        yearRadio = intervalView.findViewById(R.id.yearRadio)
        // The radio matching the current unit is checked before the listener is attached, so the
        // popup opens without firing a change.
        when (intervalType) {
            1 -> { hourRadio.isChecked = true; intervalType = 1 }
            2 -> { dayRadio.isChecked = true; intervalType = 2 }
            3 -> { weekRadio.isChecked = true; intervalType = 3 }
            4 -> { monthRadio.isChecked = true; intervalType = 4 }
            5 -> { yearRadio.isChecked = true; intervalType = 5 }
        }
        updateRadioIcons()
        rgInterval.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.hourRadio -> { intervalType = 1; tvInterval.text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.hour)) }
                R.id.dayRadio -> { intervalType = 2; tvInterval.text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.day)) }
                R.id.weekRadio -> { intervalType = 3; tvInterval.text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.week)) }
                R.id.monthRadio -> { intervalType = 4; tvInterval.text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.month)) }
                R.id.yearRadio -> { intervalType = 5; tvInterval.text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.year)) }
            }
            // Each pick relabels tvInterval, redraws the icons and closes the popup; the chart is
            // only requested again when the arrows or the picker are used.
            updateRadioIcons()
            popup.dismiss()
        }
    }

    private fun updateRadioIcons() {
        val hourIcon = ContextCompat.getDrawable(this, R.drawable.ic_astro_time_set_hour_selected)
        hourIcon?.setBounds(0, 0, hourIcon.minimumWidth, hourIcon.minimumHeight)
        val hourIconNormal = ContextCompat.getDrawable(this, R.drawable.ic_astro_time_set_hour_normal)
        hourIconNormal?.setBounds(0, 0, hourIconNormal.minimumWidth, hourIconNormal.minimumHeight)
        // Only the radio for the current unit gets the selected icon, shown below its text; the
        // others get the normal icon.
        hourRadio.setCompoundDrawables(null, null, null, if (intervalType == 1) hourIcon else hourIconNormal)
        dayRadio.setCompoundDrawables(null, null, null, if (intervalType == 2) hourIcon else hourIconNormal)
        weekRadio.setCompoundDrawables(null, null, null, if (intervalType == 3) hourIcon else hourIconNormal)
        monthRadio.setCompoundDrawables(null, null, null, if (intervalType == 4) hourIcon else hourIconNormal)
        yearRadio.setCompoundDrawables(null, null, null, if (intervalType == 5) hourIcon else hourIconNormal)
    }

    private fun shiftTime(direction: Int) {
        val calendar = Calendar.getInstance()
        // Steps from the time on screen, not from lastTime, so repeated taps accumulate.
        calendar.time = parseTime(tvTime.text.toString())
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE))
        when (intervalType) {
            // Direction 0 steps back and any other value steps forward, by one unit of
            // intervalType. Calendar.add carries over, so 23:30 plus an hour is 00:30 of the next
            // day.
            1 -> calendar.add(Calendar.HOUR_OF_DAY, if (direction == 0) -1 else 1)
            2 -> calendar.add(Calendar.DATE, if (direction == 0) -1 else 1)
            // Adding 7 to DAY_OF_WEEK moves the date by a full week.
            3 -> calendar.add(Calendar.DAY_OF_WEEK, if (direction == 0) -7 else 7)
            // A month step from day 31 lands on the last day of a shorter month, because
            // Calendar.add clamps the day of month.
            4 -> calendar.add(Calendar.MONTH, if (direction == 0) -1 else 1)
            5 -> calendar.add(Calendar.YEAR, if (direction == 0) -1 else 1)
        }
        tvTime.text = formatTime(calendar.time)
        selectedType?.let { requestAstroData(it) }
    }

    @SuppressLint("SimpleDateFormat")
    private fun showBirthdayPicker() {
        // The lower bound is midnight on the first day of the earliest allowed year, and the upper
        // bound keeps today's month, day and time in the latest allowed year.
        val minDate = Calendar.getInstance().apply {
            set(Calendar.YEAR, 1900)
            set(Calendar.MONTH, 0)
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
        }.time
        val maxDate = Calendar.getInstance().apply { set(Calendar.YEAR, 2050) }.time
        DatePickerDialog(this).apply {
            show()
            setPickerType(4)
            setDateRange(minDate, maxDate, true)
            setOnTimeSelectListener { _, date ->
                tvTime.text = formatTime(date)
                selectedType?.let { requestAstroData(it) }
                false
            }
            // The wheel opens on the time currently shown, which must therefore be in dateFormat's
            // pattern.
            setDate(Calendar.getInstance().apply { setTime(parseTime(tvTime.text.toString())) }.time)
        }
    }

    private fun showEditMenu() {
        val editView = View.inflate(this, R.layout.activity_astrolate_main_edit_popup, null)
        // The popup object is created once and reused on later taps.
        editPopup = if (::editPopup.isInitialized) editPopup else PopupWindow(editView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        editPopup.isTouchable = true
        editPopup.isFocusable = true
        editPopup.showAsDropDown(ivEdit)
        val tvReEdit = editView.findViewById<TextView>(R.id.tvReEdit)
        val tvReSelect = editView.findViewById<TextView>(R.id.tvReSelect)
        val tvAdd = editView.findViewById<TextView>(R.id.tvAdd)
        val tvDelete = editView.findViewById<TextView>(R.id.tvDelete)
        tvReEdit.setOnClickListener {
            dismissEditPopup()
            Intent(this, AstrolateEditActivity::class.java).apply {
                infoEntity?.let { putExtra("informationList", it) }
                putExtra("type", "edit")
                putExtra("r", requestTag)
                // Request code 1, the same as editing from the detail popup.
                startActivityForResult(this, 1)
            }
        }
        tvReSelect.setOnClickListener {
            dismissEditPopup()
            Intent(this, AstrolateLibraryActivity::class.java).apply {
                putExtra("r", requestTag)
                putExtra("type", "single")
                putExtra("id", "${infoEntity?.pefect_id}")
                // Request code 3; the library answers with "informationListEntity", and its fields
                // are copied into the current person.
                startActivityForResult(this, 3)
            }
        }
        tvAdd.setOnClickListener {
            dismissEditPopup()
            Intent(this, AstrolateEditActivity::class.java).apply {
                putExtra("type", "add")
                putExtra("r", requestTag)
                // Request code 2, add mode; the result is handled like an edit.
                startActivityForResult(this, 2)
            }
        }
        tvDelete.setOnClickListener { }
    }

    private fun dismissEditPopup() {
        // editPopup is lateinit, so it is dismissed only once showEditMenu has created it.
        if (::editPopup.isInitialized) {
            editPopup.dismiss()
        }
    }

    /**
     * Resets the screen to the second tab after the person changes, then requests that type's
     * chart.
     */
    private fun selectSecondType() {
        tabIndex = 1
        pushContainer.visibility = View.GONE
        unscrambleFragment?.let { showFragment(it) }
        tabLayout.getTabAt(tabIndex)?.select()
        // This applies the type selected before the switch, which re-reads settings; the lines
        // below then move selectedType to the second entry.
        selectedType?.let { applyAstroType(it) }
        // Needs at least two types; with fewer, only the steps above run.
        if (astroTypeList.size > 1) {
            selectedType = astroTypeList[1]
            tvQuestion.text = resources.getString(R.string.other_question)
            if (AppPrefs.isNamedFlagOn("${userId}_isShowModern")) {
                tvFaction.text = resources.getString(R.string.strict_mode)
            } else {
                tvFaction.text = resources.getString(R.string.non_strict_mode)
            }
            selectedType?.let { requestAstroData(it) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1, 2 -> {
                    // Codes 1 and 2 replace the person with the returned entity; a missing extra
                    // leaves infoEntity null and the header unchanged.
                    infoEntity = data?.getSerializableExtra("informationList") as InformationListEntity?
                    infoEntity?.let {
                        tvName.text = LanguageUtils.setTxtTranditionalOrNot("${it.name}的命盘")
                        selectSecondType()
                    }
                }
                3 -> {
                    val entity = data?.getSerializableExtra("informationListEntity") as InformationListEntity
                    // Fields are copied one by one into the existing person, or into a new one
                    // when none exists, so the object itself is kept.
                    if (infoEntity == null) {
                        infoEntity = InformationListEntity()
                    }
                    infoEntity!!.name = entity.name
                    infoEntity!!.pefect_id = entity.pefect_id
                    infoEntity!!.sex = entity.sex
                    infoEntity!!.birthday = entity.birthday
                    infoEntity!!.city = entity.city
                    infoEntity!!.lng = entity.lng
                    infoEntity!!.lat = entity.lat
                    infoEntity!!.now_city = entity.now_city
                    infoEntity!!.time_zone = entity.time_zone
                    infoEntity!!.now_lat = entity.now_lat
                    infoEntity!!.now_lng = entity.now_lng
                    tvName.text = LanguageUtils.setTxtTranditionalOrNot("${infoEntity!!.name}的命盘")
                    selectSecondType()
                }
                5 -> {
                    // A missing "json" extra becomes the text "null", because toString is called
                    // on a null String.
                    settingJson = data?.getStringExtra("json").toString()
                    settingEntity = AstroSettingParser.parse(settingJson)
                    saveSettings()
                }
            }
        } else if (requestCode == 4) {
            selectSecondType()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key reports RESULT_OK, just as the back icon does.
            setResult(Activity.RESULT_OK)
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }
}
