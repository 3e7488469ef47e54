/*
 * Collects a person's name, gender, birth date and time, birth place, current place and time zone,
 * then saves them to the server and routes to the next screen. onCreate reads the intent flags,
 * loads the time-zone list, asks the server for new-user status and a random nickname, then binds
 * the listeners. Each picker or the region screen writes its choice into a TextView and into
 * matching fields, and updateStartButton recolours the start button from those TextViews. The
 * start button builds an InformationListEntity for BirthdayApi.savePerfectInformation, and on
 * success doFinish chooses where to go from isReturnQuestion, fromStart and resultEntity.
 */
package com.telvito.birthdayplus.astro.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.netease.nim.uikit.support.Language.LanguageUtils
import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.GuideForNew
import com.telvito.birthdayplus.MainFrameActivity
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.astro.entity.AstroType
import com.telvito.birthdayplus.astro.entity.InformationListEntity
import com.telvito.birthdayplus.astro.view.pickerView.AstroPickerDialog2
import com.telvito.birthdayplus.astro.view.pickerView.DatePickerDialog
import com.telvito.birthdayplus.dao.PersonManager
import com.telvito.birthdayplus.entity.Person
import com.telvito.birthdayplus.utils.ActivityUtils
import com.telvito.birthdayplus.utils.AppConfig
import com.telvito.birthdayplus.utils.AppUtils2
import com.telvito.birthdayplus.utils.LoginSuccessHandler
import com.telvito.birthdayplus.utils.TextResourceReader
import callback.ApiCallback
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class PerfectInformationActivity : BaseActivity(), View.OnClickListener {
    /**
     * Read from the "fromStart" extra in initView; it decides both the back-key path and the
     * doFinish route.
     */
    private var fromStart = false
    /**
     * birthYear to birthHour are filled only by applyBirthDate; birthMonth is 1-based (January is
     * 1).
     */
    private var birthYear = 0
    private var birthMonth = 0
    private var birthDay = 0
    private var birthHour = 0
    /**
     * Set by openRegion before the region screen opens (1 for birth place, 2 for current place)
     * and read in onActivityResult to choose which coordinates and TextView take the result.
     */
    private var placeIndex = 0
    /**
     * Built on each submit; next() returns early for new users while this is null.
     */
    private var infoEntity: InformationListEntity? = null
    private var isReturnQuestion = false
    /** 是否是多人盘来完善信息 */
    private var isDoublePeople = false
    /**
     * Set only after a save succeeds, so doFinish opens the detail screen only once something was
     * saved.
     */
    private var resultEntity: InformationListEntity? = null
    /** 时间区域 */
    private var timeZoneList: ArrayList<AstroType> = ArrayList()
    /**
     * Starts as pageName; initView prefixes the "r" extra plus "...", so r = "abc" gives "abc..."
     * + pageName. It is sent with the save request and passed on to the detail screen.
     */
    private var desc: String = pageName

    /**
     * Birth-place coordinates, empty until a region result arrives; nowLng and nowLat hold the
     * same for the current place.
     */
    private var lng = ""
    private var lat = ""
    private var nowLng = ""
    private var nowLat = ""
    /**
     * 1 or 2 from the radio group, 1 until the user picks.
     */
    private var sex = 1
    /**
     * Time-zone code sent as time_zone and given to the picker as its default selection; this
     * value is used until the user picks one.
     */
    private var timeZone = "8E"
    /**
     * Only applyBirthDate changes this; the start button refuses to submit while it is false.
     */
    private var isDateValid = true

    /** 随机昵称 */
    private var nickname = ""

    /**
     * initView must run first because it reads fromStart and builds desc; initData loads the
     * time-zone list before any picker can open; listeners are bound last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.public_head_bg_route)
                .fitsSystemWindows(false)
                .init()
        setContentView(R.layout.activity_perfect_information_start)
        initView()
        initData()
        checkRookieStatus()
        // 随机昵称
        loadRandomNickname()
        bindListeners()
    }

    /**
     * Back is consumed in every branch: with fromStart the guide opens and this screen stays; with
     * isReturnQuestion the screen finishes without setting a result; otherwise doFinish runs,
     * which opens the detail screen if a save already succeeded.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (fromStart) {
                openGuide()
            } else {
                if (isReturnQuestion) {
                    finish()
                    return true
                }
                doFinish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Calls AppUtils2.removeVersion, starts GuideForNew, then LoginSuccessHandler.handleLogin;
     * this activity is not finished here.
     */
    private fun openGuide(){
        AppUtils2.removeVersion(this)
        val intent = Intent()
        intent.setClass(this, GuideForNew::class.java)
        startActivity(intent)
        LoginSuccessHandler.handleLogin(this)
    }

    /**
     * Failures are ignored, so nickname stays empty and a later submit stores an empty nickname on
     * the Person.
     */
    private fun loadRandomNickname() {
        BirthdayApi.getRandomNickname(object : ApiCallback<BaseResp> {
            override fun onPreExecute() {}

            override fun onComplete(code: Int, resp: BaseResp?) {
                if (isFinishing || resp == null) return
                nickname = resp.getString("nickname")
            }

            override fun onException(e: BirthdayPlusException?) {
                if (isFinishing) return
            }

        })
    }

    /**
     * Splits the picked date into the birth fields (Calendar.MONTH is 0-based, hence +1) and
     * compares it with now. The minute is used only for the comparison and is not stored. Example:
     * 1990.01.01 12:00 gives birthYear 1990, birthMonth 1, birthDay 1, birthHour 12 and
     * isDateValid true.
     */
    private fun applyBirthDate(date: Date) {
        val calendar = Calendar.getInstance()
        calendar.time = date
        birthYear = calendar[Calendar.YEAR]
        birthMonth = calendar[Calendar.MONTH] + 1
        birthDay = calendar[Calendar.DAY_OF_MONTH]
        birthHour = calendar[Calendar.HOUR_OF_DAY]
        val birthMinute = calendar[Calendar.MINUTE]

        val nowCalendar = Calendar.getInstance()
        val nowYear = nowCalendar[Calendar.YEAR]
        val nowMonth = nowCalendar[Calendar.MONTH] + 1
        val nowDay = nowCalendar[Calendar.DAY_OF_MONTH]
        val nowHour = nowCalendar[Calendar.HOUR_OF_DAY]
        val nowMinute = nowCalendar[Calendar.MINUTE]
        // Compares year, then month, then day, then hour, then minute, so a birth time later than
        // now is rejected: if it is now 14:05, a pick of today at 14:50 is not valid.
        isDateValid = if (birthYear == nowYear) {
            if (birthMonth != nowMonth) {
                birthMonth < nowMonth
            } else if (birthDay != nowDay) {
                birthDay < nowDay
            } else if (birthHour != nowHour) {
                birthHour < nowHour
            } else {
                birthMinute <= nowMinute
            }
        } else {
            birthYear < nowYear
        }
    }

    /**
     * 查询新用户状态
     */
    private fun checkRookieStatus() {
        // The flag is updated only when the response has "rookie_status"; "0" marks a new user,
        // and next() later reads that flag to pick its route.
        BirthdayApi.fetchControlStatus(object : ApiCallback<BaseResp> {
            override fun onPreExecute() {}

            override fun onComplete(code: Int, resp: BaseResp?) {
                if (isFinishing || resp == null) return
                if (resp.getJsonObject().has("rookie_status")) {
                    AppUtils2.setNewUser("0" == resp.getString("rookie_status"))
                }
            }

            override fun onException(e: BirthdayPlusException?) {}
        })
    }

    /**
     * One request code serves both place fields; placeIndex tells the two results apart.
     */
    private var placeRequestCode = 1
    /**
     * Passes the title and the current text of the matching place field as extras; any type other
     * than 1 reads tv_place2.
     */
    private fun openRegion(title: String, type: Int) {
        placeIndex = type
        val intent = Intent(this, RegionActivity::class.java)
        intent.putExtra("title", title)
        if (type == 1 ){
            intent.putExtra("name", findViewById<TextView>(R.id.tv_place).text)
        }else{
            intent.putExtra("name", findViewById<TextView>(R.id.tv_place2).text)
        }
        startActivityForResult(intent, placeRequestCode)
    }



    private fun bindListeners() {
        findViewById<TextView>(R.id.tv_date).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_calendar).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_place).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_place_down).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_place2).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_place_down2).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_time).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_time_zone_down).setOnClickListener(this)

        // Recomputes the start button colour after every edit of the name.
        findViewById<EditText>(R.id.et_name).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateStartButton()
            }
        })

        // Only rb1 and rb2 change sex; any other id leaves it as it was.
        findViewById<RadioGroup>(R.id.rg).setOnCheckedChangeListener { radioGroup, checkedId ->
            when(checkedId){
                R.id.rb1 -> sex = 1
                R.id.rb2 -> sex = 2
            }
        }

        // If any field is empty the click does nothing and shows no message; the date check runs
        // only once all five fields are filled.
        findViewById<TextView>(R.id.tv_start).setOnClickListener {
            val name = findViewById<EditText>(R.id.et_name).text.toString().trim()
            val time = findViewById<TextView>(R.id.tv_date).text.toString()
            val place = findViewById<TextView>(R.id.tv_place).text.toString()
            val place2 = findViewById<TextView>(R.id.tv_place2).text.toString()
            val timeZone = findViewById<TextView>(R.id.tv_time).text.toString()
            if (name.isNotEmpty() && time.isNotEmpty() && place.isNotEmpty() && place2.isNotEmpty() && timeZone.isNotEmpty()){
                if (!isDateValid) {
                    showToast(LanguageUtils.setTxtTranditionalOrNot("选择的时间不能超过当前时间"))
                    return@setOnClickListener
                }

                // 保存信息
                val person = Person()
                person.setNickname(nickname)
                person.displayName = nickname
                // Maps the radio value to the Person gender: 2 becomes 0 and 1 stays 1.
                person.gender = if (sex == 2) 0 else sex
                // The Person date comes from the fields set by applyBirthDate, not from the
                // tv_date text.
                person.year = birthYear
                person.month = birthMonth
                person.day = birthDay
                submitPerfectInformation(name, time, place, place2, person)
            }
        }
    }

    /**
     * Range runs from 1900-01-01 00:00 to the current moment with only the year changed to 2050,
     * and 1990-01-01 12:00 is preset. A pick is written as "yyyy.MM.dd HH:mm", e.g. "1990.01.01
     * 12:00", then checked against now and the button is refreshed.
     */
    @SuppressLint("SimpleDateFormat")
    private fun showDatePicker(){
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, 1900)
        calendar.set(Calendar.MONTH, 0)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        val minDate = calendar.time

        val maxCalendar = Calendar.getInstance()
        maxCalendar.set(Calendar.YEAR, 2050)
        val maxDate = maxCalendar.time

        val dialog = DatePickerDialog(this)
        dialog.show()
        dialog.setPickerType(4)
        dialog.setOnTimeSelectListener { view, date ->
            val sdf = SimpleDateFormat("yyyy.MM.dd HH:mm")
            findViewById<TextView>(R.id.tv_date).text = sdf.format(date)
            applyBirthDate(date)
            updateStartButton()
            return@setOnTimeSelectListener false
        }
        dialog.setDateRange(minDate, maxDate, true)

        val defaultDate = Calendar.getInstance()
        defaultDate.set(Calendar.YEAR, 1990)
        defaultDate.set(Calendar.MONTH, 0)
        defaultDate.set(Calendar.DAY_OF_MONTH, 1)
        defaultDate[Calendar.HOUR_OF_DAY] = 12
        defaultDate[Calendar.MINUTE] = 0
        dialog.setDate(defaultDate.time)
    }

    private fun initData() {
        // Parses the time-zone choices from a bundled JSON asset; the picker receives this list
        // each time it opens.
        timeZoneList = AppConfig.parseAstroTypes(TextResourceReader.readAssetText(this, "astro_time_zone_settings.json"))
        isReturnQuestion = intent.getBooleanExtra("isReturnQuestion", false)
        isDoublePeople = intent.getBooleanExtra("isDoublePeople", false)
    }

    /**
     * 初始化控件
     */
    private fun initView(){
        fromStart = intent.getBooleanExtra("fromStart", false)
        // The "r" extra is required: launching without it throws a NullPointerException from !!.
        var r = intent.getStringExtra("r")!!
        if (r.isNotEmpty()) {
            r += "..."
            desc = r + desc
        }
        // Prefills the time-zone field with a string resource, so it already counts as filled
        // before any pick.
        findViewById<TextView>(R.id.tv_time).text = resources.getString(R.string.my)
        findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            finish()
        }
    }

    /**
     * 完善资料
     */
    private fun submitPerfectInformation(name: String, date: String, place: String, nowPlace: String,
                                         person: Person) {
        // Fields come from the visible texts plus the coordinate, sex and timeZone fields;
        // timeZone here is the class field, not the tv_time text.
        val entity = InformationListEntity()
        infoEntity = entity
        entity.name = name
        entity.sex = sex
        entity.birthday = date
        entity.city = place
        entity.now_city = nowPlace
        entity.lat = lat
        entity.lng = lng
        entity.now_lat = nowLat
        entity.now_lng = nowLng
        entity.time_zone = timeZone
        entity.is_natal = "1"

        // The loading indicator is dismissed in both outcomes before the isFinishing check, so it
        // is hidden even if the screen is closing.
        BirthdayApi.savePerfectInformation(infoEntity, this.desc, object : ApiCallback<BaseResp> {
            override fun onPreExecute() {
                showLoading()
            }

            override fun onComplete(code: Int, resp: BaseResp?) {
                dismissLoading()
                if (isFinishing || resp == null) return
                // The server id is copied into the entity only when the response contains it.
                if (resp.getJsonObject().has("perfect_id")) {
                    infoEntity!!.pefect_id = resp.getJsonObject().optInt("perfect_id")
                }

                // Marks the save as successful; doFinish relies on this to open the detail screen.
                resultEntity = infoEntity

                PersonManager.getInstance().notifyChanged()
                AppUtils2.saveUserPersonFull(this@PerfectInformationActivity, person, true)

                doFinish()
            }

            // On failure the screen stays open with a toast, so the user can submit again.
            override fun onException(e: BirthdayPlusException?) {
                dismissLoading()
                if (isFinishing) return
                showToast(e?.message)
            }
        })
    }

    /**
     * Only recolours the button: red when the name (trimmed) and all four picker fields are
     * non-empty, pale otherwise. The start click repeats the same checks itself.
     */
    private fun updateStartButton(){
        if (findViewById<EditText>(R.id.et_name).text.toString().trim().isNotEmpty()){
            if (findViewById<TextView>(R.id.tv_date).text.toString().isNotEmpty()
                    && findViewById<TextView>(R.id.tv_place).text.toString().isNotEmpty()
                    && findViewById<TextView>(R.id.tv_place2).text.toString().isNotEmpty()
                    && findViewById<TextView>(R.id.tv_time).text.toString().isNotEmpty()){
                findViewById<TextView>(R.id.tv_start).setBackgroundResource(com.netease.nim.uikit.R.drawable.bg_ffff3939_20)
            }else{
                findViewById<TextView>(R.id.tv_start).setBackgroundResource(R.drawable.bg_ffffadad_20)
            }
        }else{
            findViewById<TextView>(R.id.tv_start).setBackgroundResource(R.drawable.bg_ffffadad_20)
        }
    }

    /**
     * 新用户进入单盘提问页，否则回到主页
     */
    private fun next() {
        // A new user goes to the question screen with the saved entity while this screen stays
        // open. Otherwise the version code is saved, the main frame opens,
        // ActivityUtils.sendKillLog and sendKillGuide are called, and the screen finishes with
        // RESULT_OK.
        if (AppUtils2.isNewUser()) {
            if (infoEntity == null) return

            val intent = Intent(this, SingleDiskQuestionActivity::class.java)
            intent.putExtra("informationListEntity", infoEntity!!)
            startActivity(intent)
        } else {
            AppUtils2.saveVersionCode(applicationContext)
            val intent = Intent()
            intent.setClass(this, MainFrameActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
            startActivity(intent)
            overridePendingTransition(AppConfig.getTransitionInAnim(applicationContext),
                    AppConfig.getTransitionOutAnim(applicationContext))
            ActivityUtils.sendKillLog(this)
            ActivityUtils.sendKillGuide(this)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Routes in a fixed priority: isReturnQuestion returns RESULT_OK with "type" and
     * "isDoublePeople"; otherwise fromStart hands over to next(); otherwise the detail screen
     * opens if a save succeeded, and the screen finishes. Opened with neither flag and left before
     * saving, it just finishes.
     */
    private fun doFinish(){
        if (isReturnQuestion) {
            val intent = Intent()
            intent.putExtra("type", "isReturnQuestion")
            intent.putExtra("isDoublePeople", isDoublePeople)
            setResult(Activity.RESULT_OK, intent)
            finish()
            return
        }

        if (fromStart) {
            next()
            return
        }

        if (resultEntity != null) {
            val intent = Intent(this, AstrolateDetailActivity::class.java)
            intent.putExtra("informationList", resultEntity!!)
            intent.putExtra("r", desc)
            startActivity(intent)
        }

        finish()
    }

    override fun onClick(view: View?) {
        // A null view maps to 0, which matches no branch.
        when (view?.id ?: 0) {
            R.id.tv_date, R.id.iv_calendar -> {
                // 打开日期列表弹窗
                showDatePicker()
            }
            R.id.tv_place, R.id.iv_place_down -> {
                openRegion(resources.getString(R.string.select_birth_place), 1)
            }
            R.id.tv_place2, R.id.iv_place_down2 -> {
                openRegion(resources.getString(R.string.select_current_birth_place), 2)
            }
            R.id.tv_time, R.id.iv_time_zone_down -> {
                // 打开时区列表弹窗
                showTimeZonePicker()
            }
        }
    }

    /**
     * The list is set after show() and the current code is passed as the default selection. A pick
     * writes its description to tv_time (a null description clears the text), stores the code in
     * timeZone and refreshes the button.
     */
    private fun showTimeZonePicker(){
        val astroPickerDialog2 = AstroPickerDialog2(this)
        astroPickerDialog2.show()
        astroPickerDialog2.setAstroSelectListener { view, result, desc ->
            findViewById<TextView>(R.id.tv_time).text = desc?.let { LanguageUtils.setTxtTranditionalOrNot(it) }
            timeZone = result
            updateStartButton()
            return@setAstroSelectListener false
        }
        astroPickerDialog2.setAstroTypes(timeZoneList)
        astroPickerDialog2.setDefaultSelection(timeZone)
    }

    /**
     * Only a RESULT_OK reply to placeRequestCode is handled. A missing lng or lat extra is stored
     * as the text "null" through toString(). A placeIndex other than 1 or 2 only refreshes the
     * button.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == placeRequestCode && resultCode == Activity.RESULT_OK){
            val name = data?.getStringExtra("name")
            val lng = data?.getStringExtra("lng")
            val lat = data?.getStringExtra("lat")
            when(placeIndex){
                1 -> {
                    this.lng = lng.toString()
                    this.lat = lat.toString()
                    findViewById<TextView>(R.id.tv_place).text = name
                }
                2 -> {
                    this.nowLng = lng.toString()
                    this.nowLat = lat.toString()
                    findViewById<TextView>(R.id.tv_place2).text = name
                }
                else -> {

                }
            }
            updateStartButton()
        }
    }
}
