/*
 * Creates or edits an astrology chart entry made of a name, sex, birth date and time, birthplace
 * with coordinates, and time zone. onCreate reads the intent extras r, type, from and category,
 * prefills the form in edit mode, loads region and time-zone tables from bundled JSON assets, then
 * wires up the pickers and the submit button. Each picker writes both a visible TextView and a
 * backing field (birthday, longitude, latitude, timeZone). Each picker choice and name change
 * re-checks the submit button's look. Submitting calls BirthdayApi.saveAstrolate. On completion it
 * either returns a result to the caller or opens AstrolateDetailActivity, depending on type, from
 * and category, and then finishes.
 */
package com.telvito.birthdayplus.astro.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.ArrayMap
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.R
import callback.ApiCallback
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.HomePageResp
import com.telvito.birthdayplus.api.parser.RegionParser
import com.telvito.birthdayplus.astro.bean.AreaBean
import com.telvito.birthdayplus.astro.bean.AstroType
import com.telvito.birthdayplus.astro.bean.CityBean
import com.telvito.birthdayplus.astro.bean.InformationListEntity
import com.telvito.birthdayplus.astro.bean.ProvinceBean
import com.telvito.birthdayplus.astro.bean.RegionEntity
import com.telvito.birthdayplus.astro.view.pickview.DatePickerDialog
import com.telvito.birthdayplus.astro.view.pickview.PlacePickerDialog
import com.telvito.birthdayplus.astro.view.pickview.TimeZonePickerDialog
import com.telvito.birthdayplus.entity.Person
import com.telvito.birthdayplus.utils.AssetFileReader
import com.telvito.birthdayplus.utils.AppUtils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.json.JSONObject

class AstrolateEditActivity : BaseActivity() {

    /**
     * Sent as a string to saveAstrolate. It stays 0 when adding and is copied from the incoming
     * entity when editing.
     */
    private var perfectId: Int = 0
    /**
     * Province level of the region table. Filled once by loadRegions and handed to
     * PlacePickerDialog together with the two maps below.
     */
    private val provinces = ArrayList<ProvinceBean>()
    /**
     * Cities keyed by their province id. A province gets an entry only when its item list is
     * non-empty.
     */
    private val cityMap = ArrayMap<String, List<CityBean>>()
    /**
     * Areas keyed by their city id. A city gets an entry only when its own item list is non-empty.
     */
    private val areaMap = ArrayMap<String, List<AreaBean>>()
    /**
     * Coordinates stay empty until a place is picked or an edit entity supplies them, and they are
     * sent to the server as they are.
     */
    private var longitude = ""
    private var latitude = ""
    private var placeId = ""
    private var sex = 1 //1男 2女
    /**
     * Comes from the "r" extra and becomes the start of pageTitle in updateTitles.
     */
    private var prefix = ""
    private var type = ""  //edit修改， add添加
    private var from = ""  //从哪里进入的添加
    private var category = ""
    /**
     * Written only by updateValidity after a date pick and checked by the submit handler before
     * any request.
     */
    private var isValidTime = true  //选择的日期是否合法（默认合法）

    /**
     * Holds the date as "yyyy.MM.dd HH:mm", the same pattern that showDatePicker formats and
     * parses.
     */
    private var birthday = ""
    /**
     * Parsed from astro_time_zone_settings.json and given to the time-zone picker as its list.
     */
    private var astroTypes = ArrayList<AstroType>()
    /**
     * The zone code that is sent to the server. The tv_time label shows a display name instead, so
     * the two are set separately.
     */
    private var timeZone = "8E"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_astrolate_edit)
        // Prefill runs before the listeners are attached. The asset tables are loaded before any
        // picker can be opened.
        initFromIntent()
        loadAstroTypes()
        setListeners()
    }

    private fun initFromIntent() {
        prefix = intent.getStringExtra("r")
        type = intent.getStringExtra("type")
        from = intent.getStringExtra("from")

        //判断双人合盘type
        if (from == "astroLibrary") {
            category = intent.getStringExtra("category")
        }


        //默认东八区
        findViewById<TextView>(R.id.tv_time).text = resources.getString(R.string.time_zone_name)

        //修改时获取前一页传过来的数据并显示
        if (type == "edit") {
            // Each caller passes its data under its own extra key, so the entity type depends on
            // from.
            if (from == "astroDetail") {
                val info = intent.getSerializableExtra("astro_info") as HomePageResp.UserAstroInfo?
                if (info != null) {
                    findViewById<EditText>(R.id.et_name).text = Editable.Factory.getInstance()
                            .newEditable(info.name)
                    findViewById<RadioButton>(R.id.rb_man).isChecked = info.sex == 1
                    findViewById<RadioButton>(R.id.rb_woman).isChecked = info.sex == 2
                    findViewById<TextView>(R.id.tv_date).text = info.birthday
                    findViewById<TextView>(R.id.tv_place).text = info.city
                    // An empty stored zone falls back to the default label, and the timeZone field
                    // keeps its default code below.
                    if (info.timeZone.isEmpty()) {
                        findViewById<TextView>(R.id.tv_time).text = resources.getString(R.string.time_zone_name)
                    } else {
                        findViewById<TextView>(R.id.tv_time).text = AppUtils.getTimeZoneName(info.timeZone, this)
                    }
                    perfectId = info.perfectId
                    longitude = info.lng
                    latitude = info.lat
                    birthday = info.birthday
                    if (info.timeZone.isNotEmpty()) timeZone = info.timeZone
                }
            } else if (from == "doubleAstrolateDetail" || from == "astroLibrary") {
                val info = intent.getSerializableExtra("information_entity") as InformationListEntity?
                if (info != null) {
                    findViewById<EditText>(R.id.et_name).text = Editable.Factory.getInstance()
                            .newEditable(info.name)
                    findViewById<RadioButton>(R.id.rb_man).isChecked = info.sex == 1
                    findViewById<RadioButton>(R.id.rb_woman).isChecked = info.sex == 2
                    findViewById<TextView>(R.id.tv_date).text = info.birthday
                    findViewById<TextView>(R.id.tv_place).text = info.city
                    if (info.time_zone.isEmpty()) {
                        findViewById<TextView>(R.id.tv_time).text = resources.getString(R.string.time_zone_name)
                    } else {
                        findViewById<TextView>(R.id.tv_time).text = AppUtils.getTimeZoneName(info.time_zone, this)
                    }
                    // The entity's field is named pefect_id, and it fills the same perfectId that
                    // the other branch fills from perfectId.
                    perfectId = info.pefect_id
                    longitude = info.lng
                    latitude = info.lat
                    birthday = info.birthday
                    if (info.time_zone.isNotEmpty()) timeZone = info.time_zone
                }
            }
        }

        //加入参数后修改标题
        updateTitles()
    }

    /**
     * pageTitle is also passed to saveAstrolate and forwarded as the "r" extra when the detail
     * page is opened.
     */
    private fun updateTitles() {
        if (type == "edit") {
            pageTitle = "$prefix...astrolate_edit"
        } else {
            pageTitle = "$prefix...astrolate_add"
        }
        findViewById<TextView>(R.id.tvTitle).text = if (type == "edit") resources.getString(R.string.modify_astro) else resources.getString(R.string.add_astro)
        findViewById<TextView>(R.id.tvTop).text = if (type == "edit") resources.getString(R.string.modify_info) else resources.getString(R.string.write_info)
        // Add mode with category "double" shows the save label. Every other add shows the start
        // label, and edit mode shows the complete label.
        findViewById<TextView>(R.id.tv_start).text = if (type == "edit") resources.getString(R.string.complete_edit) else {
            if (category == "double") resources.getString(R.string.save) else resources.getString(R.string.start_astro)
        }
        findViewById<TextView>(R.id.tv_start).setBackgroundResource(if (type == "edit") R.drawable.shape_confirm_bg else R.drawable.shape_phone_number_login_noraml_bg)

    }


    /**
     * Both assets are read synchronously while onCreate runs.
     */
    private fun loadAstroTypes() {
        loadRegions()
        val json = AssetFileReader.readAsset(this, "astro_time_zone_settings.json")
        astroTypes = AppUtils.parseAstroTypes(json)
    }

    /**
     * Builds a three-level table from region.json. A city is kept only when its parent_id equals
     * the province id, and an area only when its parent_id equals the city id. For example,
     * province p1 with cities c1 (areas a and b) and c2 (no areas) gives cityMap[p1] = [c1, c2]
     * and areaMap[c1] = [a, b], and no entry for c2. The item lists are dereferenced with !!, so a
     * null child list throws.
     */
    private fun loadRegions() {
        val json = AssetFileReader.readAsset(applicationContext, "region.json")
        val reginList: List<RegionEntity> = RegionParser.parse(json)
        for (i in 0 until reginList.size) {
            val cityList = ArrayList<CityBean>()
            val entity = reginList[i]

            provinces.add(ProvinceBean().apply {
                id = entity.id
                name = entity.name
                parent_id = entity.parent_id
                lng = entity.lng
                lat = entity.lat
            })

            val list = entity.item!!
            if (list.isNotEmpty()) {
                for (j in 0 until list.size) {
                    val itemsEntity = list[j]
                    if (entity.id == itemsEntity.parent_id) {
                        cityList.add(CityBean().apply {
                            id = itemsEntity.id
                            name = itemsEntity.name
                            parent_id = itemsEntity.parent_id
                            lng = itemsEntity.lng
                            lat = itemsEntity.lat
                        })
                    }
                    // Areas are collected for every child entry, even one that failed the parent
                    // check above and so was not added as a city.
                    val items = itemsEntity.item!!
                    val areas = ArrayList<AreaBean>()
                    if (items.isNotEmpty()) {
                        for (k in 0 until items.size) {
                            val item = items[k]
                            if (itemsEntity.id == item.parent_id) {
                                areas.add(AreaBean().apply {
                                    id = item.id
                                    name = item.name
                                    parent_id = item.parent_id
                                    lng = item.lng
                                    lat = item.lat
                                })
                            }
                        }
                        areaMap.put(itemsEntity.id, areas)
                    }
                }
                cityMap.put(entity.id, cityList)
            }
        }
    }

    private fun setListeners() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        // 生日
        findViewById<ImageView>(R.id.iv_calendar).setOnClickListener { showDatePicker() }
        // 出生地点
        findViewById<ImageView>(R.id.iv_place_down).setOnClickListener { showPlacePicker() }
        // 时区
        findViewById<ImageView>(R.id.iv_time_zone_down).setOnClickListener { showTimeZonePicker() }
        // 姓名监听
        findViewById<EditText>(R.id.et_name).addTextChangedListener(object : TextWatcher {
            // Only the name comes from the editable; the other three values are read from their
            // labels so the button reflects the whole form.
            override fun afterTextChanged(s: Editable?) {
                val name = s.toString()
                val date = findViewById<TextView>(R.id.tv_date).text
                val place = findViewById<TextView>(R.id.tv_place).text
                val time = findViewById<TextView>(R.id.tv_time).text
                updateSaveButton(name, date, place, time)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // 性别
        findViewById<RadioGroup>(R.id.rg).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_man -> sex = 1
                R.id.rb_woman -> sex = 2
            }
        }
        // 下一步/完成编辑
        findViewById<TextView>(R.id.tv_start).setOnClickListener { v ->
            val name = findViewById<EditText>(R.id.et_name).text.toString().trim()
            val birthday = findViewById<TextView>(R.id.tv_date).text.toString()
            val place = findViewById<TextView>(R.id.tv_place).text.toString()
            val timeZone = findViewById<TextView>(R.id.tv_time).text.toString()
            // The submit button is never disabled. An incomplete form just makes this tap do
            // nothing, with no message.
            if (name.isEmpty() || birthday.isEmpty() || place.isEmpty() || timeZone.isEmpty()) {
                return@setOnClickListener
            }

            if (!isValidTime) {
                showToast("选择的时间不能超过当前时间")
                return@setOnClickListener
            }


            val member = Person()
            member.name = name
            member.sex = sex

            // The place label text is sent as the place, and the zone goes as its code from the
            // field, not as the display name.
            BirthdayApi.saveAstrolate(perfectId.toString(), name, sex.toString(), birthday, place, longitude,
                    latitude, this@AstrolateEditActivity.timeZone, 0, pageTitle, object : ApiCallback<BaseResp> {
                override fun onPreExecute() {
                    showProgressDialog()
                }

                // After the page is finishing, an error is dropped without touching the dialog or
                // showing a toast.
                override fun onException(e: BirthdayPlusException?) {
                    if (isFinishing)
                        return
                    dismissProgressDialog()
                    showToast(e?.message)

                }

                override fun onComplete(code: Int, baseResp: BaseResp?) {
                    // Callbacks can arrive after the page has closed, so work is skipped once it
                    // is finishing. A null body on success dismisses the progress dialog and
                    // does nothing more.
                    if (isFinishing)
                        return
                    dismissProgressDialog()
                    if (baseResp == null)
                        return
                    var userInfo: HomePageResp.UserAstroInfo? = null
                    var partnerEntity: InformationListEntity? = null

                    // The result objects are built from the values that were submitted, not from
                    // server data. They are filled for the entry points that expect them back
                    // and for every new entry.
                    if (from == "astroDetail" || type != "edit") {
                        userInfo = HomePageResp.UserAstroInfo()
                        userInfo.birthday = birthday
                        userInfo.name = name
                        userInfo.sex = sex
                        userInfo.city = place
                        userInfo.lng = longitude
                        userInfo.lat = latitude
                        userInfo.perfectId = perfectId
                        userInfo.timeZone = this@AstrolateEditActivity.timeZone
                    } else if (from == "doubleAstrolateDetail") {
                        partnerEntity = InformationListEntity().apply {
                            this.birthday = birthday
                            this.name = name
                            this.sex = this@AstrolateEditActivity.sex
                            this.city = place
                            this.lng = longitude
                            this.lat = latitude
                            this.pefect_id = perfectId
                            this.time_zone = this@AstrolateEditActivity.timeZone
                        }

                    }


                    // In edit mode the caller receives RESULT_OK with the object built for its own
                    // entry point.
                    if (type == "edit") {
                        showToast("修改成功")
                        val intent = Intent()
                        when (from) {
                            "astroDetail" -> intent.putExtra("astro_info", userInfo)
                            "doubleAstrolateDetail" -> intent.putExtra("information_entity", partnerEntity)
                        }

                        setResult(Activity.RESULT_OK, intent)
                    } else {
                        if (from == "astroDetail") {
                            val intent = Intent()
                            // In add mode the server's perfect_id from the raw JSON replaces the 0
                            // that was submitted. optInt gives 0 when the value is not numeric.
                            val json = JSONObject(baseResp.json)
                            if (json.has("perfect_id")) {
                                userInfo!!.perfectId = json.optInt("perfect_id")
                            }
                            intent.putExtra("astro_info", userInfo)
                            setResult(Activity.RESULT_OK, intent)
                        } else {
                            // A double-chart add returns RESULT_OK with no data, because the
                            // caller is expected to reload.
                            if (category == "double") {
                                setResult(Activity.RESULT_OK)
                            } else {
                                val json = JSONObject(baseResp.json)
                                if (json.has("perfect_id")) {
                                    userInfo!!.perfectId = json.optInt("perfect_id")
                                }
                                // A plain add with no astroDetail caller opens the detail page
                                // directly with the new entry.
                                val intent = Intent(this@AstrolateEditActivity, AstrolateDetailActivity::class.java)
                                intent.putExtra("r", pageTitle)
                                intent.putExtra("astro_info", userInfo)
                                startActivity(intent)
                            }
                        }
                    }
                    // Every path that reaches this point, after a non-null response, closes the
                    // form.
                    finish()
                }
            })
        }


    }

    /**
     * The dialog is shown before its listener and data are set. The selection callback receives
     * the zone code and its display name separately.
     */
    private fun showTimeZonePicker() {
        val picker = TimeZonePickerDialog(this@AstrolateEditActivity)
        picker.show()
        picker.setOnTimeZoneSelectedListener(object : TimeZonePickerDialog.OnTimeZoneSelectedListener {

            override fun onTimeZoneSelected(view: View?, time_zone: String?, name: String?): Boolean {
                // The label gets the name and the field gets the code. The !! throws if the picker
                // reports a null code.
                findViewById<TextView>(R.id.tv_time).text = name
                timeZone = time_zone!!
                val name1 = findViewById<EditText>(R.id.et_name).text.toString().trim()
                val date = findViewById<TextView>(R.id.tv_date).text
                val place = findViewById<TextView>(R.id.tv_place).text
                val time = findViewById<TextView>(R.id.tv_time).text
                updateSaveButton(name1, date, place, time)
                return false
            }

        })
        picker.setTimeZones(astroTypes)
        // Preselects the current code, which is either the "8E" default or the code loaded from
        // the edited entity.
        picker.setSelectedTimeZone(timeZone)
    }

    /**
     * Only swaps the background drawable. The confirm style appears when name, date, place and
     * zone label are all non-empty, and in every other case the normal style is used.
     */
    private fun updateSaveButton(name: String, birthday: CharSequence, place: CharSequence, timeZone: CharSequence) {
        if (name.isNotEmpty()) {
            if (birthday.isNotEmpty() && place.isNotEmpty() && timeZone.isNotEmpty()) {
                findViewById<TextView>(R.id.tv_start).setBackgroundResource(R.drawable.shape_confirm_bg)
            } else {
                findViewById<TextView>(R.id.tv_start).setBackgroundResource(R.drawable.shape_phone_number_login_noraml_bg)
            }
        } else {
            findViewById<TextView>(R.id.tv_start).setBackgroundResource(R.drawable.shape_phone_number_login_noraml_bg)
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun showDatePicker() {
        // Lower bound is 1 January 1900 at 00:00. Seconds and milliseconds keep their current
        // values.
        val startDate = Calendar.getInstance().apply {
            set(Calendar.YEAR, 1900)
            set(Calendar.MONTH, Calendar.JANUARY)
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
        }.time
        // Upper bound is the current month, day and time of day moved to the year 2050.
        val endDate = Calendar.getInstance().apply {
            set(Calendar.YEAR, 2050)
        }.time
        val datePicker = DatePickerDialog(this)
        datePicker.show()
        datePicker.setType(4)
        datePicker.setOnDateSelectedListener { _, date ->
            val dateString = SimpleDateFormat("yyyy.MM.dd HH:mm").format(date)
            findViewById<TextView>(R.id.tv_date).text = dateString
            this@AstrolateEditActivity.birthday = dateString
            // Runs on every pick, so a later valid choice clears an earlier invalid one.
            updateValidity(date)
            val name = findViewById<EditText>(R.id.et_name).text.toString().trim()
            val birthday = findViewById<TextView>(R.id.tv_date).text
            val place = findViewById<TextView>(R.id.tv_place).text
            val timeZone = findViewById<TextView>(R.id.tv_time).text
            updateSaveButton(name, birthday, place, timeZone)
            false
        }
        datePicker.setDateRange(startDate, endDate, true)
        val defaultDate = Calendar.getInstance()
        // Edit mode requires birthday to hold text in the "yyyy.MM.dd HH:mm" pattern.
        // SimpleDateFormat.parse throws ParseException for an empty or differently shaped string.
        if (type == "edit") {
            val sdf = SimpleDateFormat("yyyy.MM.dd HH:mm")
            defaultDate.time = sdf.parse(birthday)
            defaultDate[Calendar.YEAR] = defaultDate[Calendar.YEAR]
            defaultDate[Calendar.MONTH] = defaultDate[Calendar.MONTH]
            defaultDate[Calendar.DAY_OF_MONTH] = defaultDate[Calendar.DAY_OF_MONTH]
            defaultDate[Calendar.HOUR_OF_DAY] = defaultDate[Calendar.HOUR_OF_DAY]
            defaultDate[Calendar.MINUTE] = defaultDate[Calendar.MINUTE]
        } else if (type == "add") {
            // Add mode opens on 1 January 1990 at 12:00. A type that is neither edit nor add opens
            // on the current moment.
            defaultDate[Calendar.YEAR] = 1990
            defaultDate[Calendar.MONTH] = 0
            defaultDate[Calendar.DAY_OF_MONTH] = 1
            defaultDate[Calendar.HOUR_OF_DAY] = 12
            defaultDate[Calendar.MINUTE] = 0
        }
        datePicker.setSelectedDate(defaultDate.time)
    }

    /**
     * 判断选择的日期是否合理合法（不能超过当前日期）
     */
    private fun updateValidity(time: Date) {
        // The picked date and the current time are split into fields with the same Calendar
        // instance in the device's default zone.
        val calendar = Calendar.getInstance()
        calendar.time = time
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH] + 1 //月从0开始算起
        val day = calendar[Calendar.DAY_OF_MONTH]
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]

        calendar.time = Date()
        val curYear = calendar[Calendar.YEAR]
        val curMonth = calendar[Calendar.MONTH] + 1
        val curDay = calendar[Calendar.DAY_OF_MONTH]
        val curHour = calendar[Calendar.HOUR_OF_DAY]
        val curMinute = calendar[Calendar.MINUTE]

        // Comparison runs field by field from year down to minute. With now at 14:10, a pick of
        // today 14:10 passes, and a pick of today 14:50 fails.
        isValidTime = if (year == curYear) {
            if (month != curMonth) month < curMonth
            else if (day != curDay) day < curDay
            else if (hour != curHour) hour < curHour
            else minute <= curMinute
        } else {
            // When the years differ, only an earlier year passes, so any later year up to the
            // picker's 2050 bound is rejected at submit.
            year < curYear
        }
    }

    /**
     * 选择地点
     */
    private fun showPlacePicker() {
        // The data and the empty preselection are applied after show, in the same order as in the
        // other pickers.
        val picker = PlacePickerDialog(this@AstrolateEditActivity)
        picker.show()
        picker.setOnPlaceSelectedListener(object : PlacePickerDialog.OnPlaceSelectedListener {

            override fun onPlaceSelected(view: View?, province: String, city: String, area: String, id: String, lon: String, lat: String): Boolean {
                // The coordinates and the id come from the chosen node and replace any values that
                // were loaded for an edit.
                longitude = lon
                latitude = lat
                placeId = id
                // The three names are joined with no separator, and this label text is what gets
                // submitted as the place.
                findViewById<TextView>(R.id.tv_place).text = province + city + area
                val name = findViewById<EditText>(R.id.et_name).text.toString().trim()
                val date = findViewById<TextView>(R.id.tv_date).text
                val place = findViewById<TextView>(R.id.tv_place).text
                val time = findViewById<TextView>(R.id.tv_time).text
                updateSaveButton(name, date, place, time)
                return false
            }
        })
        picker.setData(provinces, cityMap, areaMap)
        picker.setSelected("", "", "")
    }
}
