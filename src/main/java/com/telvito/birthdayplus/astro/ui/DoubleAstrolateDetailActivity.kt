/*
 * Shows a two-person astrology screen built from a list of profiles and two indices passed in the
 * intent. It fetches chart types from the server, adds a tab for each visible type, and selecting
 * a tab applies that type after a short delay. Applying a type resets the time controls and title,
 * reloads the per-account settings JSON, and requests either a one-person chart or a pair chart;
 * type 2 also fetches a scored analysis list. mainPerson, secondPerson, selectedType,
 * astroSetting/settingJson, intervalType and the tvTime text are shared by every request, so
 * popups and result screens change them and then re-run the load for the current type. Popups let
 * the user edit either person, change the time step or date, and change display settings.
 */
package com.telvito.birthdayplus.astro.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.astro.phase.adapter.PhaseAdapter
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.telvito.birthdayplus.BaseFragmentActivity
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.R
import callback.ApiCallback
import com.telvito.birthdayplus.api.AstroResp
import com.telvito.birthdayplus.api.AstroTypeResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.DoubleAstroInfoResp
import com.telvito.birthdayplus.api.parser.AstroSettingParser
import com.telvito.birthdayplus.astro.adapter.AnalysisAdapter
import com.telvito.birthdayplus.astro.adapter.AstroTypeAdapter
import com.telvito.birthdayplus.astro.bean.AstroEntity
import com.telvito.birthdayplus.astro.bean.AstroRequestData
import com.telvito.birthdayplus.astro.bean.AstroSettingEntity
import com.telvito.birthdayplus.astro.bean.InformationListEntity
import com.telvito.birthdayplus.astro.view.DividerDecoration
import com.telvito.birthdayplus.astro.view.pickview.DatePickerDialog
import com.telvito.birthdayplus.utils.AppUtils
import com.telvito.birthdayplus.utils.AssetFileReader
import app.flags.PermissionUtils
import kotlinx.android.synthetic.main.activity_double_astrolate_detail.*
import org.jetbrains.anko.startActivityForResult
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class DoubleAstrolateDetailActivity : BaseFragmentActivity() {
    /**
     * Raw settings JSON for the current school and type. reloadSettings fills it, the settings
     * popup and settings screen replace it, loadDoubleInfo sends it as is, and saveSettingJson
     * stores it per account.
     */
    private var settingJson = ""
    /**
     * Flipped on every tap of the name and reset to false by the popup's dismiss listener; it
     * decides which arrow icon tvName shows.
     */
    private var detailPopupShowing = false
    /**
     * Flipped on every tap of the arrow and reset by the type popup's dismiss listener; it drives
     * ivArrow.
     */
    private var typePopupShowing = false
    private var tabSwitched = false
    /**
     * Kept as a field so the adapter click listener created in toggleTypePopup can dismiss the
     * popup after picking a type.
     */
    private var typePopup: PopupWindow? = null

    /**
     * Parsed form of settingJson. loadTypeData overwrites its astro_type from the classic flag,
     * and the chart requests serialize it again with Gson.
     */
    private var astroSetting: AstroSettingEntity? = null
    /**
     * Every preference key on this screen starts with this id followed by an underscore, so each
     * account keeps its own flags and settings.
     */
    private var accountId: Int = 0
    /**
     * Filled from the intent's "informationList" extra; personIds holds indices into it, not
     * profile ids.
     */
    private var informationList: ArrayList<InformationListEntity>? = null
    private var personIds: ArrayList<Int>? = null
    private var mainPerson: InformationListEntity? = null
    private var secondPerson: InformationListEntity? = null
    private var analysisAdapter: AnalysisAdapter? = null
    private var phaseAdapter: PhaseAdapter? = null
    private var typeAdapter: AstroTypeAdapter? = null

    private var chartWidth = 0
    /**
     * Comma-joined pefect_id of both people, passed as "id" to the library and astrologer screens;
     * pairNames is built the same way from the names.
     */
    private var pairIds = ""
    private var pairNames = ""
    /**
     * Set only after a successful save of the chart image, then passed to the params fragment.
     */
    private var shareImagePath = ""
    private var personName = ""
    /**
     * Set by loadTypeData for single-person types from the chosen side's pefect_id and passed to
     * the params fragment.
     */
    private var personId = ""

    /**
     * Stays at -1 until the first tab is selected; setupTypeList treats -1 as position 0.
     */
    private var selectedTab = -1
    /**
     * The type in use. Many methods force-unwrap it, so loadAstroTypes sets it to the first server
     * type before any tab is selected.
     */
    private var selectedType: AstroTypeResp.AstroType? = null
    /**
     * Time-step code: 1 hour, 2 day, 3 week, 4 month, 5 year. shiftTime, the interval label and
     * the radio buttons all use these codes.
     */
    private var intervalType = 1
    private var currentTime = ""
    /**
     * tvTime text is always written and read through this single pattern, so anything placed in
     * tvTime must match yyyy.MM.dd HH:mm or parseTime will fail.
     */
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm")

    /**
     * Bound only while the interval popup is being built and null before that, which is why
     * updateIntervalButtons uses safe calls.
     */
    private var hourRadio: RadioButton? = null
    private var dayRadio: RadioButton? = null
    private var weekRadio: RadioButton? = null
    private var monthRadio: RadioButton? = null
    private var yearRadio: RadioButton? = null

    /**
     * Starts as the full server list and is then replaced by visibleTypes in buildTabs, so a tab
     * position indexes it directly.
     */
    private var displayedTypes = ArrayList<AstroTypeResp.AstroType>()
    /**
     * Collects the types whose display flag is non-zero, in server order, as tabs are added.
     */
    private var visibleTypes = ArrayList<AstroTypeResp.AstroType>()

    /**
     * Reads the logged-in uid once, when the activity object is constructed.
     */
    init { accountId = MyApplication.getInstance().account.uid }

    /**
     * Order matters: the layout must exist before views are touched, initData must read the intent
     * before refreshHeader picks the two people, and listeners are bound last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_double_astrolate_detail)
        initData()
        refreshHeader()
        bindListeners()
    }

    private fun initData() {
        // Prepends the caller's "r" extra to route with a "..." separator.
        val r = intent.getStringExtra("r")
        if (r.length > 0) route = r + "..." + route

        @Suppress("UNCHECKED_CAST")
        informationList = intent.getSerializableExtra("informationList") as ArrayList<InformationListEntity>
        personIds = intent.getIntegerArrayListExtra("personList")

        // Vertical list for the analysis items that showAnalysis fills.
        val layoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }
        analysisAdapter = AnalysisAdapter(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = analysisAdapter
        initPhaseList()
    }

    private fun initPhaseList() {
        // The phase table is laid out as a 14-column grid.
        val gm = GridLayoutManager(this, 14).apply { orientation = GridLayoutManager.VERTICAL }
        listPhase.addItemDecoration(DividerDecoration(0.5.toInt(), ContextCompat.getColor(this, R.color.red)))
        listPhase.layoutManager = gm
        phaseAdapter = PhaseAdapter(this)
        listPhase.adapter = phaseAdapter
        listPhase.background = ContextCompat.getDrawable(this, R.drawable.shape_phase_border_bg)
        // Screen width minus a 20dp margin on each side. For example, a 1080px-wide screen at 3x
        // density gives 1080 - 60 * 2 = 960.
        chartWidth = AppUtils.getScreenWidth(this) - AppUtils.dip2px(this, 20f) * 2
    }

    /**
     * Swaps in new profiles and indices and reruns refreshHeader; unlike initData it checks "r"
     * for null first.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val r = intent?.getStringExtra("r")
        if (r != null && r.length > 0) route = r + "..." + route
        intent?.let {
            @Suppress("UNCHECKED_CAST")
            informationList = it.getSerializableExtra("informationList") as ArrayList<InformationListEntity>
            personIds = it.getIntegerArrayListExtra("personList")
        }
        refreshHeader()
    }

    /**
     * Picks the two people as list[ids[0]] and list[ids[1]], so personIds needs at least two valid
     * indices. It builds the "name&name" title and the pair strings, then always reloads the
     * types, even when the intent data is missing.
     */
    private fun refreshHeader() {
        val list = informationList
        val ids = personIds
        if (ids != null && list != null) {
            mainPerson = list[ids[0]]
            secondPerson = list[ids[1]]
            tvName.text = mainPerson!!.name + "&" + secondPerson!!.name
            pairIds = mainPerson!!.pefect_id.toString() + "," + secondPerson!!.pefect_id
            pairNames = mainPerson!!.name + "," + secondPerson!!.name
        }
        loadAstroTypes()
        // The school label follows the per-account modern flag: modern if it is set, ancient
        // otherwise.
        if (PermissionUtils.isShowModern("${accountId}_isShowModern")) {
            tvFaction.text = resources.getString(R.string.modern)
        } else {
            tvFaction.text = resources.getString(R.string.ancient)
        }
    }

    private fun loadAstroTypes() {
        // The argument 2 is passed as is. A failure is ignored, which leaves no tabs and so no
        // chart request.
        BirthdayApi.getAstroTypes(2, object : ApiCallback<AstroTypeResp?> {
            override fun onPreExecute() {}
            override fun onComplete(statusCode: Int, response: AstroTypeResp?) {
                // isFinishing guards against touching views after the activity is closing; a null
                // or missing type list is ignored.
                if (!isFinishing && response != null && response.types != null) {
                    displayedTypes = response.types
                    selectedType = response.types[0]
                    buildTabs(response.types)
                }
            }
            override fun onException(e: BirthdayPlusException?) {}
        })
    }

    /**
     * Adds a tab only for each type with a non-zero display flag, then points displayedTypes at
     * that filtered list so tab i maps to visibleTypes[i]. For example, display flags [1, 0, 1]
     * give two tabs, and tab 1 maps to the third server type. Selecting tab 0 fires the tab
     * listener, which starts the first load.
     */
    private fun buildTabs(types: ArrayList<AstroTypeResp.AstroType>) {
        tabLayout.removeAllTabs()
        visibleTypes.clear()
        displayedTypes = visibleTypes
        for (t in types) {
            if (t.display != 0) {
                visibleTypes.add(t)
                tabLayout.addTab(tabLayout.newTab().setText(t.name))
            }
        }
        displayedTypes = visibleTypes
        if (types.size > 0) {
            tabLayout.getTabAt(0)?.select()
        }
        // A transparent ripple removes the touch highlight on tabs.
        tabLayout.setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.transparent)))
    }

    /**
     * Fills the score panel only for type 2. side 1 puts the main person on the left and the
     * second on the right; any other side swaps them. Sex 1 picks the male head and anything else
     * the female head.
     */
    private fun showAnalysis(response: DoubleAstroInfoResp, type: AstroTypeResp.AstroType) {
        if (type.type == 2) {
            analysisContainer.visibility = View.VISIBLE
            response.items?.let { analysisAdapter?.setData(it) }
            tvScore.text = response.count.toString()
            tvLeftName.text = if (type.side == 1) mainPerson!!.name else secondPerson!!.name
            tvRightName.text = if (type.side == 1) secondPerson!!.name else mainPerson!!.name
            ivLeftHead.setImageResource(
                if (type.side == 1)
                    (if (mainPerson!!.sex == 1) R.drawable.double_astro_male_head else R.drawable.double_astro_female_head)
                else
                    (if (secondPerson!!.sex == 1) R.drawable.double_astro_male_head else R.drawable.double_astro_female_head)
            )
            ivRightHead.setImageResource(
                if (type.side == 1)
                    (if (secondPerson!!.sex == 1) R.drawable.double_astro_male_head else R.drawable.double_astro_female_head)
                else
                    (if (mainPerson!!.sex == 1) R.drawable.double_astro_male_head else R.drawable.double_astro_female_head)
            )
        }
    }

    private fun requestSynastryChart(type: AstroTypeResp.AstroType) {
        // The chart radius is half the screen width, e.g. 540 for a 1080px-wide screen.
        val radius = AppUtils.getScreenWidth(this) / 2
        val reqData = AstroRequestData()
        reqData.href = type.href
        reqData.date_param = type.dateParam
        // The chart moment comes straight from the tvTime text, so shiftTime and the date picker
        // affect this request by rewriting that text first.
        reqData.time = tvTime.text.toString()
        reqData.radius = radius.toString()
        // A null sex is sent as the text "null". The other fields go through toString on nullable
        // values, so a missing person also yields "null".
        reqData.main_sex = mainPerson?.sex?.toString() ?: "null"
        reqData.main_date = mainPerson?.birthday.toString()
        reqData.main_name = mainPerson?.name.toString()
        reqData.main_lng = mainPerson?.lng.toString()
        reqData.main_lat = mainPerson?.lat.toString()
        reqData.sec_sex = secondPerson?.sex?.toString() ?: "null"
        reqData.sec_date = secondPerson?.birthday.toString()
        reqData.sec_name = secondPerson?.name.toString()
        reqData.sec_lng = secondPerson?.lng.toString()
        reqData.sec_lat = secondPerson?.lat.toString()
        // This pair-chart request sends synastry_type 2, while loadDoubleInfo sends 1.
        reqData.synastry_type = 2
        // Time zones are force-unwrapped, so both people must be set before any pair chart is
        // requested.
        reqData.main_time_zone = mainPerson!!.time_zone
        reqData.sec_time_zone = secondPerson!!.time_zone

        // Serializes the current astroSetting, including the astro_type set by loadTypeData,
        // rather than sending settingJson.
        val settingJson = Gson().toJson(astroSetting)
        reqData.setting = settingJson

        // type.side == 2 is passed as a flag. Loading is shown on start and hidden on both
        // outcomes, and a failure shows the exception message as a toast.
        BirthdayApi.getDoubleAstroChart(reqData, route, type.side == 2, object : ApiCallback<AstroResp?> {
            override fun onPreExecute() { showLoading("") }
            override fun onComplete(statusCode: Int, response: AstroResp?) {
                hideLoading()
                if (isFinishing || response == null) return
                response.astro?.let { showAstroChart(it) }
            }
            override fun onException(e: BirthdayPlusException?) {
                hideLoading()
                if (isFinishing) return
                e?.let { showToast(it.message) }
            }
        })
    }

    /**
     * Charts one person. The request carries that person's own fields, type.type as astro_type,
     * and the same time, radius and serialized settings as the pair chart.
     */
    private fun requestPersonChart(type: AstroTypeResp.AstroType, info: InformationListEntity) {
        val radius = AppUtils.getScreenWidth(this) / 2
        val reqData = AstroRequestData()
        reqData.href = type.href
        reqData.sex = info.sex.toString()
        reqData.birthday = info.birthday
        reqData.date_param = type.dateParam
        reqData.time = tvTime.text.toString()
        reqData.radius = radius.toString()
        reqData.name = info.name
        reqData.lat = info.lat
        reqData.lng = info.lng
        reqData.astro_type = type.type.toString()
        reqData.time_zone = info.time_zone
        val setting = Gson().toJson(astroSetting)
        reqData.setting = setting
        BirthdayApi.getAstroChart(reqData, route, object : ApiCallback<AstroResp?> {
            override fun onPreExecute() { showProgress() }
            override fun onComplete(statusCode: Int, response: AstroResp?) {
                hideLoading()
                if (isFinishing || response == null) return
                response.astro?.let { showAstroChart(it) }
            }
            override fun onException(e: BirthdayPlusException?) {
                hideLoading()
                if (isFinishing) return
                showToast(e?.message)
            }
        })
    }

    /**
     * Fetches the scored analysis for the pair with synastry_type 1. It sends settingJson as
     * stored, not a fresh serialization of astroSetting, and hands the result to showAnalysis with
     * the same type.
     */
    private fun loadDoubleInfo(type: AstroTypeResp.AstroType) {
        val reqData = AstroRequestData()
        reqData.main_sex = mainPerson?.sex?.toString() ?: "null"
        reqData.main_date = mainPerson?.birthday.toString()
        reqData.main_name = mainPerson?.name.toString()
        reqData.main_lng = mainPerson?.lng.toString()
        reqData.main_lat = mainPerson?.lat.toString()
        reqData.main_time_zone = mainPerson!!.time_zone
        reqData.sec_sex = secondPerson?.sex?.toString() ?: "null"
        reqData.sec_date = secondPerson?.birthday.toString()
        reqData.sec_name = secondPerson?.name.toString()
        reqData.sec_lng = secondPerson?.lng.toString()
        reqData.sec_lat = secondPerson?.lat.toString()
        reqData.sec_time_zone = secondPerson!!.time_zone
        reqData.synastry_type = 1
        reqData.setting = settingJson
        BirthdayApi.getDoubleAstroInfo(reqData, type.side == 2, object : ApiCallback<DoubleAstroInfoResp?> {
            override fun onPreExecute() {}
            override fun onComplete(statusCode: Int, response: DoubleAstroInfoResp?) {
                if (isFinishing || response == null) return
                showAnalysis(response, type)
            }
            override fun onException(e: BirthdayPlusException?) {
                if (isFinishing) return
                showToast(e?.message)
            }
        })
    }

    /**
     * Does nothing if the entity has no params. chartKind 1 uses the single-wheel setters and any
     * other value the double-wheel ones; then the school and the per-account symbol preference are
     * applied to the view.
     */
    private fun showAstroChart(astro: AstroEntity) {
        if (astro.params != null) {
            rlAction.visibility = View.VISIBLE
            rlAstro.visibility = View.VISIBLE
            llChange.visibility = View.VISIBLE
            val v = astroView
            if (selectedType!!.chartKind == 1) {
                v.setSingleAstroRaduis(astro)
                v.setSingleAstroData(astro)
            } else {
                v.setDoubleAstroRaduis(astro)
                v.setDoubleAstroData(astro)
            }
            astroSetting?.let { v.setAstroType(it.astro_type) }
            v.setShowSymbol(PermissionUtils.isShowSymbol("${accountId}_isShowSymbol"))
            // Type 2 shows the analysis list and hides the fragment container. Other types show
            // flContainer and host a new AstroParamsFragment instead.
            if (selectedType!!.type == 2) {
                tv_phase.visibility = View.GONE
                listPhase.visibility = View.GONE
                recyclerView.visibility = View.GONE
                flContainer.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
            } else {
                tv_phase.visibility = View.GONE
                listPhase.visibility = View.GONE
                recyclerView.visibility = View.GONE
                flContainer.visibility = View.VISIBLE
                val fragment = AstroParamsFragment.ParamsFactory.create("double", personId, personName, shareImagePath, selectedType!!.chartKind, astro)
                // replace keeps only one params fragment in flContainer when types change.
                supportFragmentManager.beginTransaction().replace(R.id.flContainer, fragment).commit()
            }
            // The analysis panel is only ever shown by showAnalysis for type 2, so it is hidden
            // again when any other type is drawn.
            if (selectedType!!.type != 2) {
                analysisContainer.visibility = View.GONE
            }
        }
    }

    private fun bindListeners() {
        ivBack.setOnClickListener { finish() }
        tvName.setOnClickListener { toggleDetailPopup() }
        llArrow.setOnClickListener { toggleTypePopup() }
        // Opens the chart library for this pair with request code 1, passing route, the
        // comma-joined ids and the "double" kind.
        tvAstroLibrary.setOnClickListener {
            val intent = Intent(this@DoubleAstrolateDetailActivity, AstrolateLibraryActivity::class.java)
            intent.putExtra("r", route)
            intent.putExtra("id", pairIds)
            intent.putExtra("type", "double")
            intent.putExtra("from", "")
            startActivityForResult(intent, 1)
        }
        // Captures astroView as a full-quality PNG, named by the current epoch milliseconds, in a
        // fixed subfolder of the app-specific external files directory, creating the folder if
        // needed. The file is then handed to the media scan and its path is kept for the params
        // fragment. An exception removes the file and shows its message, so shareImagePath only
        // changes on success.
        ivSave.setOnClickListener {
            val file = File(getExternalFilesDir(null).toString() + "/星盘图")
            val name = System.currentTimeMillis().toString() + ".png"
            if (!file.exists()) file.mkdirs()
            try {
                val bitmap = AppUtils.captureView(this@DoubleAstrolateDetailActivity, astroView)
                if (bitmap != null) {
                    FileOutputStream(file.path + "/" + name).use { out ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                    }
                    AppUtils.scanFile(File(file.path + "/" + name))
                    shareImagePath = file.toString() + "/" + name
                }
            } catch (e: Exception) {
                File(file.path + "/" + name).delete()
                showToast(e.message)
            }
        }
        // Opens the astrologer screen for the pair, passing the ids, the names and the current
        // classic flag read under the account key.
        askLayout.setOnClickListener {
            val intent = Intent(this@DoubleAstrolateDetailActivity, AstrologerSolutionActivity::class.java)
            intent.putExtra("r", route)
            intent.putExtra("id", pairIds)
            intent.putExtra("name", pairNames)
            intent.putExtra("path", "")
            intent.putExtra("type", "double")
            intent.putExtra("from", "double_astrolate_detail")
            intent.putExtra("isShowClassic", PermissionUtils.isShowClassic(MyApplication.getInstance().account.uid.toString() + "_isShowClassic"))
            startActivity(intent)
        }
        // Flips the per-account modern flag and its label, then reloads the settings JSON for the
        // new school and redraws the current type.
        tvFaction.setOnClickListener {
            if (PermissionUtils.isShowModern("${accountId}_isShowModern")) {
                PermissionUtils.setShowModern("${accountId}_isShowModern", false)
                tvFaction.text = resources.getString(R.string.ancient)
            } else {
                PermissionUtils.setShowModern("${accountId}_isShowModern", true)
                tvFaction.text = resources.getString(R.string.modern)
            }
            reloadSettings()
            selectedType?.let { loadTypeData(it) }
        }
        ivSetting.setOnClickListener { showSettingPopup() }
        // Offset 0 steps time back and 1 steps it forward by the current interval.
        ivLeft.setOnClickListener { shiftTime(0) }
        ivRight.setOnClickListener { shiftTime(1) }
        tvInterval.setOnClickListener { showTimePopup() }
        rlTime.setOnClickListener { showDatePicker() }
        // Maps the tab position into displayedTypes. Applying the type and loading the analysis
        // are posted 100 ms later on a Handler, so they run after the tab change settles.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                selectedTab = tab.position
                selectedType = displayedTypes[selectedTab]
                Handler().postDelayed({
                    if (selectedType != null) applyType(selectedType!!)
                    loadDoubleInfo(selectedType!!)
                }, 100)
                tabSwitched = true
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * Builds a new popup on every tap and anchors it below rl. Picking a grid item selects the
     * matching tab, which runs the normal tab listener; picking the tab already selected does
     * nothing.
     */
    private fun toggleTypePopup() {
        typePopupShowing = !typePopupShowing
        if (typePopupShowing) ivArrow.setImageResource(R.drawable.icon_astro_up) else ivArrow.setImageResource(R.drawable.icon_astro_down)
        val view = View.inflate(this, R.layout.popup_astro_type_layout, null)
        typePopup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        typePopup?.isTouchable = true
        typePopup?.isFocusable = true
        typePopup?.showAsDropDown(rl)
        val listType = view.findViewById<RecyclerView>(R.id.listType)
        setupTypeList(listType)
        typeAdapter?.setClickListener(object : AstroTypeAdapter.AstroTypeClickListener {
            override fun onClick(position: Int, typeData: AstroTypeResp.AstroType) {
                if (selectedTab == position) return
                typeAdapter!!.setSelected(position)
                tabLayout.getTabAt(position)?.select()
                if (typePopup != null) typePopup!!.dismiss()
            }
        })
        // Whether dismissed by a pick or by touching outside, the flag and arrow return to their
        // closed state.
        typePopup?.setOnDismissListener(PopupWindow.OnDismissListener {
            typePopupShowing = false
            ivArrow.setImageResource(R.drawable.icon_astro_down)
        })
    }

    /**
     * Five-column grid over displayedTypes, with the current tab highlighted (position 0 before
     * any selection).
     */
    private fun setupTypeList(listType: RecyclerView) {
        val layoutManager = GridLayoutManager(this, 5).apply { orientation = GridLayoutManager.VERTICAL }
        listType.layoutManager = layoutManager
        typeAdapter = AstroTypeAdapter(this)
        listType.adapter = typeAdapter
        typeAdapter?.setData(displayedTypes)
        typeAdapter?.setSelected(if (selectedTab == -1) 0 else selectedTab)
    }

    /**
     * Parses tvTime, moves it by one unit of intervalType (a week is added as 7 days), writes it
     * back and reloads the selected type's chart. For example, with intervalType 1 and offset 0, 14:30 becomes
     * 13:30; Calendar.add rolls across day boundaries, so 00:30 becomes 23:30 of the previous day.
     */
    private fun shiftTime(offset: Int) {
        val calendar = Calendar.getInstance()
        calendar.time = parseTime(tvTime.text.toString())
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE))
        when (intervalType) {
            1 -> calendar.add(Calendar.HOUR_OF_DAY, if (offset == 0) -1 else 1)
            2 -> calendar.add(Calendar.DAY_OF_MONTH, if (offset == 0) -1 else 1)
            3 -> calendar.add(Calendar.DAY_OF_WEEK, if (offset == 0) -7 else 7)
            4 -> calendar.add(Calendar.MONTH, if (offset == 0) -1 else 1)
            5 -> calendar.add(Calendar.YEAR, if (offset == 0) -1 else 1)
        }
        val newTime = calendar.time
        tvTime.text = formatTime(newTime)
        selectedType?.let { loadTypeData(it) }
    }

    /**
     * Builds the details popup for both people below the title bar. The arrow turns up only when
     * the toggle opens it, and the dismiss listener turns it back down.
     */
    private fun toggleDetailPopup() {
        detailPopupShowing = !detailPopupShowing
        if (detailPopupShowing) updateNameArrow(detailPopupShowing)
        val context: Context = this
        val view = View.inflate(context, R.layout.popup_astro_detail_layout, null)
        val popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.isTouchable = true
        popup.isFocusable = true
        popup.showAsDropDown(titleLayout)

        val tvMainName = view.findViewById<TextView>(R.id.tvMainName)
        val ivMainSex = view.findViewById<ImageView>(R.id.ivMainSex)
        val tvMainModify = view.findViewById<TextView>(R.id.tvMainModify)
        val tvMainBirth = view.findViewById<TextView>(R.id.tvMainBirth)
        val tvMainPlace = view.findViewById<TextView>(R.id.tvMainPlace)
        val tvMainTimeZone = view.findViewById<TextView>(R.id.tvMainTimeZone)
        val viewLine = view.findViewById<View>(R.id.view)
        val llSec = view.findViewById<LinearLayout>(R.id.llSec)
        val tvSecName = view.findViewById<TextView>(R.id.tvSecName)
        val ivSecSex = view.findViewById<ImageView>(R.id.ivSecSex)
        val tvSecModify = view.findViewById<TextView>(R.id.tvSecModify)
        val tvSecBirth = view.findViewById<TextView>(R.id.tvSecBirth)
        val tvSecPlace = view.findViewById<TextView>(R.id.tvSecPlace)
        val tvSecTimeZone = view.findViewById<TextView>(R.id.tvSecTimeZone)

        viewLine.visibility = View.VISIBLE
        llSec.visibility = View.VISIBLE
        tvMainName.text = mainPerson!!.name
        if (mainPerson!!.sex == 1) ivMainSex.setImageResource(R.drawable.icon_astro_male) else ivMainSex.setImageResource(R.drawable.icon_astro_fmale)
        // The city goes into tvMainBirth and the birthday into tvMainPlace; the second person's
        // views are filled the same way.
        tvMainBirth.text = mainPerson!!.city
        tvMainPlace.text = mainPerson!!.birthday
        // An empty time zone shows the default zone string; otherwise AppUtils turns the stored
        // zone into a display name.
        val mainZoneText = if (mainPerson!!.time_zone.length > 0) AppUtils.getTimeZoneName(mainPerson!!.time_zone, context) else resources.getString(R.string.time_zone_name)
        tvMainTimeZone.text = mainZoneText

        tvSecName.text = secondPerson!!.name
        if (secondPerson!!.sex == 1) ivSecSex.setImageResource(R.drawable.icon_astro_male) else ivSecSex.setImageResource(R.drawable.icon_astro_fmale)
        tvSecBirth.text = secondPerson!!.city
        tvSecPlace.text = secondPerson!!.birthday
        val secZoneText = if (secondPerson!!.time_zone.length > 0) AppUtils.getTimeZoneName(secondPerson!!.time_zone, context) else resources.getString(R.string.time_zone_name)
        tvSecTimeZone.text = secZoneText

        // Editing the main person uses request code 3 and the second person code 4.
        // onActivityResult uses the code to decide which person the returned entity replaces.
        tvMainModify.setOnClickListener {
            popup.dismiss()
            val intent = Intent(this@DoubleAstrolateDetailActivity, AstrolateEditActivity::class.java)
            if (mainPerson != null) intent.putExtra("information_entity", mainPerson as Serializable?)
            intent.putExtra("type", "edit")
            intent.putExtra("from", "doubleAstrolateDetail")
            intent.putExtra("r", route)
            startActivityForResult(intent, 3)
        }
        tvSecModify.setOnClickListener {
            popup.dismiss()
            val intent = Intent(this@DoubleAstrolateDetailActivity, AstrolateEditActivity::class.java)
            if (secondPerson != null) intent.putExtra("information_entity", secondPerson as Serializable?)
            intent.putExtra("type", "edit")
            intent.putExtra("from", "doubleAstrolateDetail")
            intent.putExtra("r", route)
            startActivityForResult(intent, 4)
        }
        popup.setOnDismissListener(PopupWindow.OnDismissListener {
            detailPopupShowing = false
            updateNameArrow(detailPopupShowing)
        })
    }

    /**
     * setCompoundDrawables uses a drawable's existing bounds, so they are set to its intrinsic
     * minimum size first or the arrow would not appear.
     */
    private fun updateNameArrow(down: Boolean) {
        val drawable = if (down) ContextCompat.getDrawable(this, R.drawable.icon_astro_up) else ContextCompat.getDrawable(this, R.drawable.icon_astro_down)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tvName?.setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * Opens the interval picker just above tvInterval (y offset -200) and stores its radio buttons
     * in fields. Choosing a radio updates intervalType and the label and closes the popup, but
     * does not reload the chart; the new step applies on the next arrow tap.
     */
    private fun showTimePopup() {
        val view = View.inflate(this, R.layout.popup_astro_time_layout, null)
        val popup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.isTouchable = true
        popup.isFocusable = true
        popup.showAsDropDown(tvInterval, 0, -200, Gravity.TOP)

        val rgTime = view.findViewById<RadioGroup>(R.id.rgTime)
        hourRadio = view.findViewById(R.id.rbHour)
        dayRadio = view.findViewById(R.id.rbDay)
        weekRadio = view.findViewById(R.id.rbWeek)
        monthRadio = view.findViewById(R.id.rbMonth)
        yearRadio = view.findViewById(R.id.rbYear)
        when (intervalType) {
            1 -> { hourRadio!!.isChecked = true; intervalType = 1 }
            2 -> { dayRadio!!.isChecked = true; intervalType = 2 }
            3 -> { weekRadio!!.isChecked = true; intervalType = 3 }
            4 -> { monthRadio!!.isChecked = true; intervalType = 4 }
            5 -> { yearRadio!!.isChecked = true; intervalType = 5 }
        }
        updateIntervalButtons()
        rgTime.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbHour -> { intervalType = 1; tvInterval.text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.one_hour)) }
                R.id.rbDay -> { intervalType = 2; tvInterval.text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.one_day)) }
                R.id.rbWeek -> { intervalType = 3; tvInterval.text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.one_week)) }
                R.id.rbMonth -> { intervalType = 4; tvInterval.text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.one_month)) }
                R.id.rbYear -> { intervalType = 5; tvInterval.text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.one_year)) }
            }
            updateIntervalButtons()
            popup.dismiss()
        }
    }

    /**
     * The selected interval gets the selected-background drawable under its text and every other
     * radio gets the normal one.
     */
    private fun updateIntervalButtons() {
        val ctx: Context = this
        val sNormal = ContextCompat.getDrawable(ctx, R.drawable.shape_time_selected_bg)
        val sNormal2 = ContextCompat.getDrawable(ctx, R.drawable.shape_time_normal_bg)
        sNormal?.setBounds(0, 0, sNormal.minimumWidth, sNormal.minimumHeight)
        sNormal2?.setBounds(0, 0, sNormal2.minimumWidth, sNormal2.minimumHeight)
        hourRadio?.setCompoundDrawables(null, null, null, if (intervalType == 1) sNormal else sNormal2)
        dayRadio?.setCompoundDrawables(null, null, null, if (intervalType == 2) sNormal else sNormal2)
        weekRadio?.setCompoundDrawables(null, null, null, if (intervalType == 3) sNormal else sNormal2)
        monthRadio?.setCompoundDrawables(null, null, null, if (intervalType == 4) sNormal else sNormal2)
        yearRadio?.setCompoundDrawables(null, null, null, if (intervalType == 5) sNormal else sNormal2)
    }

    /**
     * Opens the settings sheet at the bottom, pre-checked from the per-account symbol and classic
     * flags. A style change applies to astroView at once and is saved. A type change sets
     * astro_type (0 classic, 1 otherwise), re-serializes it into settingJson and saves, which also
     * reloads the current type.
     */
    private fun showSettingPopup() {
        val view = View.inflate(this, R.layout.popup_astro_setting_layout, null)
        val popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.isTouchable = true
        popup.isFocusable = true
        popup.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        val fl = view.findViewById<FrameLayout>(R.id.fl)
        val cancel = view.findViewById<ImageView>(R.id.cancel)
        val rgStyle = view.findViewById<RadioGroup>(R.id.rgStyle)
        val rgType = view.findViewById<RadioGroup>(R.id.rgType)
        val rbClassic = view.findViewById<RadioButton>(R.id.rbClassic)
        val rbText = view.findViewById<RadioButton>(R.id.rbText)
        val rbSymbol = view.findViewById<RadioButton>(R.id.rbSymbol)
        val rbMajor = view.findViewById<RadioButton>(R.id.rbMajor)
        if (PermissionUtils.isShowSymbol("${accountId}_isShowSymbol")) rbSymbol.isChecked = true else rbText.isChecked = true
        if (PermissionUtils.isShowClassic("${accountId}_isShowClassic")) rbClassic.isChecked = true else rbMajor.isChecked = true
        val settingLayout = view.findViewById<RelativeLayout>(R.id.settingLayout)
        fl.setOnClickListener { popup.dismiss() }
        cancel.setOnClickListener { popup.dismiss() }
        rgStyle.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbSymbol -> { astroView.setShowSymbol(true); PermissionUtils.setShowSymbol("${accountId}_isShowSymbol", true) }
                R.id.rbText -> { astroView.setShowSymbol(false); PermissionUtils.setShowSymbol("${accountId}_isShowSymbol", false) }
            }
        }
        rgType.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rbClassic) {
                astroSetting?.astro_type = 0
                PermissionUtils.setShowClassic("${accountId}_isShowClassic", true)
            } else {
                astroSetting?.astro_type = 1
                PermissionUtils.setShowClassic("${accountId}_isShowClassic", false)
            }
            val json = Gson().toJson(astroSetting)
            settingJson = json
            saveSettingJson()
        }
        settingLayout.setOnClickListener {
            // Opens the detailed settings screen with request code 2, passing the current type id;
            // the JSON it returns is handled in onActivityResult.
            startActivityForResult<AstroDetailSettingActivity>(2, "type" to selectedType!!.type)
            popup.dismiss()
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun showDatePicker() {
        val c = Calendar.getInstance()
        c.set(Calendar.YEAR, 1900)
        c.set(Calendar.MONTH, 0)
        c.set(Calendar.DAY_OF_MONTH, 1)
        c.set(Calendar.HOUR_OF_DAY, 0)
        c.set(Calendar.MINUTE, 0)
        val minDate = c.time
        val maxDate = Calendar.getInstance().apply { set(Calendar.YEAR, 2050) }.time

        DatePickerDialog(this).apply {
            show()
            init()
            setType(4)
            setRange(minDate, maxDate, true)
            setOnDateSelectedListener(object : DatePickerDialog.OnDateSelectedListener {
                override fun onDateSelected(view: View?, selectedDate: Date): Boolean {
                    tvTime.text = formatTime(selectedDate)
                    selectedType?.let { loadTypeData(it) }
                    return false
                }
            })
            setCurrentDate(Calendar.getInstance().apply {
                time = parseTime(tvTime.text.toString())
                set(Calendar.YEAR, get(Calendar.YEAR))
                set(Calendar.MONTH, get(Calendar.MONTH))
                set(Calendar.DAY_OF_MONTH, get(Calendar.DAY_OF_MONTH))
                set(Calendar.HOUR_OF_DAY, get(Calendar.HOUR_OF_DAY))
                set(Calendar.MINUTE, get(Calendar.MINUTE))
            }.time)
        }
    }

    /**
     * Applies a type's text and time settings. The time panel appears only when dateParam is
     * non-empty; in that case the time resets to now and the interval to the type's default.
     */
    private fun applyType(type: AstroTypeResp.AstroType) {
        selectedType = type
        tvQuestion.text = type.question
        pushContainer.visibility = if (type.dateParam.length == 0) View.GONE else View.VISIBLE
        if (type.dateParam.length > 0) {
            val now = Calendar.getInstance()
            currentTime = formatTime(now.time)
            intervalType = type.interval
            when (intervalType) {
                1 -> tvInterval.text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.one_hour))
                2 -> tvInterval.text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.one_day))
                3 -> tvInterval.text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.one_week))
                4 -> tvInterval.text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.one_month))
                5 -> tvInterval.text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.one_year))
            }
            tvTime.text = currentTime
        }
        // "A" and "B" in the title stand for the first and second person
        if (!type.title.contains("A") && !type.title.contains("B")) {
            tvShowName.text = type.title
        } else {
            tvShowName.text = type.title.replace("A", mainPerson!!.name)
            tvShowName.text = tvShowName.text.toString().replace("B", secondPerson!!.name)
        }
        // reloadSettings must run before loadTypeData, because loadTypeData force-unwraps
        // astroSetting, which reloadSettings rebuilds for this type.
        reloadSettings()
        loadTypeData(type)
    }

    // Type 1 charts a single person; other types chart the pair
    private fun loadTypeData(type: AstroTypeResp.AstroType) {
        // The saved classic flag overrides the astro_type in the parsed settings before every
        // load: 0 for classic, 1 otherwise.
        if (PermissionUtils.isShowClassic("${accountId}_isShowClassic")) astroSetting!!.astro_type = 0 else astroSetting!!.astro_type = 1
        if (type.type == 1) {
            // side 1 selects the main person and any other side the second; a null id becomes
            // "null".
            personId = if (type.side == 1) mainPerson?.pefect_id?.toString() ?: "null" else secondPerson?.pefect_id?.toString() ?: "null"
            if (type.side == 1) mainPerson?.let { requestPersonChart(type, it) } else secondPerson?.let { requestPersonChart(type, it) }
        } else {
            requestSynastryChart(type)
            if (type.type == 2) loadDoubleInfo(type)
        }
    }

    /**
     * Loads the saved settings for the current school and type, falling back to a bundled asset
     * when nothing is saved. For example, uid 42 in modern mode with type 3 reads the key
     * "42_astro_xd_3"; ancient mode uses "_gd_" instead. With no selected type the key ends in
     * "null".
     */
    private fun reloadSettings() {
        settingJson = if (PermissionUtils.isShowModern("${accountId}_isShowModern")) {
            if (TextUtils.isEmpty(PermissionUtils.getString("${accountId}_astro_xd_" + selectedType?.type))) {
                AssetFileReader.readAssetFile(this, "astro_modern_settings.json")
            } else {
                PermissionUtils.getString("${accountId}_astro_xd_" + selectedType?.type)
            }
        } else {
            if (TextUtils.isEmpty(PermissionUtils.getString("${accountId}_astro_gd_" + selectedType?.type))) {
                AssetFileReader.readAssetFile(this, "astro_ancient_settings.json")
            } else {
                PermissionUtils.getString("${accountId}_astro_gd_" + selectedType?.type)
            }
        }
        astroSetting = AstroSettingParser.AstroSettingParserHolder.parse(settingJson)
    }

    /**
     * SimpleDateFormat.parse throws ParseException when the text does not match the pattern.
     */
    private fun parseTime(dateStr: String): Date = dateFormat.parse(dateStr)
    private fun formatTime(date: Date): String = dateFormat.format(date)

    /**
     * Empty JSON is not saved. Otherwise it is stored under the school and type key that
     * reloadSettings reads and the current type is redrawn. astroSetting is not re-parsed here, so
     * callers must update it first.
     */
    private fun saveSettingJson() {
        if (!TextUtils.isEmpty(settingJson)) {
            if (PermissionUtils.isShowModern("${accountId}_isShowModern")) {
                PermissionUtils.putString("${accountId}_astro_xd_" + selectedType?.type, settingJson)
            } else {
                PermissionUtils.putString("${accountId}_astro_gd_" + selectedType?.type, settingJson)
            }
            selectedType?.let { loadTypeData(it) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, e: Intent?) {
        super.onActivityResult(requestCode, resultCode, e)
        // Only RESULT_OK results are handled. Code 2 brings back settings JSON, which is parsed
        // before saving so the redraw uses it. Codes 3 and 4 replace the edited person, rebuild
        // the title and names, and re-apply the type, which also resets the time to now.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                2 -> {
                    settingJson = e?.getStringExtra("json").toString()
                    astroSetting = AstroSettingParser.AstroSettingParserHolder.parse(settingJson)
                    saveSettingJson()
                }
                3 -> {
                    mainPerson = e?.getSerializableExtra("information_entity") as InformationListEntity
                    tvName.text = mainPerson!!.name + "&" + secondPerson!!.name
                    pairNames = mainPerson!!.name + "," + secondPerson!!.name
                    selectedType?.let { applyType(it) }
                }
                4 -> {
                    secondPerson = e?.getSerializableExtra("information_entity") as InformationListEntity
                    tvName.text = mainPerson!!.name + "&" + secondPerson!!.name
                    pairNames = mainPerson!!.name + "," + secondPerson!!.name
                    selectedType?.let { applyType(it) }
                }
            }
        }
    }

    companion object
}
