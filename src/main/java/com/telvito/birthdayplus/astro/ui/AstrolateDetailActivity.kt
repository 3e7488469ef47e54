/*
 * Shows one person's astrology chart and its reading. It loads the chart types and turns the
 * visible ones into tabs. Picking a tab builds a request from the person's data and the stored
 * display settings, then draws the returned chart in an AstrolabeView. A separate info request
 * builds the reading fragment, and the chart response builds the params fragment; both share one
 * container. Settings are kept per user, per modern/ancient mode and per chart type, so
 * loadSettings must fill setEntity before requestAstroChart runs. Child screens return their
 * changes through onActivityResult, which resets the screen to its default tab and mode.
 */
package com.telvito.birthdayplus.astro.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.telvito.birthdayplus.BaseFragmentActivity
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.AstroInfoResp
import com.telvito.birthdayplus.api.AstroResp
import com.telvito.birthdayplus.api.AstroTypeResp
import callback.ApiCallback
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.HomePageResp
import com.telvito.birthdayplus.api.parser.AstroSettingParser
import com.telvito.birthdayplus.astro.adapter.AstroTypeAdapter
import com.telvito.birthdayplus.astro.bean.AstroEntity
import com.telvito.birthdayplus.astro.bean.AstroRequestData
import com.telvito.birthdayplus.astro.bean.AstroSettingEntity
import com.telvito.birthdayplus.astro.bean.InformationListEntity
import com.telvito.birthdayplus.astro.view.AstrolabeView
import com.telvito.birthdayplus.astro.view.pickview.DatePickerDialog
import com.telvito.birthdayplus.utils.AssetFileReader
import app.flags.PermissionUtils
import com.telvito.birthdayplus.utils.AppUtils

import kotlinx.android.synthetic.main.activity_astrolate_detail.*

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class AstrolateDetailActivity : BaseFragmentActivity() {

    /**
     * Read once, when the activity is built. Every preference key used here starts with it, e.g.
     * uid 42 gives "42_isShowModern".
     */
    private var userId = MyApplication.getInstance().account.uid
    /**
     * Holds the full server list until buildTabs replaces it with only the tab-visible entries.
     * From then on a tab's position indexes this list directly.
     */
    private var astroTypeList = ArrayList<AstroTypeResp.AstroType>()
    /**
     * Scratch list that buildTabs fills and then assigns to astroTypeList.
     */
    private var visibleTypeList = ArrayList<AstroTypeResp.AstroType>()
    /**
     * The type whose chart is shown. Its chartType picks single or double drawing, and its
     * astroType is the suffix of the settings key.
     */
    private var currentAstroType: AstroTypeResp.AstroType? = null
    /**
     * The type-grid popup. A new one is built on each arrow click.
     */
    private var astroTypePopup: PopupWindow? = null
    private var typeAdapter: AstroTypeAdapter? = null
    private var editPopup: PopupWindow? = null
    /**
     * Path of the last chart PNG saved by ivSave, empty until then. Fragments and the astrologer
     * screen receive whatever value it holds when they are built.
     */
    private var image_path = ""
    /**
     * Tracks whether the type popup is open, so the arrow icon can point up or down.
     */
    private var isTypeShow = false
    /**
     * Tracks whether the person-details popup is open. It drives the arrow on tvName through
     * setBg.
     */
    private var isAstroDetailShowing = false
    /**
     * Position of the selected tab; -1 until the first selection. initRV treats -1 as position 1.
     */
    private var tab_index = -1
    /**
     * Time captured in init. showAstroType copies it into tvTime, so switching type resets any
     * stepping done with the arrows.
     */
    private var timeString = ""
    /**
     * Step used by changeTime: 1 hour, 2 day, 3 week, 4 month, 5 year.
     */
    private var intervalType = 1
    /**
     * Raw settings JSON. setEntity is parsed from it, and saveTypeSetting persists it.
     */
    private var setJson = ""
    private var setEntity: AstroSettingEntity? = null
    /**
     * The person shown. It comes from the "astro_info" extra or from a child screen's result. Its
     * fields are mapped by position in the requests below, e.g. avatar fills the name and nickname
     * fills the birthday.
     */
    private var mData: HomePageResp.UserAstroInfo? = null
    /**
     * Latest chart response, handed to the params fragment.
     */
    private var mPaidEntity: AstroEntity? = null
    /**
     * Radio buttons of the interval popup. They stay null until the popup first opens, and
     * setIntervalBg skips them while null.
     */
    private var ivHour: RadioButton? = null
    private var ivDay: RadioButton? = null
    private var ivWeek: RadioButton? = null
    private var ivMonth: RadioButton? = null
    private var ivYear: RadioButton? = null
    /**
     * One pattern serves both parseTime and formatTime. tvTime must therefore always hold text in
     * this dotted, 24-hour form, or parsing throws.
     */
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm")
    private var unscrambleFragment: AstroUnscrambleFragment? = null
    private var paramsFragment: AstroParamsFragment? = null
    /**
     * 1 shows the reading fragment, 2 the params fragment. Only the radio group and showAstroChart
     * use it.
     */
    private var showMode = 1
    /**
     * False while tabs are rebuilt, so the automatic first-tab selection does not open the
     * library. It becomes true after any selection.
     */
    private var needShowList = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_astrolate_detail)
        // A non-empty route is put in front of the inherited routePath, e.g. "home" and "x" give
        // "home...x".
        val route = intent.getStringExtra("r")
        if (route.isNotEmpty()) {
            routePath = "$route...$routePath"
        }
        // The cast requires the extra to be a UserAstroInfo.
        mData = intent.getSerializableExtra("astro_info") as HomePageResp.UserAstroInfo
        // Listeners are attached only here. onNewIntent reuses them and reruns init alone.
        this.init()
        this.addListener()
    }

    /**
     * Reuses this screen for a new person. It replaces mData and reloads types and the reading,
     * but keeps the existing listeners.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        mData = intent?.getSerializableExtra("astro_info") as HomePageResp.UserAstroInfo
        this.init()
    }

    /**
     * Starts the type request, which completes later. It also fills the title, selects reading
     * mode, captures the time and requests the reading, all only when a person is present. The
     * faction label follows the stored modern flag.
     */
    private fun init() {
        loadDatas()
        // The title is the avatar value plus a fixed suffix.
        if (mData != null) {
            (findViewById<View>(R.id.tvName) as TextView).text = "${mData?.avatar}的命盘"
            (findViewById<RadioButton>(R.id.rbUnscramble)).isChecked = true
            timeString = formatTime(Calendar.getInstance().time)
            // On this first call setJson is still empty, because loadSettings only runs once a tab
            // is shown.
            requestInitData()
        }
        // The same key is read by loadSettings and saveTypeSetting and flipped by tvFaction, so
        // all four must stay in step.
        if (PermissionUtils.isShowModern(userId.toString() + "_" + "isShowModern")) {
            (findViewById<View>(R.id.tvFaction) as TextView).text = resources.getString(R.string.modern)
        } else {
            (findViewById<View>(R.id.tvFaction) as TextView).text = resources.getString(R.string.ancient)
        }
    }

    private fun loadDatas() {
        // Only a successful, non-null response while the screen is alive changes anything.
        // Pre-execute and exception callbacks do nothing, so a failure leaves the tabs empty.
        BirthdayApi.getAstroTypes(1, object : ApiCallback<AstroTypeResp> {
            override fun onComplete(status: Int, resp: AstroTypeResp?) {
                if (!isFinishing && resp != null && resp.types != null) {
                    astroTypeList = resp.types!!
                    // Index 1 matches the tab buildTabs selects by default when there are at least
                    // two types.
                    currentAstroType = astroTypeList[1]
                    buildTabs()
                }
            }

            override fun onPreExecute() {
            }

            override fun onException(ex: BirthdayPlusException?) {
            }
        })
    }

    /**
     * Rebuilds the tabs from the types whose showTab is non-zero. For example, showTab values
     * 1,0,1,1,0 give three tabs, holding the 1st, 3rd and 4th types. Adding the first tab selects
     * it, which fires onTabSelected while needShowList is false. Selecting tab 1 afterwards fires
     * it again and draws that type after the posted delay.
     */
    private fun buildTabs() {
        tabLayout.removeAllTabs()
        visibleTypeList = ArrayList()
        // Cleared before any tab is added, so the automatic selection of tab 0 cannot launch the
        // library.
        needShowList = false
        for (i in 0 until astroTypeList.size) {
            val type = astroTypeList[i]
            if (type.showTab == 0) {
                continue
            }
            visibleTypeList!!.add(type)
        }
        // From here on, tab positions and astroTypeList indices match.
        astroTypeList = visibleTypeList
        for (type in astroTypeList) {
            tabLayout.addTab(tabLayout.newTab().setText((type.name)))
        }
        // With a single visible type only the automatic selection of tab 0 happens.
        if (astroTypeList.size > 1) {
            tabLayout.getTabAt(1)?.select()
        }
        tabLayout.setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(this@AstrolateDetailActivity, R.color.transparent)))
    }

    /**
     * Requires setEntity to be non-null, i.e. loadSettings has run. The classic flag is written
     * into setEntity first, then the entity is serialized, so the request carries the current
     * classic/major choice even if it was never saved. The chart time is whatever tvTime shows. A
     * response without astro data is ignored, and errors are shown as a toast.
     */
    private fun requestAstroChart(type: AstroTypeResp.AstroType) {
        setEntity!!.astro_type = if (PermissionUtils.isShowClassic(userId.toString() + "_" + "isShowClassic")) 0 else 1
        // The chart radius is half the screen width, e.g. 1080 px gives "540".
        val picWidth = AppUtils.getScreenWidth(this) / 2
        val astroRequestData = AstroRequestData()
        astroRequestData.href = type.href
        astroRequestData.sex = mData?.gender.toString()
        astroRequestData.birthday = mData!!.nickname
        astroRequestData.date_param = type.dateParam
        astroRequestData.time = tvTime.text.toString()
        astroRequestData.radius = picWidth.toString()
        astroRequestData.name = mData!!.avatar
        // The server's lat and lng come from the birthday and zodiac fields, and the time zone
        // from birthPlace.
        astroRequestData.lat = mData!!.birthday
        astroRequestData.lng = mData!!.zodiac
        astroRequestData.astro_type = type.astroType.toString()
        astroRequestData.time_zone = mData!!.birthPlace
        val json = Gson().toJson(setEntity)
        astroRequestData.setting = json
        BirthdayApi.getAstroChart(astroRequestData, routePath, object : ApiCallback<AstroResp> {
            override fun onComplete(status: Int, resp: AstroResp?) {
                dismissProgressDialog()
                // Drops results that arrive after the screen started finishing.
                if (isFinishing || resp == null) {
                    return
                }
                val astroData = resp.astro
                if (astroData != null) {
                    showAstroChart(astroData)
                }
            }

            override fun onException(ex: BirthdayPlusException?) {
                dismissProgressDialog()
                if (isFinishing) {
                    return
                }
                showToast(ex?.message)
            }

            override fun onPreExecute() {
                showProgressDialog()
            }
        })
    }

    /**
     * Sends the person's main_* fields with the current setJson. On success it builds a new
     * reading fragment and puts it in the container, replacing whichever fragment is there. An
     * empty result or a finishing screen changes nothing, and errors are shown as a toast.
     */
    private fun requestInitData() {
        val tempData = AstroRequestData().apply {
            main_sex = mData?.gender.toString()
            main_date = mData?.nickname.toString()
            main_name = mData?.avatar.toString()
            main_lat = mData!!.birthday
            main_lng = mData!!.zodiac
            main_time_zone = mData!!.birthPlace
            setting = setJson
        }
        BirthdayApi.getAstroInfo(tempData, object : ApiCallback<AstroInfoResp> {
            override fun onComplete(status: Int, resp: AstroInfoResp?) {
                dismissProgressDialog()
                val infoList = resp?.astroInfos
                if (isFinishing || infoList == null) {
                    return
                }
                // "single" mode, with the age value as id and the avatar as name.
                unscrambleFragment = AstroUnscrambleFragment.newInstance("single", mData?.age.toString(), mData!!.avatar, image_path, infoList)
                replaceFragment(unscrambleFragment as AstroUnscrambleFragment)
            }

            override fun onPreExecute() {
                showProgressDialog()
            }

            override fun onException(ex: BirthdayPlusException?) {
                dismissProgressDialog()
                if (isFinishing) {
                    return
                }
                showToast(ex?.message)
            }
        })
    }

    /**
     * Does nothing unless the response carries params. It stores the response, shows the chart
     * panels, draws a double chart for chartType 2 and a single one otherwise, applies the type
     * and symbol settings, and then decides which fragment fills the container.
     */
    private fun showAstroChart(paidEntity: AstroEntity) {
        this.mPaidEntity = paidEntity
        if (paidEntity.params != null) {
            rlAction.visibility = View.VISIBLE
            rlAstro.visibility = View.VISIBLE
            llChange.visibility = View.VISIBLE
            flContainer.visibility = View.VISIBLE
            val astroView = astroView as AstrolabeView
            if (currentAstroType!!.chartType == 2) {
                // 绘制双人命盘
                astroView.setDoubleAstroRaduis(paidEntity)
                astroView.setDoubleAstroData(paidEntity)
            } else {
                // 绘制单人命盘
                astroView.setSingleAstroRaduis(paidEntity)
                astroView.setSingleAstroData(paidEntity)
            }
            // With no settings entity the view keeps its previous type.
            setEntity?.let {
                astroView.setAstroType(it.astro_type)
            }
            astroView.showSymbol(PermissionUtils.isShowSymbol(userId.toString() + "_" + "isShowSymbol"))

            // The params fragment is rebuilt on every chart response with the latest entity and
            // chart type.
            paramsFragment = if (currentAstroType!!.chartType == 2) {
                AstroParamsFragment.newInstance("single", mData?.age.toString(), mData!!.avatar, image_path, currentAstroType!!.chartType, mPaidEntity!!)
            } else {
                AstroParamsFragment.newInstance("single", mData?.age.toString(), mData!!.avatar, image_path, currentAstroType!!.chartType, mPaidEntity!!)
            }
            // Types 0 and 1 hide the help link only in reading mode; other types always show it.
            // Reading mode already hides it in the radio listener.
            if (currentAstroType!!.astroType == 0 || currentAstroType!!.astroType == 1) {
                if (showMode == 1) {
                    tv_seek_help.visibility = View.GONE
                }
            } else {
                tv_seek_help.visibility = View.VISIBLE
            }
            // Only type 1 offers the reading/params switch and follows showMode. Other types hide
            // the switch and always show params.
            if (currentAstroType!!.astroType == 1) {
                rgContainer.visibility = View.VISIBLE
                if (showMode == 2) {
                    replaceFragment(paramsFragment as AstroParamsFragment)
                } else {
                    // The reading fragment exists only after requestInitData succeeds; until then
                    // the container keeps its current content.
                    if (unscrambleFragment != null) {
                        replaceFragment(unscrambleFragment as AstroUnscrambleFragment)
                    }
                }
            } else {
                rgContainer.visibility = View.GONE
                replaceFragment(paramsFragment as AstroParamsFragment)
            }
        }
    }

    private fun replaceFragment(fragment: Fragment) {
        // The transaction is committed asynchronously, and each call replaces the container's
        // single fragment.
        supportFragmentManager.beginTransaction().replace(R.id.flContainer, fragment).commit()
    }

    private fun addListener() {
        // Leaving by the back icon always reports RESULT_OK to the caller.
        ivBack.setOnClickListener {
            setResult(Activity.RESULT_OK)
            this.finish()
        }
        // Builds a fresh details popup on every click. The arrow switches to up only when the flag
        // turns true, and dismissing the popup clears the flag and turns it back down.
        tvName.setOnClickListener {
            isAstroDetailShowing = !isAstroDetailShowing
            if (isAstroDetailShowing) {
                setBg(isAstroDetailShowing)
            }
            val view = View.inflate(this, R.layout.popup_astro_detail_layout, null)
            val mainPopup = PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            mainPopup.isTouchable = true
            mainPopup.isFocusable = true
            mainPopup.showAsDropDown(rlTitle)
            val mainName = view.findViewById<TextView>(R.id.tvMainName)
            val mainSex = view.findViewById<ImageView>(R.id.ivMainSex)
            val mainModify = view.findViewById<TextView>(R.id.tvMainModify)
            val mainTime = view.findViewById<TextView>(R.id.tvMainBirth)
            val mainPlace = view.findViewById<TextView>(R.id.tvMainPlace)
            val mainTimeZone = view.findViewById<TextView>(R.id.tvMainTimeZone)
            mainName.text = mData!!.avatar
            // Gender 1 shows the male icon; any other value shows the other icon.
            if (mData!!.gender == 1) {
                mainSex.setImageResource(R.drawable.icon_astro_male)
            } else {
                mainSex.setImageResource(R.drawable.icon_astro_fmale)
            }
            mainTime.text = mData!!.nickname
            // The place row is filled from birthTime.
            mainPlace.text = mData!!.birthTime
            // An empty birthPlace shows the default zone label; otherwise AppUtils resolves a name
            // from it.
            mainTimeZone.text = if (mData!!.birthPlace.isNotEmpty()) AppUtils.getTimeZoneName(mData!!.birthPlace, this) else resources.getString(R.string.time_zone_name)
            mainModify.setOnClickListener {
                mainPopup.dismiss()
                val intent = Intent(this, AstrolateEditActivity::class.java)
                if (mData != null) {
                    intent.putExtra("astro_info", mData)
                }
                intent.putExtra("type", "edit")
                intent.putExtra("from", "astroDetail")
                intent.putExtra("r", routePath)
                // Request code 1 makes onActivityResult reload the edited person and reset the
                // screen.
                startActivityForResult(intent, 1)
            }
            mainPopup.setOnDismissListener {
                isAstroDetailShowing = false
                setBg(isAstroDetailShowing)
            }
        }
        ivEdit.setOnClickListener {
            showEditPop()
        }
        // Opens the type grid below rl and flips the arrow. Choosing a type selects its tab, so
        // drawing happens in onTabSelected rather than here.
        llArrow.setOnClickListener {
            isTypeShow = !isTypeShow
            if (isTypeShow) {
                ivArrow!!.setImageResource(R.drawable.icon_astro_up)
            } else {
                ivArrow!!.setImageResource(R.drawable.icon_astro_down)
            }
            val view = View.inflate(this, R.layout.popup_astro_type_layout, null)
            astroTypePopup = PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            astroTypePopup!!.isTouchable = true
            astroTypePopup!!.isFocusable = true
            astroTypePopup!!.showAsDropDown(rl)
            val rvList = view.findViewById<RecyclerView>(R.id.listType)
            // initRV makes a new adapter, so the click listener must be attached after it.
            initRV(rvList)
            typeAdapter?.setOnItemclickListener(object : AstroTypeAdapter.AstroTypeClickListener {
                override fun onClick(position: Int, astroTypeData: AstroTypeResp.AstroType) {
                    // Picking the type already shown only leaves the popup open.
                    if (tab_index == position) {
                        return
                    }
                    typeAdapter!!.setSelectPosition(position)
                    tabLayout?.getTabAt(position)?.select()
                    astroTypePopup?.dismiss()
                }
            })
            astroTypePopup!!.setOnDismissListener {
                isTypeShow = false
                ivArrow.setImageResource(R.drawable.icon_astro_down)
            }
        }
        // Renders astroView to a PNG named by the current time in milliseconds, inside a fixed
        // subfolder of the app's external files directory. It asks the media scanner to index the
        // file and keeps its path for later screens. Any exception is shown as a toast.
        ivSave.setOnClickListener {
            val dir = File("${getExternalFilesDir(null)}/星盘图")
            val fileName = System.currentTimeMillis().toString() + ".png"
            if (!dir.exists()) {
                dir.mkdirs()
            }
            try {
                // use closes the stream even if writing throws.
                FileOutputStream(dir.path + "/" + fileName).use { out ->
                    val bitmap = AppUtils.getViewBitmap(this, astroView)
                    bitmap?.let {
                        // PNG is lossless, so the quality value does not change the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                        out.close()
                        AppUtils.scanFile(File(dir.path + "/" + fileName))

                        val path = "${dir.toString()}/$fileName"
                        image_path = path
                    }
                }
            } catch (e: Exception) {
                showToast(e.message)
            }
        }
        // Opens the astrologer screen for this person with the saved image path. The classic flag
        // is read with the live account uid.
        askLayout.setOnClickListener {
            val intent = Intent(this@AstrolateDetailActivity, AstrologerSolutionActivity::class.java)
            intent.putExtra("r", routePath)
            intent.putExtra("type", "single")
            intent.putExtra("id", mData?.age.toString())
            intent.putExtra("name", mData?.avatar)
            intent.putExtra("path", image_path)
            intent.putExtra("isShowClassic", PermissionUtils.isShowClassic(MyApplication.getInstance().account.uid.toString() + "_" + "isShowClassic"))
            startActivity(intent)
        }
        // Same launch as askLayout, from the help link.
        tv_seek_help.setOnClickListener {
            val intent = Intent(this@AstrolateDetailActivity, AstrologerSolutionActivity::class.java)
            intent.putExtra("r", routePath)
            intent.putExtra("type", "single")
            intent.putExtra("id", mData?.age.toString())
            intent.putExtra("name", mData?.avatar)
            intent.putExtra("path", image_path)
            intent.putExtra("isShowClassic", PermissionUtils.isShowClassic(MyApplication.getInstance().account.uid.toString() + "_" + "isShowClassic"))
            startActivity(intent)
        }
        // Switching mode swaps the fragment only if it has been built; otherwise the container is
        // left as it is.
        rgContainer.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbUnscramble -> {
                    showMode = 1
                    tv_seek_help.visibility = View.GONE
                    rbUnscramble.isChecked = true
                    if (unscrambleFragment != null) {
                        replaceFragment(unscrambleFragment as AstroUnscrambleFragment)
                    }
                }
                R.id.rbParams -> {
                    showMode = 2
                    tv_seek_help.visibility = View.VISIBLE
                    rbParams.isChecked = true
                    if (paramsFragment != null) {
                        replaceFragment(paramsFragment as AstroParamsFragment)
                    }
                }
            }
        }
        // Flips the modern/ancient flag and its label, then reloads settings. The key prefix
        // changes between astro_xd_ and astro_gd_, so each mode keeps its own settings, and the
        // chart is redrawn with them.
        tvFaction.setOnClickListener {
            if (PermissionUtils.isShowModern(userId.toString() + "_" + "isShowModern")) {
                PermissionUtils.setShowModern(userId.toString() + "_" + "isShowModern", false)
                (findViewById<View>(R.id.tvFaction) as TextView).text = resources.getString(R.string.ancient)
            } else {
                PermissionUtils.setShowModern(userId.toString() + "_" + "isShowModern", true)
                (findViewById<View>(R.id.tvFaction) as TextView).text = resources.getString(R.string.modern)
            }
            loadSettings()
            currentAstroType?.let {
                requestAstroChart(it)
            }
        }
        // The bottom settings popup is not focusable. Its radio buttons are preset from
        // preferences before their listeners are attached, so the presets do not trigger saves.
        ivSetting.setOnClickListener {
            val view = View.inflate(this@AstrolateDetailActivity, R.layout.popup_astro_setting_layout, null)
            val settingPopup = PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            settingPopup.isTouchable = true
            settingPopup.isFocusable = false
            settingPopup.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
            val fl = view.findViewById<FrameLayout>(R.id.fl)
            val ivClose = view.findViewById<ImageView>(R.id.ivClose)
            val rgStyle = view.findViewById<RadioGroup>(R.id.rgStyle)
            val rgType = view.findViewById<RadioGroup>(R.id.rgType)
            val rbText = view.findViewById<RadioButton>(R.id.rbText)
            val rbSymbol = view.findViewById<RadioButton>(R.id.rbSymbol)
            val rbClassic = view.findViewById<RadioButton>(R.id.rbClassic)
            val rbMajor = view.findViewById<RadioButton>(R.id.rbMajor)
            if (PermissionUtils.isShowSymbol(userId.toString() + "_" + "isShowSymbol")) {
                rbSymbol.isChecked = true
            } else {
                rbText.isChecked = true
            }
            if (PermissionUtils.isShowClassic(userId.toString() + "_" + "isShowClassic")) {
                rbClassic.isChecked = true
            } else {
                rbMajor.isChecked = true
            }
            val settingLayout = view.findViewById<RelativeLayout>(R.id.settingLayout)
            fl.setOnClickListener { settingPopup.dismiss() }
            ivClose.setOnClickListener { settingPopup.dismiss() }
            // Text/symbol style redraws locally and is stored, with no server request.
            rgStyle.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.rbText -> {
                        astroView!!.showSymbol(false)
                        PermissionUtils.setShowSymbol(userId.toString() + "_" + "isShowSymbol", false)
                    }
                    R.id.rbSymbol -> {
                        astroView!!.showSymbol(true)
                        PermissionUtils.setShowSymbol(userId.toString() + "_" + "isShowSymbol", true)
                    }
                }
            }
            // The classic/major choice goes into setEntity, is re-serialized and saved under the
            // current type and mode key, and saveTypeSetting then requests a new chart.
            rgType.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.rbClassic -> {
                        setEntity?.astro_type = 0
                        PermissionUtils.setShowClassic(userId.toString() + "_" + "isShowClassic", true)
                    }
                    else -> {
                        setEntity?.astro_type = 1
                        PermissionUtils.setShowClassic(userId.toString() + "_" + "isShowClassic", false)
                    }
                }
                setJson = Gson().toJson(setEntity)
                saveTypeSetting()
            }
            // The detail settings screen gets the current astroType. Request code 5 brings back a
            // JSON that replaces the settings.
            settingLayout.setOnClickListener {
                val intent = Intent(this@AstrolateDetailActivity, AstroDetailSettingActivity::class.java)
                intent.putExtra("type", currentAstroType!!.astroType)
                startActivityForResult(intent, 5)
                settingPopup.dismiss()
            }
        }
        // 0 steps the chart time back by one interval; any other value steps it forward.
        ivLeft.setOnClickListener {
            changeTime(0)
        }
        ivRight.setOnClickListener {
            changeTime(1)
        }
        // Opens the interval picker just above tvInterval. Its buttons are kept in fields so
        // setIntervalBg can style them. The current interval is checked before the listener is
        // attached, so opening the popup does not dismiss it.
        tvInterval.setOnClickListener {
            val view = View.inflate(this@AstrolateDetailActivity, R.layout.popup_astro_time_layout, null)
            val timePopup = PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            timePopup.isTouchable = true
            timePopup.isFocusable = true
            timePopup.showAsDropDown(tvInterval, 0, -200, Gravity.TOP)
            val rgTime = view.findViewById<RadioGroup>(R.id.rgTime)

            ivHour = view.findViewById(R.id.rbHour)
            ivDay = view.findViewById(R.id.rbDay)
            ivWeek = view.findViewById(R.id.rbWeek)
            ivMonth = view.findViewById(R.id.rbMonth)
            ivYear = view.findViewById(R.id.rbYear)

            when (intervalType) {
                1 -> {
                    ivHour!!.isChecked = true
                    intervalType = 1
                }
                2 -> {
                    ivDay!!.isChecked = true
                    intervalType = 2
                }
                3 -> {
                    ivWeek!!.isChecked = true
                    intervalType = 3
                }
                4 -> {
                    ivMonth!!.isChecked = true
                    intervalType = 4
                }
                5 -> {
                    ivYear!!.isChecked = true
                    intervalType = 5
                }
            }
            setIntervalBg()
            // A new interval updates only the label and the styling. The chart is redrawn on the
            // next arrow step, not here.
            rgTime.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.rbHour -> {
                        intervalType = 1
                        (findViewById<View>(R.id.tvInterval) as TextView).text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.one_hour))
                    }
                    R.id.rbDay -> {
                        intervalType = 2
                        (findViewById<View>(R.id.tvInterval) as TextView).text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.one_day))
                    }
                    R.id.rbWeek -> {
                        intervalType = 3
                        (findViewById<View>(R.id.tvInterval) as TextView).text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.one_week))
                    }
                    R.id.rbMonth -> {
                        intervalType = 4
                        (findViewById<View>(R.id.tvInterval) as TextView).text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.one_month))
                    }
                    R.id.rbYear -> {
                        intervalType = 5
                        (findViewById<View>(R.id.tvInterval) as TextView).text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.one_year))
                    }
                }
                setIntervalBg()
                timePopup.dismiss()
            }
        }
        rlTime.setOnClickListener {
            showDatePick()
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            // Selecting the first tab of type 0 opens the library, but only after an earlier
            // selection has set needShowList; the automatic selection during buildTabs is skipped.
            // Every other tab is drawn 100 ms later.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    tab_index = tab.position
                    currentAstroType = astroTypeList[tab_index]
                    // The first tab of type 0 opens the chart library instead of drawing a chart
                    if (tab_index == 0 && currentAstroType!!.astroType == 0) {
                        if (needShowList) {
                            showLibrary()
                        }
                    } else {
                        // The posted block reads currentAstroType when it runs. If two tabs are
                        // picked within 100 ms, both runs draw the later one.
                        Handler().postDelayed({
                            if (currentAstroType != null) {
                                showAstroType(currentAstroType!!)
                            }
                        }, 100)
                    }
                    needShowList = true
                }
            }
        })
    }

    /**
     * Five-column grid over the visible types. The highlight starts at the current tab, or at 1
     * before any tab was chosen.
     */
    private fun initRV(rv: RecyclerView) {
        val gridLayoutManager = GridLayoutManager(this, 5)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        rv.layoutManager = gridLayoutManager
        typeAdapter = AstroTypeAdapter(this)
        rv.adapter = typeAdapter
        typeAdapter?.setData(astroTypeList)
        typeAdapter?.setSelectPosition(if (tab_index != -1) tab_index else 1)
    }

    /**
     * Shows the type's labels. The time controls appear only when dateParam is non-empty; in that
     * case the type's own interval and the captured init time are restored. Interval values
     * outside 1..5 leave the label unchanged. loadSettings must come before requestAstroChart,
     * because the request needs setEntity for this type.
     */
    private fun showAstroType(data: AstroTypeResp.AstroType) {
        currentAstroType = data
        tvShowName!!.text = data.showName
        tvQuestion!!.text = data.question
        pushContainer!!.visibility = if (data.dateParam.isEmpty()) View.GONE else View.VISIBLE
        if (data.dateParam.isNotEmpty()) {
            intervalType = data.interval
            when {
                intervalType == 1 -> (findViewById<View>(R.id.tvInterval) as TextView).text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.one_hour))
                intervalType == 2 -> (findViewById<View>(R.id.tvInterval) as TextView).text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.one_day))
                intervalType == 3 -> (findViewById<View>(R.id.tvInterval) as TextView).text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.one_week))
                intervalType == 4 -> (findViewById<View>(R.id.tvInterval) as TextView).text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.one_month))
                intervalType == 5 -> (findViewById<View>(R.id.tvInterval) as TextView).text = String.format(resources.getString(R.string.interval_time), resources.getString(R.string.one_year))
            }
            tvTime.text = timeString
        }
        loadSettings()
        requestAstroChart(data)
    }

    /**
     * Chooses the stored JSON for the mode and type, e.g. uid 42, modern, type 3 reads
     * "42_astro_xd_3". An empty stored value falls back to the bundled asset for that mode. With
     * no current type, the key ends in "null".
     */
    private fun loadSettings() {
        setJson = if (PermissionUtils.isShowModern(userId.toString() + "_" + "isShowModern")) {
            if (TextUtils.isEmpty(PermissionUtils.getAstroSetting(userId.toString() + "_" + "astro_xd_" + currentAstroType?.astroType))) {
                AssetFileReader.readAsset(this, "astro_modern_settings.json")
            } else {
                PermissionUtils.getAstroSetting(userId.toString() + "_" + "astro_xd_" + currentAstroType?.astroType)
            }
        } else {
            if (TextUtils.isEmpty(PermissionUtils.getAstroSetting(userId.toString() + "_" + "astro_gd_" + currentAstroType?.astroType))) {
                AssetFileReader.readAsset(this, "astro_ancient_settings.json")
            } else {
                PermissionUtils.getAstroSetting(userId.toString() + "_" + "astro_gd_" + currentAstroType?.astroType)
            }
        }
        setEntity = AstroSettingParser.parse(setJson)
    }

    /**
     * Opens the library in "double" mode under request code 4. Only a non-OK result for that code
     * is handled, and it calls setToDefault.
     */
    private fun showLibrary() {
        val intent = Intent(this@AstrolateDetailActivity, AstrolateLibraryActivity::class.java)
        intent.putExtra("r", routePath)
        intent.putExtra("type", "double")
        intent.putExtra("from", "astrolate_info")
        startActivityForResult(intent, 4)
    }

    /**
     * Used after the person changes or the library closes without a pick. It returns to tab 1
     * (tab 0 when only one type is shown) and the reading mode, then reloads the reading and
     * redraws for that type.
     */
    private fun setToDefault() {
        tab_index = if (astroTypeList.size > 1) 1 else 0
        pushContainer.visibility = View.GONE
        // Checking the button fires the radio listener when it was not already checked, which sets
        // showMode to 1.
        rbUnscramble.isChecked = true
        // Selecting a different tab fires onTabSelected, which posts its own draw for the same
        // type.
        tabLayout.getTabAt(tab_index)?.select()
        currentAstroType = astroTypeList[tab_index]
        tvShowName!!.text = currentAstroType!!.showName
        // The question shows a fixed single-chart text rather than the type's own question.
        tvQuestion!!.text = resources.getString(R.string.single_astro_ask_question)
        if (PermissionUtils.isShowModern(userId.toString() + "_" + "isShowModern")) {
            (findViewById<View>(R.id.tvFaction) as TextView).text = resources.getString(R.string.modern)
        } else {
            (findViewById<View>(R.id.tvFaction) as TextView).text = resources.getString(R.string.ancient)
        }
        // Reloads the reading for the person just set, then draws the chart with the settings
        // already loaded.
        requestInitData()
        requestAstroChart(currentAstroType!!)
    }

    /**
     * Edit menu anchored to ivEdit. Edit uses request code 1, switching person uses 3 and adding a
     * person uses 2.
     */
    private fun showEditPop() {
        val view = View.inflate(this, R.layout.popup_astro_edit_layout, null)
        if (editPopup == null) {
            editPopup = PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        editPopup!!.isTouchable = true
        editPopup!!.isFocusable = true
        editPopup!!.showAsDropDown(ivEdit)
        val rlEdit = view.findViewById<TextView>(R.id.tvEditAstro)
        val rlSwitch = view.findViewById<TextView>(R.id.tvSwitchAstro)
        val rlAdd = view.findViewById<TextView>(R.id.tvAddAstro)
        val rlShare = view.findViewById<TextView>(R.id.tvShareAstro)
        rlEdit.setOnClickListener {
            dismissEdit()
            val intent = Intent(this@AstrolateDetailActivity, AstrolateEditActivity::class.java)
            if (mData != null) {
                intent.putExtra("astro_info", mData)
            }
            intent.putExtra("type", "edit")
            intent.putExtra("from", "astroDetail")
            intent.putExtra("r", routePath)
            startActivityForResult(intent, 1)
        }
        rlSwitch.setOnClickListener {
            dismissEdit()
            val intent = Intent(this@AstrolateDetailActivity, AstrolateLibraryActivity::class.java)
            intent.putExtra("r", routePath)
            intent.putExtra("type", "single")
            intent.putExtra("id", mData?.age.toString())
            intent.putExtra("from", "astroDetail")
            startActivityForResult(intent, 3)
        }
        rlAdd.setOnClickListener {
            dismissEdit()
            val intent = Intent(this@AstrolateDetailActivity, AstrolateEditActivity::class.java)
            intent.putExtra("type", "add")
            intent.putExtra("from", "astroDetail")
            intent.putExtra("r", routePath)
            startActivityForResult(intent, 2)
        }
        rlShare.setOnClickListener { }
    }

    private fun dismissEdit() {
        if (editPopup != null) {
            editPopup!!.dismiss()
        }
    }

    /**
     * Does nothing when setJson is empty. Otherwise it stores the JSON under the current mode and
     * type key, then redraws with the current type.
     */
    private fun saveTypeSetting() {
        if (!TextUtils.isEmpty(setJson)) {
            val isShowModern = PermissionUtils.isShowModern(userId.toString() + "_" + "isShowModern")
            if (isShowModern) {
                PermissionUtils.saveAstroSetting(userId.toString() + "_" + "astro_xd_" + currentAstroType?.astroType, setJson)
            } else {
                PermissionUtils.saveAstroSetting(userId.toString() + "_" + "astro_gd_" + currentAstroType?.astroType, setJson)
            }
            currentAstroType?.let {
                requestAstroChart(it)
            }
        }
    }

    /**
     * The picker ranges from the first minute of 1900 to today's month and day in 2050, and it
     * opens on the time now shown in tvTime. Choosing a date writes it to tvTime and redraws the
     * chart.
     */
    @SuppressLint("SimpleDateFormat")
    private fun showDatePick() {
        val startDate = Calendar.getInstance()
        startDate.set(1900, 0, 1, 0, 0)
        val endDate = Calendar.getInstance()
        endDate.set(Calendar.YEAR, 2050)
        val pickerView2 = DatePickerDialog(this)
        pickerView2.show()
        pickerView2.init()
        pickerView2.setType(4)
        pickerView2.setRange(startDate.time, endDate.time, true)
        pickerView2.setOnDateSelectedListener(object : DatePickerDialog.OnDateSelectedListener {
            override fun onDateSelected(v: View?, selectedDate: Date): Boolean {
                val result = formatTime(selectedDate)
                tvTime.text = result
                currentAstroType?.let { requestAstroChart(it) }
                return false
            }
        })
        val selectedDate = Calendar.getInstance()
        selectedDate.time = parseTime(tvTime.text.toString())
        // Sets each field to its own value, so the parsed time stays the same.
        selectedDate.set(
                selectedDate.get(Calendar.YEAR),
                selectedDate.get(Calendar.MONTH),
                selectedDate.get(Calendar.DAY_OF_MONTH),
                selectedDate.get(Calendar.HOUR_OF_DAY),
                selectedDate.get(Calendar.MINUTE)
        )
        pickerView2.setSelectedDate(selectedDate.time)
    }

    private fun parseTime(time: String): Date {
        // SimpleDateFormat.parse throws ParseException when the text does not match the pattern.
        return dateFormat.parse(time)
    }

    private fun formatTime(time: Date): String {
        return dateFormat.format(time)
    }

    /**
     * Moves tvTime one interval and redraws. The week case adds 7 days. Month steps clamp the day,
     * so the 31st of a month stepped forward one month lands on the last day of a shorter month.
     * Stepping one hour back from 00:30 reaches 23:30 of the previous day.
     */
    private fun changeTime(flag: Int) {
        val cal = Calendar.getInstance()
        cal.time = parseTime(tvTime.text.toString())
        cal[Calendar.MINUTE] = cal[Calendar.MINUTE]
        when {
            intervalType == 1 -> {
                cal.add(Calendar.HOUR_OF_DAY, if (flag != 0) 1 else -1)
            }
            intervalType == 2 -> {
                cal.add(Calendar.DAY_OF_MONTH, if (flag != 0) 1 else -1)
            }
            intervalType == 3 -> {
                cal.add(Calendar.DAY_OF_WEEK, if (flag != 0) 7 else -7)
            }
            intervalType == 4 -> {
                cal.add(Calendar.MONTH, if (flag != 0) 1 else -1)
            }
            intervalType == 5 -> {
                cal.add(Calendar.YEAR, if (flag != 0) 1 else -1)
            }
        }
        val time = cal.time
        val result = formatTime(time)
        tvTime.text = result
        currentAstroType?.let {
            requestAstroChart(it)
        }
    }

    /**
     * Puts the up or down arrow to the right of tvName; bounds must be set before
     * setCompoundDrawables will draw it.
     */
    private fun setBg(show: Boolean) {
        val drawable = if (show) {
            ContextCompat.getDrawable(this@AstrolateDetailActivity, R.drawable.icon_astro_up)
        } else {
            ContextCompat.getDrawable(this@AstrolateDetailActivity, R.drawable.icon_astro_down)
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        }
        tvName?.setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * Gives the selected interval button the selected shape below it and every other button the
     * normal shape.
     */
    private fun setIntervalBg() {
        var topDrawable: Drawable?
        var nouseDrawable: Drawable?
        topDrawable = ContextCompat.getDrawable(this, R.drawable.shape_time_selected_bg)
        if (topDrawable != null) {
            topDrawable.setBounds(0, 0, topDrawable.minimumWidth, topDrawable.minimumHeight)
        }
        nouseDrawable = ContextCompat.getDrawable(this, R.drawable.shape_time_normal_bg)
        if (nouseDrawable != null) {
            nouseDrawable.setBounds(0, 0, nouseDrawable.minimumWidth, nouseDrawable.minimumHeight)
        }
        ivHour?.setCompoundDrawables(null, null, null, if (intervalType == 1) topDrawable else nouseDrawable)
        ivDay?.setCompoundDrawables(null, null, null, if (intervalType == 2) topDrawable else nouseDrawable)
        ivWeek?.setCompoundDrawables(null, null, null, if (intervalType == 3) topDrawable else nouseDrawable)
        ivMonth?.setCompoundDrawables(null, null, null, if (intervalType == 4) topDrawable else nouseDrawable)
        ivYear?.setCompoundDrawables(null, null, null, if (intervalType == 5) topDrawable else nouseDrawable)
    }

    /**
     * Codes 1 and 2 take the edited or added person, and 3 builds the person from the library
     * pick. In each case the title is refreshed and the screen reset. Code 5 replaces, saves and
     * applies the returned settings JSON. Any non-OK result is ignored except code 4, which
     * resets.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1, 2 -> {
                    mData = data?.getSerializableExtra("astro_info") as HomePageResp.UserAstroInfo?
                    if (mData != null) {
                        (findViewById<View>(R.id.tvName) as TextView).text = "${mData?.avatar}的命盘"
                        setToDefault()
                    }
                }
                3 -> {
                    // The library pick fills mData field by field: pefect_id goes to age, city to
                    // birthTime, lng to zodiac and lat to birthday.
                    val infoBean = data?.getSerializableExtra("informationListEntity") as InformationListEntity
                    if (mData == null) {
                        mData = HomePageResp.UserAstroInfo()
                    }
                    mData?.avatar = infoBean.name
                    mData?.age = infoBean.pefect_id
                    mData?.gender = infoBean.sex
                    mData?.nickname = infoBean.birthday
                    mData?.birthTime = infoBean.city
                    mData?.zodiac = infoBean.lng
                    mData?.birthday = infoBean.lat
                    (findViewById<View>(R.id.tvName) as TextView).text = "${mData?.avatar}的命盘"
                    setToDefault()
                }
                5 -> {
                    setJson = data?.getStringExtra("json").toString()
                    setEntity = AstroSettingParser.parse(setJson)
                    saveTypeSetting()
                }
            }
        } else {
            if (requestCode == 4) {
                setToDefault()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back reports RESULT_OK and finishes before the key is passed to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK)
            this.finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object
}
