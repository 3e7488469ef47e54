/*
 * Shows a chart screen for a pair of people taken from the launching intent. It asks BirthdayApi
 * for chart types using DOUBLE_TYPE and shows each type whose count is nonzero as a tab. Selecting
 * a tab requests a chart and, for type id 2, a synastry analysis. Chart settings come from
 * per-user preferences keyed by user id, modern or classic mode and type id, with bundled asset
 * JSON as the fallback, and are serialized into every chart request. Time stepping, date picking,
 * setting changes and person edits all reload through applyAstroType with currentType, which is
 * set only after loadAstroTypes or a tab selection.
 */
package com.telvito.birthdayplus.astro.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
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
import com.telvito.birthdayplus.astro.api.DoubleAstroInfoResp
import com.telvito.birthdayplus.astro.entity.AstroEntity
import com.telvito.birthdayplus.astro.entity.AstroRequestData
import com.telvito.birthdayplus.astro.entity.AstroSettingEntity
import com.telvito.birthdayplus.astro.entity.InformationListEntity
import com.telvito.birthdayplus.astro.fragment.AstroPushDetailFragment
import com.telvito.birthdayplus.astro.fragment.AstroUnscrambleFragment
import com.telvito.birthdayplus.astro.view.AstrolabeView
import com.telvito.birthdayplus.astro.view.pickerView.DatePickerDialog
import astro.ui.AstroTypeAdapter
import astro.ui.DoubleAstroAdapter
import app.parser.AstroSettingParser
import com.telvito.birthdayplus.new_birthday.utils.DebugLogger
import com.telvito.birthdayplus.utils.AppPrefs
import com.telvito.birthdayplus.utils.BirthdayUtils
import com.telvito.birthdayplus.utils.TextResourceReader
import callback.ApiCallback
import org.jetbrains.anko.startActivityForResult
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

/**
 * Screen state lives in the fields below and is shared by the popups, the tab listener and the
 * network callbacks. Callbacks check isFinishing before touching views.
 */
class DoubleAstrolateDetailActivity : BaseActivity() {
    /**
     * Rows of the synastry analysis, filled by showAnalysis from response.infos.
     */
    private lateinit var analysisAdapter: DoubleAstroAdapter
    /**
     * People passed in the "informationList" extra. initData only uses it when it holds exactly
     * two entries: index 0 becomes mainInfo and index 1 becomes secondInfo.
     */
    private var informationList: ArrayList<InformationListEntity>? = null
    /**
     * Replaced by the edit result for request code 3. Many methods dereference it with !!, so it
     * must be set before the person popup, analysis or fragment code runs.
     */
    private var mainInfo: InformationListEntity? = null
    /**
     * Replaced by the edit result for request code 4. It carries the same !! precondition as
     * mainInfo.
     */
    private var secondInfo: InformationListEntity? = null
    /**
     * From the "pushType" extra. When empty, getAstroTypes gets 0, showAstroType resets the time
     * to now, and showChart uses AstroUnscrambleFragment. When not empty, getAstroTypes gets 1,
     * the ask layout is hidden, and AstroPushDetailFragment is used.
     */
    private var pushType = ""
    /**
     * Prefix of every preference key read or written here, for example "<uid>_isShowModern".
     */
    private var userId = MyApplication.getInstance().getAccount().getUid()
    /**
     * JSON of the settings for the current type and mode. saveSettingAndRefresh returns at once
     * while it is empty.
     */
    private var settingJson: String = ""
    /**
     * Parsed from settingJson by AstroSettingParser. applyAstroType writes astro_type into it with
     * !!, so loadSettingJson or an activity result must have filled it first.
     */
    private var astroSetting: AstroSettingEntity? = null
    /**
     * Type whose chart is shown. It stays null until loadAstroTypes gets a non-empty list, and
     * code that uses !! on it depends on that having happened.
     */
    private var currentType: AstroTypeResp.AstroType? = null
    /**
     * After setupTabs this is the same list object as visibleTypeList, so a tab position or a
     * type-grid index can index it directly.
     */
    private var typeList: ArrayList<AstroTypeResp.AstroType> = arrayListOf()
    /**
     * Types whose count is nonzero, in server order, one per tab.
     */
    private var visibleTypeList: ArrayList<AstroTypeResp.AstroType> = arrayListOf()
    private lateinit var typeAdapter: AstroTypeAdapter
    private var typePopup: PopupWindow? = null
    /**
     * typeId of the type last shown, sent to the params screen as "astro_type".
     */
    private var astroType = 0
    /**
     * Rebuilt on every tap of the ask layout from mainInfo and secondInfo, in that order.
     */
    private var informationListEntity: ArrayList<InformationListEntity>? = null
    /**
     * True while the person popup is open. Each tap flips it, and dismissing the popup resets it.
     */
    private var status = false
    /**
     * Arrow state of the type popup. Each tap flips it, and dismissing the popup sets it back to
     * false.
     */
    private var arrow = false
    private var tabSelect = false
    /**
     * Last chart entity shown, forwarded to the params screen.
     */
    private var astroEntity: AstroEntity? = null
    /**
     * Comma-joined pefect_id values of the two people, for example ids 12 and 34 give "12,34".
     */
    private var astroId = ""
    /**
     * -1 until a tab is selected. setupTypeList maps -1 to index 0, and a type click on the index
     * already shown is ignored.
     */
    private var tabCurrent = -1
    /**
     * Time-step code used by moveTime: 1 hour, 2 day, 3 week, 4 month, 5 year. It is seeded from
     * the type's status in showAstroType and changed by the interval popup.
     */
    private var light = 1
    /**
     * Initial time from the "time" extra. showAstroType overwrites it with the current time when
     * pushType is empty.
     */
    private var time = ""
    /**
     * Format of the text in tvTime, year.month.day hour:minute. moveTime and showDatePicker parse
     * tvTime with it, so any text written there must follow this pattern.
     */
    private val sdf = SimpleDateFormat("yyyy.MM.dd HH:mm")
    /**
     * rb1 to rb5 are bound each time the interval popup opens, and updateIntervalRadios decorates
     * them.
     */
    private var rb1: RadioButton? = null
    private var rb2: RadioButton? = null
    private var rb3: RadioButton? = null
    private var rb4: RadioButton? = null
    private var rb5: RadioButton? = null


    companion object {
        /**
         * First argument of BirthdayApi.getAstroTypes for this screen.
         */
        private const val DOUBLE_TYPE = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(com.netease.nim.uikit.R.color.white)
                .statusBarDarkFont(true)
                .navigationBarEnable(false)
                .init()
        setContentView(2131492943)
        // initView reads the intent extras and attaches the analysis adapter before initData
        // starts loading types, so informationList is set when initData runs.
        initView()
        initData()
        // Listeners are attached last. The tab listener fires once loadAstroTypes adds tabs, and
        // its callback arrives asynchronously.
        initListener()
    }

    /**
     * On a reused instance this takes the new person list and re-runs initData. setupTabs clears
     * the old tabs and visibleTypeList before adding the new ones.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A non-empty "r" extra is prepended to referrer with "..." as separator, for example "b"
        // with referrer "a" gives "b...a".
        val r = intent?.getStringExtra("r")
        if (!r.isNullOrEmpty()) {
            referrer = "$r...$referrer"
        }
        if (intent != null) {
            // Replaces the person list so the following initData picks up the new pair and reloads
            // the types.
            informationList = intent.getSerializableExtra("informationList") as ArrayList<InformationListEntity>
        }
        initData()
    }

    private fun initView() {
        // Same referrer chaining as onNewIntent: the intent value goes in front of the current
        // referrer.
        if (intent.hasExtra("r")) {
            val r = intent.getStringExtra("r")!!
            if (r.isNotEmpty()) {
                referrer = "$r...$referrer"
            }
        }
        if (intent.hasExtra("time")) {
            // toString turns a missing value into "null", but the key is checked first.
            time = intent.getStringExtra("time").toString()
        }
        if (intent.hasExtra("pushType")) {
            pushType = intent.getStringExtra("pushType").toString()
        }
        // The "informationList" extra is read without a key check, unlike the other extras.
        informationList = intent.getSerializableExtra("informationList") as ArrayList<InformationListEntity>
        val linearLayoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        linearLayoutManager.orientation = androidx.recyclerview.widget.LinearLayoutManager.VERTICAL
        analysisAdapter = DoubleAstroAdapter(this)
        val list = findViewById<View>(R.id.recyclerView) as androidx.recyclerview.widget.RecyclerView?
        list?.layoutManager = linearLayoutManager
        val top = findViewById<View>(R.id.recyclerView) as androidx.recyclerview.widget.RecyclerView?
        top?.setAdapter(analysisAdapter)
    }

    private fun initData() {
        // 获取选择的人的信息
        if (informationList != null && informationList?.size == 2) {
            mainInfo = informationList?.get(0)
            secondInfo = informationList?.get(1)
            // Title shows both names as "first&second", converted by LanguageUtils.
            val nameStr = informationList?.get(0)?.name + "&" + informationList!![1].name
            nameStr.let { LanguageUtils.setTxtTranditionalOrNot(it) }.let { findViewById<TextView>(R.id.tvName).text = it }
            astroId = informationList?.get(0)?.pefect_id.toString() + "," + informationList?.get(1)?.pefect_id
            val departure = informationList?.get(0)?.name + ',' + informationList?.get(1)?.name
        }
        //获取星盘类型
        loadAstroTypes()

      // The faction label follows the per-user modern flag. The tvFaction listener flips the flag
      // and keeps this label in step.
      if(AppPrefs.isNamedFlagOn("${userId}_isShowModern")){
            findViewById<TextView>(R.id.tvFaction).text = resources.getString(2131821175)
        }else{
            findViewById<TextView>(R.id.tvFaction).text = resources.getString(2131820668)
        }

    }


    /**
     * Every click handler here reloads through currentType, or launches another screen with
     * request codes 1 to 4. onActivityResult handles codes 2, 3 and 4.
     */
    private fun initListener() {
        findViewById<View>(R.id.ivBack).setOnClickListener {
            finish()
        }
        //姓名选择下拉
        findViewById<TextView>(R.id.tvName).setOnClickListener {
            showInfoPopup()
        }
        //类型下拉
        findViewById<View>(R.id.llArrow).setOnClickListener {
            showTypePopup()
        }

        findViewById<View>(R.id.tvAstroLibrary).setOnClickListener {
            //星座档案库
            val intent = Intent(this, AstrolateLibraryActivity::class.java)
            intent.putExtra("r", referrer)
            intent.putExtra("id", astroId)
            intent.putExtra("type", "double")
            // Request code 1 has no branch in onActivityResult, so any result from the library is
            // ignored.
            startActivityForResult(intent, 1)
        }
        // The chart view is written as a PNG into app-specific external storage and then copied to
        // the gallery. A failure removes the file and shows its message. The stream is closed on
        // every path, and the empty file is removed when the bitmap is null.
        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            //保存
            val sdPath = getExternalFilesDir(null).toString() + "/星盘图"
            val imgType = ".png"
            // A millisecond timestamp names each file, so repeated saves do not overwrite earlier
            // ones.
            val fileName        = System.currentTimeMillis().toString() + imgType
            val file            = File(sdPath)
            // mkdirs creates the whole folder chain on first use. Later saves find it already
            // there.
            if (!file.exists()) {
                file.mkdirs()
            }
            try {
                FileOutputStream(file.path + "/" + fileName).use { fout ->
                    val bitmap = BirthdayUtils.captureView(this, findViewById<View>(R.id.astroView) as AstrolabeView)
                    if (bitmap != null) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout)
                        fout.close()
                        BirthdayUtils.saveImageToGallery(File(file.path + "/" + fileName))
                        val path = "$file/$fileName"
                    } else {
                        File(file.path + "/" + fileName).delete()
                    }
                }
            } catch (e: Exception) {
                File(file.path + "/" + fileName).delete()
                showToast(e.message)
            }
        }
        findViewById<TextView>(R.id.tvParams).setOnClickListener {
            //参数
            val intent = Intent(this, AstrolabeParamsActivity::class.java)
            intent.putExtra("type", "double")
            intent.putExtra("astro_type", astroType)
            // currentType is dereferenced with !!, so this button may only be used after a type
            // has loaded.
            intent.putExtra("return_planet", currentType!!.sort)
            intent.putExtra("astroEntity", astroEntity)

            startActivity(intent)
        }
        //问占星师
        findViewById<RelativeLayout>(R.id.askLayout).setOnClickListener {
            // A fresh list is built on each tap and holds only the people that are set, main
            // first.
            val arrayList: java.util.ArrayList<InformationListEntity> = arrayListOf()
            informationListEntity = arrayList
            mainInfo?.let { informationListEntity!!.add(it) }
            secondInfo?.let { informationListEntity!!.add(it) }
            val intent = Intent(this, AstrologerSolutionActivity::class.java)
            intent.putExtra("r", referrer)
            // The time shown on screen goes out as "linkDate" in the same format as tvTime.
            intent.putExtra("linkDate", findViewById<TextView>(R.id.tvTime).text.toString())

            intent.putExtra("type", "double")
            // The type id is only added once a type has loaded.
            currentType?.let { intent.putExtra("astroType", it.typeId) }
            intent.putExtra("astroInfoList", informationListEntity)


            startActivity(intent)
        }
        //古典法则切换
        findViewById<TextView>(R.id.tvFaction).setOnClickListener {
            // Flips the mode, then loads the settings saved for the other mode (astro_xd versus
            // astro_gd) and redraws the current type with them.
            if(AppPrefs.isNamedFlagOn("${userId}_isShowModern")){
                //切换古典
                AppPrefs.saveNamedFlag("${userId}_isShowModern", false)
                findViewById<TextView>(R.id.tvFaction).text = resources.getString(2131820668)
            }else {
                //切换现代
                AppPrefs.saveNamedFlag("${userId}_isShowModern",true)
                findViewById<TextView>(R.id.tvFaction).text =  resources.getString(2131821175)
            }
            loadSettingJson()
            currentType?.let { applyAstroType(it) }

        }
        //设置
        findViewById<ImageView>(R.id.ivSetting).setOnClickListener {
            showSettingPopup()

        }
        findViewById<ImageView>(R.id.ivLeft).setOnClickListener {
            //减时间
            moveTime(0)
        }
        findViewById<ImageView>(R.id.ivRight).setOnClickListener {
            //加时间
            moveTime(1)

        }
        findViewById<TextView>(R.id.tvInterval).setOnClickListener {
            //间隔选择
            showIntervalPopup()
        }
        findViewById<View>(R.id.rlTime).setOnClickListener {
            //选择时间
            showDatePicker()
        }
        // Adding tabs in setupTabs selects the first one, so this listener also drives the first
        // load.
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // The position indexes typeList, which is the visible list, so tab order and
                    // list order agree.
                    tabCurrent = tab.position
                    currentType = typeList[tabCurrent]
                    // The load runs 100 ms after selection through a Handler on the main looper.
                    val handler = Handler()
                    handler.postDelayed({
                        // showAstroType sets the header, time and settings, and requests the
                        // chart.
                        currentType?.let { showAstroType(it) }
                        // requestSynastry runs here for every type. showAnalysis only acts on a
                        // response when the type id is 2.
                        requestSynastry(currentType!!)
                    }, 100)
                    tabSelect = true
                }


            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    /**
     * Saves the current settingJson for the current type and mode, then redraws with it.
     */
    private fun saveSettingAndRefresh() {
        if (TextUtils.isEmpty(settingJson)) return
        // Modern settings go under astro_xd and classic under astro_gd. For example, user 7 in
        // modern mode with type 3 writes "7_astro_xd_3", which loadSettingJson reads back.
        if (AppPrefs.isNamedFlagOn("${userId}_isShowModern")) {
            AppPrefs.setStringByName("${userId}_astro_xd_${currentType?.typeId}", settingJson)
        } else {
            AppPrefs.setStringByName("${userId}_astro_gd_${currentType?.typeId}", settingJson)
        }
        currentType?.let { applyAstroType(it) }
    }

    private fun loadAstroTypes() {

        // The second argument is 0 for a normal open and 1 when a pushType was supplied.
        BirthdayApi.getAstroTypes(DOUBLE_TYPE,if (pushType.isEmpty()) 0 else 1, object : ApiCallback<AstroTypeResp> {
            override fun onPreExecute() {
            }

            override fun onComplete(i: Int, astroTypeResp: AstroTypeResp?) {
                // No work is done once the activity is finishing or when the response is null.
                if (isFinishing || astroTypeResp == null) {
                    return
                }
                // A null or empty type list leaves the existing tabs and currentType unchanged.
                if (astroTypeResp.types != null && astroTypeResp.types!!.size > 0) {
                    typeList = astroTypeResp.types!!
                    // The first server type becomes current even if its count is 0. The tab
                    // selected in setupTabs then replaces it with the first visible type.
                    currentType = typeList[0]
                    setupTabs(astroTypeResp.types!!)
                }
            }

            override fun onException(e: BirthdayPlusException?) {

            }
        })
    }

    private fun setupTabs(types: ArrayList<AstroTypeResp.AstroType>) {
        // Old tabs are removed so that a second load, for example from onNewIntent, does not stack
        // tabs.
        findViewById<TabLayout>(R.id.tabLayout)?.removeAllTabs()
        visibleTypeList.clear()
        // Each type joins the filtered list before its tab is added, because adding the first tab
        // selects it at once and onTabSelected reads typeList.
        typeList = visibleTypeList
        types.indices.forEach {
            // A type with count 0 gets no tab and no entry in the visible list.
            if (types[it].count != 0) {
                visibleTypeList.add(types[it])
                findViewById<TabLayout>(R.id.tabLayout)?.apply {
                    addTab(findViewById<TabLayout>(R.id.tabLayout).newTab().setText(types[it].name))

                }
            }

        }
        // Checks the unfiltered size. getTabAt returns null when every type was filtered out, and
        // then nothing is selected.
        if (types.size > 0) {
            findViewById<TabLayout>(R.id.tabLayout)?.apply {
                getTabAt(0)?.select()
            }
        }
        findViewById<TabLayout>(R.id.tabLayout)?.apply {
            setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(this@DoubleAstrolateDetailActivity, 2131100582)))
        }
    }

    private fun setupTypeList(typeListView: RecyclerView) {
        // Five-column grid. The items come from typeList, so grid index i matches tab i.
        val layoutManager = GridLayoutManager(this, 5).apply {
            orientation = LinearLayoutManager.VERTICAL

        }
        typeListView.layoutManager = layoutManager
        typeAdapter = AstroTypeAdapter(this)
        typeListView.adapter = typeAdapter
        typeAdapter.setData(typeList)
        // Highlights the tab that is showing, or the first one before any tab was selected.
        typeAdapter.setSelectedIndex(if (tabCurrent == -1) 0 else tabCurrent)
    }

    private fun updateNameArrow(expand: Boolean) {
        val drawable = if (expand) ContextCompat.getDrawable(this, 2131231674) else ContextCompat.getDrawable(this, 2131231661)
        // setCompoundDrawables draws using the drawable's existing bounds, so they are set to the
        // intrinsic minimum size first.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        findViewById<TextView>(R.id.tvName)?.setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * Updates the header for a type, then reloads its settings and requests the chart. Both a tab
     * change and an edited person go through here.
     */
    private fun showAstroType(astroTypeResp: AstroTypeResp.AstroType) {
        currentType = astroTypeResp
        astroType = astroTypeResp.typeId
        findViewById<TextView>(R.id.tvQuestion).text = LanguageUtils.setTxtTranditionalOrNot(astroTypeResp.remark)
        //求推运年流
        findViewById<RelativeLayout>(R.id.pushContainer).visibility = if (astroTypeResp.image.isEmpty()) View.GONE else View.VISIBLE
        if (astroTypeResp.image.isNotEmpty()) {
            if (pushType.isEmpty()) {
                // Without a pushType the time is reset to now whenever such a type is shown, so
                // earlier stepping is lost on a tab change.
                time = sdf.format(Calendar.getInstance().time)
            }
            // The type's status seeds the step size. Statuses 1 to 5 set the interval label, and
            // any other value leaves the old label.
            light = astroTypeResp.status
            when (astroTypeResp.status) {
                1 -> findViewById<TextView>(R.id.tvInterval).text =
                    String.format(resources.getString(R.string.interval_time), resources.getString(2131821269))
                2 -> findViewById<TextView>(R.id.tvInterval).text =
                    String.format(resources.getString(R.string.interval_time), resources.getString(2131821268))
                3 -> findViewById<TextView>(R.id.tvInterval).text =
                    String.format(resources.getString(R.string.interval_time), resources.getString(2131821271))
                4 -> findViewById<TextView>(R.id.tvInterval).text =
                    String.format(resources.getString(R.string.interval_time), resources.getString(2131821270))
                5 -> findViewById<TextView>(R.id.tvInterval).text =
                    String.format(resources.getString(R.string.interval_time), resources.getString(2131821272))
            }
            if (time.isNotEmpty()) {
                // Dashes become dots so a dashed date in the extra matches the dotted sdf pattern
                // that moveTime parses.
                findViewById<TextView>(R.id.tvTime).text = time.replace("-", ".")
            }

        }
        try {
            DebugLogger.debug(astroTypeResp.title.toString(), "==v===")
            var myName = mainInfo?.name ?: ""
            myName = LanguageUtils.setTxtTranditionalOrNot(myName)
            var otherName = secondInfo?.name ?: ""
            otherName = LanguageUtils.setTxtTranditionalOrNot(otherName)
            var showName = astroTypeResp.title ?: ""

            // Templates are checked in order. The two comparison titles are rewritten whole,
            // otherwise the letters A and B are replaced by the names. For example, with names X
            // and Y the title "A & B" becomes "<b>X</b> & Y", and a title with only "A" becomes "X
            // & ..." without bold.
            if (showName.contains("比较盘 A in B")) {
                showName = "$otherName 对 <b><tt>${myName}</tt></b> 的影响"
            } else if (showName.contains("比较盘 B in A")) {
                showName = "<b><tt>${myName}</tt></b> 对 $otherName 的影响"
            } else if (showName.contains("A") && showName.contains("B")) {
                showName = showName.replace("A", "<b>${myName}</b>").replace("B", otherName)
            } else if (showName.contains("A")) {
                showName = showName.replace("A", myName)
            } else if (showName.contains("B")) {
                showName = showName.replace("B", otherName)
            }
            showName = LanguageUtils.setTxtTranditionalOrNot(showName)
            // The text is parsed as HTML only when it contains a tag opener. Plain titles are set
            // unchanged.
            val text = if (showName.contains("<")) {
                // API 24 and later need the flag argument. Older versions use the one-argument
                // form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(showName, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    Html.fromHtml(showName)
                }
            } else {
                showName
            }
            findViewById<TextView>(R.id.tvShowName).text = text
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Settings must be loaded before applyAstroType, because it writes into astroSetting with
        // !!.
        loadSettingJson()
        applyAstroType(astroTypeResp)
    }

    private fun applyAstroType(type: AstroTypeResp.AstroType) {
        // The classic flag set from the settings popup maps to astro_type 0, and any other state
        // maps to 1. This is written into astroSetting before each request.
        if (AppPrefs.getNamedFlag("${userId}_isShowClassic")) {
            astroSetting!!.astro_type = 0
        } else {
            astroSetting!!.astro_type = 1
        }
        // Type id 1 draws one person's own chart: rank 1 uses mainInfo and any other rank uses
        // secondInfo. Every other type draws the pair chart, and type id 2 also requests the
        // synastry analysis.
        when (type.typeId) {
            1 -> {
                if (type.rank == 1) {
                    mainInfo?.pefect_id
                } else {
                    secondInfo?.pefect_id
                }
                if (type.rank == 1){
                    mainInfo?.let {
                        requestSingleChart(type, it)
                    }
                }else{
                    secondInfo?.let {
                        requestSingleChart(type, it)
                    }
                }
            }

            else -> {
                // The pair chart is requested with rank 2 passed as a flag to getCombinedAstro.
                requestAstroChart(type)
                if (type.typeId == 2) {
                    requestSynastry(type)
                }
            }
        }
    }

    private fun loadSettingJson() {
        // With no current type the key ends in "null", so no type-specific saved value is found
        // and the asset default applies.
        val type = currentType?.typeId
        val isModern = AppPrefs.isNamedFlagOn("${userId}_isShowModern")
        settingJson = if (isModern) {
            val saved = AppPrefs.getStringByName("${userId}_astro_xd_$type")
            // An empty or missing saved value falls back to the bundled asset file for that mode.
            if (TextUtils.isEmpty(saved)) {
                TextResourceReader.readAssetText(this, "astro_modern_settings.json")
            } else {
                saved
            }
        } else {
            val saved = AppPrefs.getStringByName("${userId}_astro_gd_$type")
            if (TextUtils.isEmpty(saved)) {
                TextResourceReader.readAssetText(this, "astro_ancient_settings.json")
            } else {
                saved
            }
        }
        // astroSetting always matches settingJson after this call.
        astroSetting = AstroSettingParser.parse(settingJson)
    }

    private fun showTypePopup() {
        // The arrow flips on every tap. The popup is created again on each tap, and its dismiss
        // listener resets the arrow.
        arrow = !arrow
        if (arrow) {
            findViewById<ImageView>(R.id.ivArrow).setImageResource(2131231674)
        } else {
            findViewById<ImageView>(R.id.ivArrow).setImageResource(2131231661)
        }

        val view = View.inflate(this, 2131494066, null)
        // Focusable, so touches outside and the back key dismiss it.
        typePopup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isTouchable = true
            isFocusable = true
            showAsDropDown(findViewById<LinearLayout>(R.id.rl))
        }
        val recyclerTypeList = (view.findViewById<View>(R.id.recyclerTypeList) as androidx.recyclerview.widget.RecyclerView)
        setupTypeList(recyclerTypeList)
        typeAdapter.setListener(object : AstroTypeAdapter.OnTypeClickListener {
            override fun onTypeClick(index: Int, astroType: AstroTypeResp.AstroType) {
                // Choosing the type already shown only leaves the popup open.
                if (tabCurrent == index) {
                    return
                }
                typeAdapter.setSelectedIndex(index)
                // Selecting the tab triggers onTabSelected, which does the loading. The popup only
                // moves the highlight and closes.
                findViewById<TabLayout>(R.id.tabLayout).getTabAt(index)?.select()
                typePopup?.dismiss()
            }
        })
        typePopup?.setOnDismissListener {
            arrow = false
            findViewById<ImageView>(R.id.ivArrow).setImageResource(2131231661)
        }

    }

    @SuppressLint("SimpleDateFormat")
    private fun showDatePicker() {
        val startDate = Calendar.getInstance()
        // The picker range runs from the first moment of the year 1900 to the current moment moved
        // to the year 2050.
        startDate.set(Calendar.YEAR, 1900)
        startDate.set(Calendar.MONTH, 0)
        startDate.set(Calendar.DATE, 1)
        startDate.set(Calendar.HOUR_OF_DAY, 0)
        startDate.set(Calendar.MINUTE, 0)
        val mStartDate = startDate.time

        val endDate = Calendar.getInstance()
        endDate.set(Calendar.YEAR, 2050)
        val mEndDate = endDate.time

        // Confirming a date changes tvTime and the chart but not the time field.
        DatePickerDialog(this).apply {
            show()
            setPickerType(4)
            setDateRange(mStartDate, mEndDate, true)
            // Confirming writes the new time and reloads the current type through applyAstroType: a
            // single-person chart, or the pair chart plus, for type 2, the synastry analysis.
            setOnTimeSelectListener { _, date -> // 按确认键
                val selectedTime = sdf.format(date)
                this@DoubleAstrolateDetailActivity.findViewById<TextView>(R.id.tvTime).text = selectedTime
                currentType?.let { applyAstroType(it) }
                false
            }
            val calendar = Calendar.getInstance()
            // Parses tvTime with sdf, so the picker opens on the time shown. The set calls below
            // write back the values just read.
            calendar.time = sdf.parse(this@DoubleAstrolateDetailActivity.findViewById<TextView>(R.id.tvTime).text.toString())
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR))
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH))
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE))

            calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY))
            calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE))
            setDate(calendar.time)
        }
    }

    //按时间间隔前后调整时间
    private fun moveTime(type: Int) {
        val calendar = Calendar.getInstance()
        // tvTime must hold sdf text or parse throws. Each step reloads the current type.
        calendar.time = sdf.parse(findViewById<TextView>(R.id.tvTime).text.toString())
        calendar.set(Calendar.MINUTE, calendar[Calendar.MINUTE])
        when (light) {
            1 -> calendar.add(
                Calendar.HOUR_OF_DAY,
                if (type != 0) 1 else -1
            )
            2 -> calendar.add(
                Calendar.DATE,
                if (type != 0) 1 else -1
            )
            // One week is a 7-day shift. For example, stepping back with light 3 subtracts 7 days.
            3 -> calendar.add(
                Calendar.DAY_OF_WEEK,
                if (type == 0) -7 else 7
            )
            4 -> calendar.add(
                Calendar.MONTH,
                if (type != 0) 1 else -1
            )
            5 -> calendar.add(
                Calendar.YEAR,
                if (type != 0) 1 else -1
            )
        }
        val utcDate = calendar.time
        // tvTime is updated before applyAstroType, which reads it as the request time.
        findViewById<TextView>(R.id.tvTime).text = sdf.format(utcDate)
        currentType?.let { applyAstroType(it) }
    }

    //时间间隔选择
    private fun showIntervalPopup() {
        val view = View.inflate(this, 2131494065, null)
        val window = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isTouchable = true
            isFocusable = true
            // Anchored to the interval label and shifted 200 pixels up.
            showAsDropDown(findViewById<TextView>(R.id.tvInterval), 0, -200, Gravity.TOP)
        }
        val rgSex = view.findViewById<RadioGroup>(R.id.rgInterval)
        rb1 = view.findViewById<RadioButton>(R.id.rbInterval1)
        rb2 = view.findViewById<RadioButton>(R.id.rbInterval2)
        rb3 = view.findViewById<RadioButton>(R.id.rbInterval3)
        rb4 = view.findViewById<RadioButton>(R.id.rbInterval4)
        rb5 = view.findViewById<RadioButton>(R.id.rbInterval5)
        // The radio for the current step is checked before the listener is attached, so this does
        // not count as a change.
        when (light) {
            1 -> {
                rb1?.isChecked = true
                this.light = 1
            }
            2 -> {
                rb2?.isChecked = true
                this.light = 2
            }
            3 -> {
                rb3?.isChecked = true
                this.light = 3
            }
            4 -> {
                rb4?.isChecked = true
                this.light = 4
            }
            5 -> {
                rb5?.isChecked = true
                this.light = 5
            }
        }
        updateIntervalRadios()
        // A new choice changes the step and its label without reloading the chart. The next arrow
        // tap uses the new step.
        rgSex.setOnCheckedChangeListener { radioGroup, i ->
            when (i){
                R.id.rbInterval1 -> {
                    light = 1
                    findViewById<TextView>(R.id.tvInterval).text = String.format(resources.getString(R.string.interval_time), resources.getString(2131821269))
                }
                R.id.rbInterval2 -> {
                    light = 2
                    findViewById<TextView>(R.id.tvInterval).text = String.format(resources.getString(R.string.interval_time), resources.getString(2131821268))
                }
                R.id.rbInterval3 -> {
                    light = 3
                    findViewById<TextView>(R.id.tvInterval).text = String.format(resources.getString(R.string.interval_time), resources.getString(2131821271))
                }
                R.id.rbInterval4 -> {
                    light = 4
                    findViewById<TextView>(R.id.tvInterval).text = String.format(resources.getString(R.string.interval_time), resources.getString(2131821270))
                }
                R.id.rbInterval5 -> {
                    light = 5
                    findViewById<TextView>(R.id.tvInterval).text = String.format(resources.getString(R.string.interval_time), resources.getString(2131821272))
                }
            }
            // Decorations follow light, which was updated just above.
            updateIntervalRadios()
            window.dismiss()
        }
    }
    private fun updateIntervalRadios() {
        // The bottom drawable marks the selected interval. The second drawable marks all the
        // others.
        val orange = ContextCompat.getDrawable(this, 2131232948)
        orange?.setBounds(0, 0, orange.minimumWidth, orange.minimumHeight)
        val grey = ContextCompat.getDrawable(this, 2131232947)
        grey?.setBounds(0, 0, grey.minimumWidth, grey.minimumHeight)
        rb1?.setCompoundDrawables(null, null, null, if (light == 1) orange else grey)
        rb2?.setCompoundDrawables(null, null, null, if (light == 2) orange else grey)
        rb3?.setCompoundDrawables(null, null, null, if (light == 3) orange else grey)
        rb4?.setCompoundDrawables(null, null, null, if (light == 4) orange else grey)
        rb5?.setCompoundDrawables(null, null, null, if (light == 5) orange else grey)
    }

    private fun showInfoPopup() {
        status = !status
        // Only the expanded arrow is set here. The dismiss listener restores the collapsed arrow
        // and clears status.
        if (status) {
            updateNameArrow(status)
        }
        val view = View.inflate(this, 2131494061, null)
        val window = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isTouchable = true
            isFocusable = true
            // Anchored below the title bar and shows both people's details.
            showAsDropDown(findViewById<RelativeLayout>(R.id.titleLayout))
        }
        val nameTv = view.findViewById<TextView>(R.id.nameTv)
        val radioIv = view.findViewById<ImageView>(R.id.ivSex)
        val editMyTV = view.findViewById<TextView>(R.id.editMyTV)
        val birthdayTv = view.findViewById<TextView>(R.id.birthdayTv)
        val placeTv = view.findViewById<TextView>(R.id.placeTv)
        val timeTv = view.findViewById<TextView>(R.id.timeTv)
        val lineView = view.findViewById<View>(com.netease.nim.uikit.R.id.view)
        val secondDetailLL = view.findViewById<LinearLayout>(R.id.secondDetailLL)
        val nameTv2 = view.findViewById<TextView>(R.id.nameTv2)
        val radioIv2 = view.findViewById<ImageView>(R.id.ivSex2)
        val editMyTV2 = view.findViewById<TextView>(R.id.editMyTV2)
        val birthdayTv2 = view.findViewById<TextView>(R.id.birthdayTv2)
        val placeTv2 = view.findViewById<TextView>(R.id.placeTv2)
        val timeTv2 = view.findViewById<TextView>(R.id.timeTv2)
        lineView.visibility = View.VISIBLE
        secondDetailLL.visibility = View.VISIBLE

        // mainInfo and secondInfo are dereferenced with !!, so this popup needs both people
        // loaded.
        nameTv.text = mainInfo!!.name.let { LanguageUtils.setTxtTranditionalOrNot(it) }
        if (mainInfo!!.sex == 1) {
            radioIv.setImageResource(2131231665)
        } else {
            radioIv.setImageResource(2131231663)
        }
        birthdayTv.text = mainInfo!!.birthday
        placeTv.text = mainInfo!!.city.let { LanguageUtils.setTxtTranditionalOrNot(it) }
        // An empty time zone shows a fixed string resource. Otherwise BirthdayUtils.findAstroName
        // resolves a display name.
        val timeZoneStr = if (mainInfo!!.time_zone.isNotEmpty()) BirthdayUtils.findAstroName(mainInfo!!.time_zone, this) else resources.getString(2131821533)

        timeTv.text = timeZoneStr
        nameTv2.text = secondInfo!!.name.let { LanguageUtils.setTxtTranditionalOrNot(it) }
        if (secondInfo!!.sex == 1) {
            radioIv2.setImageResource(2131231665)
        } else {
            radioIv2.setImageResource(2131231663)
        }
        birthdayTv2.text = secondInfo!!.birthday
        placeTv2.text = secondInfo!!.city.let { LanguageUtils.setTxtTranditionalOrNot(it) }
        val secondTimeZoneStr = if (secondInfo!!.time_zone.isNotEmpty()) BirthdayUtils.findAstroName(secondInfo!!.time_zone, this) else resources.getString(2131821533)

        timeTv2.text = secondTimeZoneStr
        editMyTV.setOnClickListener {
            window.dismiss()
            Intent(this, AstrolateEditActivity::class.java).apply {
                mainInfo?.let {
                    putExtra("informationList", it)
                }
                putExtra("type", "edit")
                putExtra("from", "doubleAstrolateDetail")
                putExtra("r", referrer)
                // Request code 3 marks an edit of the first person in onActivityResult.
                startActivityForResult(this, 3)
            }


        }
        editMyTV2.setOnClickListener {
            window.dismiss()
            Intent(this, AstrolateEditActivity::class.java).apply {
                secondInfo?.let{
                    putExtra("informationList", it)
                }
                putExtra("type", "edit")
                putExtra("from", "doubleAstrolateDetail")
                putExtra("r", referrer)
                // Request code 4 marks an edit of the second person.
                startActivityForResult(this, 4)
            }


        }
        window.setOnDismissListener {
            status = false
            updateNameArrow(status)
        }
    }

    private fun showSettingPopup() {
        val view = View.inflate(this, 2131494063, null)
        val window = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isTouchable = true
            isFocusable = true
            // Shown at the bottom of the window's decor view.
            showAtLocation(this@DoubleAstrolateDetailActivity.window.decorView, Gravity.BOTTOM, 0, 0)
        }
        val rlView = view.findViewById<FrameLayout>(R.id.rlView)
        val ivLeft = view.findViewById<ImageView>(R.id.iv_left)
        val rgSystem = view.findViewById<RadioGroup>(R.id.rgSystem)
        val rgSign = view.findViewById<RadioGroup>(R.id.rgSign)
        val rbSignNew = view.findViewById<RadioButton>(R.id.rbSignNew)
        val rbAspect = view.findViewById<RadioButton>(R.id.rbAspectAngle)
        val rbAspectConstant = view.findViewById<RadioButton>(R.id.rbAspectConstant)
        val rbSignOld = view.findViewById<RadioButton>(R.id.rbSignOld)
        // Radios are preset from the saved flags before their listeners are attached, so
        // presetting does not save or reload.
        if (AppPrefs.isNamedFlagSet("${userId}_isShowSymbol")) {
            rbAspectConstant.isChecked = true
        } else {
            rbAspect.isChecked = true
        }

        if (AppPrefs.getNamedFlag("${userId}_isShowClassic")) {
            rbSignNew.isChecked = true
        } else {
            rbSignOld.isChecked = true
        }
        val llParams = view.findViewById<RelativeLayout>(R.id.llParams)
        rlView.setOnClickListener { window.dismiss() }
        ivLeft.setOnClickListener { window.dismiss() }

        // The aspect-display switch changes the view in place and persists the flag without a new
        // request.
        rgSystem.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbAspectConstant -> {
                    findViewById<AstrolabeView>(R.id.astroView).setUseSymbol(true)
                    AppPrefs.putNamedFlag("${userId}_isShowSymbol", true)
                }
                R.id.rbAspectAngle -> {
                    findViewById<AstrolabeView>(R.id.astroView).setUseSymbol(false)
                    AppPrefs.putNamedFlag("${userId}_isShowSymbol", false)
                }
            }
        }
        // The sign switch writes astro_type into astroSetting, serializes the result as
        // settingJson, and saves and redraws it for the current type and mode.
        rgSign.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rbSignNew) {
                astroSetting?.astro_type = 0
                AppPrefs.setNamedFlag("${userId}_isShowClassic", true)
            } else {
                astroSetting?.astro_type = 1
                AppPrefs.setNamedFlag("${userId}_isShowClassic", false)
            }
            settingJson = Gson().toJson(astroSetting)
            saveSettingAndRefresh()
        }
        llParams.setOnClickListener {
            // Request code 2 returns edited settings JSON in "json". The type id tells the
            // settings screen which type is edited.
            startActivityForResult<AstroDetailSettingActivity>(2, "type" to currentType!!.typeId)
            window.dismiss()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                3 -> {
                    mainInfo = data?.getSerializableExtra("informationList") as InformationListEntity
                    if (mainInfo != null) {
                        val nameStr = mainInfo!!.name + "&" + secondInfo!!.name
                        nameStr.let { LanguageUtils.setTxtTranditionalOrNot(it) }.let { findViewById<TextView>(R.id.tvName).text = it }
                        val departure = mainInfo!!.name + ',' + secondInfo!!.name
                        // showAstroType rebuilds the header names and reloads the chart with the
                        // edited person.
                        currentType?.let { showAstroType(it) }
                    }
                }
                4 -> {
                    secondInfo = data?.getSerializableExtra("informationList") as InformationListEntity
                    if (secondInfo != null) {
                        val nameStr = mainInfo!!.name + "&" + secondInfo!!.name
                        nameStr.let { LanguageUtils.setTxtTranditionalOrNot(it) }.let { findViewById<TextView>(R.id.tvName).text = it }
                        val departure = mainInfo!!.name + ',' + secondInfo!!.name
                        currentType?.let { showAstroType(it) }
                    }
                }
                // 参数设置回调
                2 -> {
                        // The returned JSON replaces both settingJson and astroSetting. It is then
                        // saved under the current type and mode key and redrawn.
                        settingJson = data?.getStringExtra("json").toString()
                    astroSetting = AstroSettingParser.parse(settingJson)
                    saveSettingAndRefresh()
                }


            }
        }
    }

    /**
     * Shared by both chart requests. It stores the entity, toggles the panels, draws the chart,
     * and fills either the analysis list or a fragment.
     */
    private fun showChart(astroEntity: AstroEntity) {
        this.astroEntity = astroEntity
        // An entity without params is stored but leaves the panels unchanged.
        if (astroEntity.params != null) {
            findViewById<RelativeLayout>(R.id.rlAction).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlAstro).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llChange).visibility = View.VISIBLE
            // The ask layout is hidden for that channel unless live is connected, and hidden for
            // push views. Otherwise, for types other than 2, the separator view is hidden.
            if (BirthdayUtils.isChannel2071() && !MyApplication.getInstance().liveConnected) {
                findViewById<RelativeLayout>(R.id.askLayout).visibility = View.GONE
            } else {
                if (pushType.isNotEmpty()) {
                    findViewById<RelativeLayout>(R.id.askLayout).visibility = View.GONE
                } else if (currentType!!.typeId != 2) {
                    findViewById<View>(R.id.view).visibility = View.GONE

                }
            }

            val astroView = findViewById<AstrolabeView>(R.id.astroView)
            // Sort 1 draws a single ring set. Any other sort draws a double set.
            if (currentType!!.sort == 1) {
                astroView.setSingleAstroRaduis(astroEntity)
                astroView.setSingleAstroData(astroEntity)
            } else {
                astroView.setDoubleAstroRaduis(astroEntity)
                astroView.setDoubleAstroData(astroEntity)
            }
            astroSetting?.let {
                astroView.setAstroType(it.astro_type)
            }
            astroView.setUseSymbol(AppPrefs.isNamedFlagSet("${userId}_isShowSymbol"))
            // Type 2 shows the analysis list and hides the fragment container.
            if (currentType!!.typeId == 2) {
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                findViewById<FrameLayout>(R.id.flContainer).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            } else {
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                findViewById<FrameLayout>(R.id.flContainer).visibility = View.VISIBLE
                // Without a pushType an interpretation fragment is shown for the first person.
                // With a pushType a push-detail fragment gets both people.
                if (pushType.isEmpty()) {
                    val fragment = AstroUnscrambleFragment.newInstance(
                        "double",
                        findViewById<TextView>(R.id.tvTime).text.toString(),
                        mainInfo!!,
                        settingJson,
                        currentType!!.typeId
                    )

                    // commitAllowingStateLoss lets this commit even after state is saved, since it
                    // runs from network callbacks.
                    supportFragmentManager.beginTransaction().replace(R.id.flContainer, fragment).commitAllowingStateLoss()
                } else {
                    val fragment =
                        AstroPushDetailFragment.newInstance(
                            "double",
                            pushType,
                            findViewById<TextView>(R.id.tvTime).text.toString(),
                            currentType!!,
                            mainInfo!!,
                            secondInfo!!
                        )
                    supportFragmentManager.beginTransaction().replace(R.id.flContainer, fragment).commitAllowingStateLoss()
                }
            }
            // The analysis block is only kept for type 2. showAnalysis makes it visible.
            if (currentType!!.typeId != 2) {
                findViewById<LinearLayout>(R.id.analysisContainer).visibility = View.GONE
            }


        }
    }

    private fun showAnalysis(response: DoubleAstroInfoResp, astroTypeResp: AstroTypeResp.AstroType) {
        // Responses for other types are ignored.
        if (astroTypeResp.typeId == 2) {
            findViewById<LinearLayout>(R.id.analysisContainer).visibility = View.VISIBLE
            response.infos?.let {
                analysisAdapter.setData(it)
            }
            findViewById<TextView>(R.id.tvScore).text = response.total.toString()
            // Rank 1 puts the first person on the left and the second on the right. Any other rank
            // swaps them, and the heads follow the same order.
            findViewById<TextView>(R.id.tvLeftName).text = if (astroTypeResp.rank == 1) {
                mainInfo!!.name.let { LanguageUtils.setTxtTranditionalOrNot(it) }
            } else {
                secondInfo!!.name.let { LanguageUtils.setTxtTranditionalOrNot(it) }
            }
            findViewById<TextView>(R.id.tvRightName).text = if (astroTypeResp.rank == 1) {
                secondInfo!!.name.let { LanguageUtils.setTxtTranditionalOrNot(it) }
            } else {
                mainInfo!!.name.let { LanguageUtils.setTxtTranditionalOrNot(it) }
            }
            // The head image depends on whether the person on that side has sex 1.
            findViewById<ImageView>(R.id.ivLeftHead).setImageResource(if (if (astroTypeResp.rank == 1) mainInfo!!.sex == 1 else secondInfo!!.sex == 1) 2131231363 else 2131231362)
            findViewById<ImageView>(R.id.ivRightHead).setImageResource(if (if (astroTypeResp.rank == 1) secondInfo!!.sex == 1 else mainInfo!!.sex == 1) 2131231363 else 2131231362)

        }

    }

    private fun requestAstroChart(type: AstroTypeResp.AstroType) {
        // Radius is half the display width, for example a 1080-pixel width sends "540".
        val radius = BirthdayUtils.getDisplayWidth(this) / 2
        val info = AstroRequestData().apply {
            href = type.description
            date_param = type.image
            time = findViewById<TextView>(R.id.tvTime).text.toString()
            this.radius = radius.toString()
            // Missing people turn into the string "null" through toString.
            main_sex = mainInfo?.sex.toString()
            main_date = mainInfo?.birthday.toString()
            main_name = mainInfo?.name.toString()
            main_lng = mainInfo?.lng.toString()
            main_lat = mainInfo?.lat.toString()
            sec_sex = secondInfo?.sex.toString()
            sec_date = secondInfo?.birthday.toString()
            sec_name = secondInfo?.name.toString()
            sec_lng = secondInfo?.lng.toString()
            sec_lat = secondInfo?.lat.toString()
            // Synastry type 2 marks this as the chart request. requestSynastry sends 1.
            synastry_type = 2
            main_time_zone = mainInfo?.time_zone.toString()
            sec_time_zone = secondInfo?.time_zone.toString()
            // The settings are serialized from astroSetting, so they include the astro_type
            // written by applyAstroType.
            val json = Gson().toJson(astroSetting)
            setting = json
        }
        BirthdayApi.getCombinedAstro(info, referrer, type.rank == 2, object : ApiCallback<AstroResp> {
            override fun onComplete(i: Int, astroResp: AstroResp?) {
                // The progress indicator is dismissed before the finishing check so it is not left
                // showing.
                dismissProgress()
                if (isFinishing) return
                if (astroResp != null) {
                    astroResp.entity?.let {
                        showChart(it)
                    }

                }
            }

            override fun onException(e: BirthdayPlusException?) {
                dismissProgress()
                if (isFinishing) return
                e?.let {
                    showToast(e.message)
                }


            }

            override fun onPreExecute() {
                showProgress("")

            }
        })


    }

    /**
     * Draws one person's own chart. The type id goes as astro_type and astroSetting as the
     * settings.
     */
    private fun requestSingleChart(type: AstroTypeResp.AstroType, info: InformationListEntity) {
        val radius = BirthdayUtils.getDisplayWidth(this) / 2
        val entity = AstroRequestData().apply {
            href = type.description
            sex = info.sex.toString()
            birthday = info.birthday
            date_param = type.image
            time = findViewById<TextView>(R.id.tvTime).text.toString()
            this.radius = radius.toString()
            name = info.name
            lat = info.lat
            lng = info.lng
            astro_type = type.typeId.toString()
            time_zone = info.time_zone
            val json = Gson().toJson(astroSetting)
            setting = json
        }
        BirthdayApi.getAstroInfo(entity, referrer, object : ApiCallback<AstroResp> {
            override fun onComplete(i: Int, toastResp: AstroResp?) {
                dismissProgress()
                if (isFinishing) return
                if (toastResp != null) {
                    toastResp.entity?.let {
                        showChart(it)
                    }

                }

            }

            override fun onException(e: BirthdayPlusException?) {
                // dismissProgress runs before the finishing check, so the loader shown by
                // showLoading does not stay up when the activity is finishing.
                dismissProgress()
                if (isFinishing) return
                showToast(e?.message)

            }

            override fun onPreExecute() {
                showLoading()

            }
        })

    }

    /**
     * Requests the pair analysis. There is no progress indicator, and the result goes to
     * showAnalysis.
     */
    private fun requestSynastry(type: AstroTypeResp.AstroType) {
        val info = AstroRequestData().apply {
            main_sex = mainInfo?.sex.toString()
            main_date = mainInfo?.birthday.toString()
            main_name = mainInfo?.name.toString()
            main_lng = mainInfo?.lng.toString()
            main_lat = mainInfo?.lat.toString()
            main_time_zone = mainInfo?.time_zone.toString()
            sec_sex = secondInfo?.sex.toString()
            sec_date = secondInfo?.birthday.toString()
            sec_name = secondInfo?.name.toString()
            sec_lng = secondInfo?.lng.toString()
            sec_lat = secondInfo?.lat.toString()
            sec_time_zone = secondInfo?.time_zone.toString()
            synastry_type = 1
            // settingJson is sent as stored, so values changed only in astroSetting, such as the
            // astro_type from applyAstroType, are not included.
            setting = settingJson
        }
        // Rank 2 is passed as the same flag used by getCombinedAstro.
        BirthdayApi.getCombinedAstroInfo(info, type.rank == 2, object : ApiCallback<DoubleAstroInfoResp> {
            override fun onComplete(i: Int, resp: DoubleAstroInfoResp?) {
                if (isFinishing) return
                if (resp != null) {
                    showAnalysis(resp, type)
                }

            }

            override fun onException(e: BirthdayPlusException?) {
                if (isFinishing) return
                showToast(e?.message)

            }

            override fun onPreExecute() {

            }
        })
    }
}
