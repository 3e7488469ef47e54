/*
 * Collects a name, a birth date and time, a birthplace and a time zone through a form, submits
 * them, and on success opens AstrolateDetailActivity with the same values. onCreate runs three
 * steps in order: it reads the launch extras, builds the province, city and area lookup tables
 * from a bundled region asset, and wires the listeners. Each picker dialog writes its choice both
 * to a TextView and to activity fields such as longitude, latitude, timeZone and isDateValid. It
 * then re-checks the four inputs to restyle the start button. The start handler repeats that check
 * and adds the date test before calling BirthdayApi.perfectInfo.
 */
package com.telvito.birthdayplus.astro.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.ArrayMap
import android.view.View
import android.widget.EditText
import android.widget.ImageView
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
import com.telvito.birthdayplus.astro.bean.ProvinceBean
import com.telvito.birthdayplus.astro.view.pickview.DatePickerDialog
import com.telvito.birthdayplus.astro.view.pickview.PlacePickerDialog
import com.telvito.birthdayplus.astro.view.pickview.TimeZonePickerDialog
import com.telvito.birthdayplus.utils.AssetFileReader
import com.telvito.birthdayplus.utils.ThemeUtils
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class PerfectInformationActivity : BaseActivity() {
    private var isFromStart: Boolean = false  //是否从启动页传来
    /**
     * Province beans in asset order; together with cities and areas they are handed to the place
     * picker as its data source.
     */
    private val provinces = arrayListOf<ProvinceBean>()
    /**
     * City lists keyed by province id. A province whose item list is empty gets no entry.
     */
    private val cities = ArrayMap<String, List<CityBean>>()
    /**
     * Area lists keyed by city id. A city whose item list is empty gets no entry.
     */
    private val areas = ArrayMap<String, List<AreaBean>>()
    private var astroTypes = arrayListOf<AstroType>()
    /**
     * Longitude, latitude and placeId stay empty until the place picker reports a selection.
     */
    private var longitude: String = ""
    private var latitude: String = ""
    private var placeId: String = ""
    /**
     * Set to 1 by rb_left and 2 by rb_right, then sent to the API as a string.
     */
    private var calendarType: Int = 1
    /**
     * Sent as-is if the time zone picker is never used, and also passed back to that picker as its
     * preselected value.
     */
    private var timeZone = "8E"
    /**
     * Starts true and only changes in checkDateNotFuture. When false, the start button shows a
     * toast instead of submitting.
     */
    private var isDateValid = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(ThemeUtils.getThemeResId(applicationContext))
        setContentView(R.layout.activity_perfect_information)

        readIntentExtras()

        //读取地区数据
        loadRegions()

        bindListeners()
    }

    private fun readIntentExtras() {
        isFromStart = intent.getBooleanExtra("fromStart", false)
        // Launching intents must carry an "r" string extra. A non-empty value gets this screen's
        // suffix appended to form route, while an empty value leaves route unchanged.
        val r = intent.getStringExtra("r")!!
        if (r.isNotEmpty()) {
            route = "$r...perfect_information"
        }
    }

    private fun loadRegions() {
        val data = AssetFileReader.readAsset(applicationContext, "region.json")
        val regions = RegionParser.parse(data)
        // Copies each parsed province into a ProvinceBean. Each province's item list must be
        // non-null, because of the !! on it.
        regions.indices.forEach {
            val list = arrayListOf<CityBean>()
            val prov = regions[it]
            val provinceBean = ProvinceBean()
            provinceBean.id = prov.id
            provinceBean.name = prov.name
            provinceBean.parent_id = prov.parent_id
            provinceBean.lng = prov.lng
            provinceBean.lat = prov.lat
            provinces.add(provinceBean)
            val cs = prov.item
            if (cs!!.isNotEmpty()) {
                cs.indices.forEach {
                    val c = cs[it]
                    // A city is kept only if its parent_id matches the enclosing province id.
                    // Children that do not match are dropped from the city list.
                    if (prov.id == c.parent_id) {
                        val cityBean = CityBean()
                        cityBean.id = c.id
                        cityBean.name = c.name
                        cityBean.parent_id = c.parent_id
                        cityBean.lng = c.lng
                        cityBean.lat = c.lat
                        list.add(cityBean)
                    }
                    // An area list is still built for every city, including cities dropped above.
                    // So areas can hold keys for cities that appear in no cities list.
                    val arealist = arrayListOf<AreaBean>()
                    // This local shadows the areas field, so the store below has to name the field
                    // through this@PerfectInformationActivity.
                    val areas = c.item
                    if (areas!!.isNotEmpty()) {
                        areas.indices.forEach {
                            val area = areas[it]
                            if (c.id == area.parent_id) {
                                val areaBean = AreaBean()
                                areaBean.id = area.id
                                areaBean.name = area.name
                                areaBean.parent_id = area.parent_id
                                areaBean.lng = area.lng
                                areaBean.lat = area.lat
                                arealist.add(areaBean)
                            }
                        }
                        this@PerfectInformationActivity.areas[c.id] = arealist
                    }
                }

                // Stored only inside the non-empty check, so cities has no key for a province
                // without children.
                cities[prov.id] = list
            }
        }
    }

    private fun bindListeners() {
        //日历
        findViewById<ImageView>(R.id.iv_calendar).setOnClickListener {
            showDatePicker()
        }
        //地点
        findViewById<ImageView>(R.id.iv_place_down).setOnClickListener {
            showPlacePicker()
        }
        //时区
        findViewById<ImageView>(R.id.iv_time_zone_down).setOnClickListener {
            showTimeZonePicker()
        }
        // Restyles the start button on each edit. Here the name is passed untrimmed, while the
        // picker callbacks and the start handler trim it. So a name of only spaces counts as
        // filled here but blocks submission.
        findViewById<EditText>(R.id.et_name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val name = editable.toString()
                val date = findViewById<TextView>(R.id.tv_date).text
                val place = findViewById<TextView>(R.id.tv_place).text
                val time = findViewById<TextView>(R.id.tv_time).text

                updateStartButton(name, date, place, time)
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })
        //日历类型
        findViewById<RadioGroup>(R.id.rg).setOnCheckedChangeListener { group, checkId ->
            when (checkId) {
                R.id.rb_left -> calendarType = 1
                R.id.rb_right -> calendarType = 2
            }
        }
        //开始
        findViewById<TextView>(R.id.tv_start).setOnClickListener {
            val name = findViewById<EditText>(R.id.et_name).text
            val nameStr = name.toString().trim()
            val date = findViewById<TextView>(R.id.tv_date).text
            val dateStr = date.toString()
            val place = findViewById<TextView>(R.id.tv_place).text
            val placeStr = place.toString()
            val time = findViewById<TextView>(R.id.tv_time).text
            val timeStr = time.toString()
            // If any of the four trimmed or raw texts is empty, the click does nothing and shows
            // no message.
            if (nameStr.isNotEmpty() && dateStr.isNotEmpty() && placeStr.isNotEmpty() && timeStr.isNotEmpty()) {
                if (!isDateValid) {
                    showToast("选择的时间不能超过当前时间")
                    return@setOnClickListener
                } else {
                    sendPerfectInfo(nameStr, dateStr, placeStr)
                }
            }
        }
    }

    private fun sendPerfectInfo(nameStr: String, dateStr: String, placeStr: String) {
        // placeId is not passed here. The date string goes out exactly as the date picker
        // formatted it, for example "1990.01.01 12:00".
        BirthdayApi.perfectInfo(
            "",
            nameStr,
            calendarType.toString(),
            dateStr,
            placeStr,
            longitude,
            latitude,
            timeZone,
            1,
            route,
            object : ApiCallback<BaseResp> {
                override fun onPreExecute() {
                    showLoading()
                }

                // hideLoading runs before the guard, so the loading indicator is cleared even if
                // the activity is finishing or the response is null.
                override fun onComplete(code: Int, resp: BaseResp?) {
                    hideLoading()
                    if (isFinishing || resp == null) {
                        return
                    }
                    val status = resp["status"].toInt()
                    // Only status 0 opens the detail screen. Any other status returns silently.
                    if (status == 0) {
                        val userAstroInfo = HomePageResp.UserAstroInfo().apply {
                            // birthDate and birthTime both receive the full "yyyy.MM.dd HH:mm"
                            // string, because the date and time of day are chosen in one picker.
                            setBirthDate(dateStr)
                            setBirthTime(dateStr)

                            setLatitude(this@PerfectInformationActivity.latitude)
                            setLongitude(this@PerfectInformationActivity.longitude)

                            setName(nameStr)
                            setTimeZone(this@PerfectInformationActivity.timeZone)

                            val perfectId = resp["perfect_id"]
                            // perfect_id from the response is converted to Int and becomes the id
                            // the detail screen receives.
                            setPerfectId(perfectId.toInt())
                        }
                        val intent = Intent(this@PerfectInformationActivity, AstrolateDetailActivity::class.java)
                            .apply {
                                putExtra("astro_info", userAstroInfo as Serializable)
                                // Forwards the route extended in readIntentExtras so the next
                                // screen can extend it again.
                                putExtra("r", route)
                            }
                        startActivity(intent)
                    }
                }

                override fun onException(e: BirthdayPlusException?) {
                    hideLoading()
                    if (isFinishing) return
                    // Shows the exception's message. With a null exception, e?.message evaluates
                    // to null.
                    showToast(e?.message)
                }
            })
    }

    /**
     * Only swaps the button background between the two drawables. The button stays clickable
     * either way, which is why the start handler re-checks the same four fields.
     */
    private fun updateStartButton(
        name: String,
        date: CharSequence,
        place: CharSequence,
        time: CharSequence
    ) {
        if (name.isNotEmpty() && date.isNotEmpty()
            && place.isNotEmpty() && time.isNotEmpty()
        ) {
            findViewById<TextView>(R.id.tv_start).setBackgroundResource(R.drawable.shape_confirm_bg)
        } else {
            findViewById<TextView>(R.id.tv_start).setBackgroundResource(R.drawable.shape_phone_number_login_noraml_bg)
        }
    }

    private fun showTimeZonePicker() {
        // The listener and the defaults are applied after show(). Each selection stores the code
        // in timeZone and puts the separate display text in tv_time.
        val timeZonePickerDialog = TimeZonePickerDialog(this)
        timeZonePickerDialog.show()
        timeZonePickerDialog.setOnTimeZoneSelectedListener(object :
            TimeZonePickerDialog.OnTimeZoneSelectedListener {
            override fun onTimeZoneSelected(view: View?, timeZone: String, text: String?): Boolean {
                findViewById<TextView>(R.id.tv_time).text = text
                this@PerfectInformationActivity.timeZone = timeZone
                val name = findViewById<EditText>(R.id.et_name).text.toString().trim()
                val date = findViewById<TextView>(R.id.tv_date).text
                val place = findViewById<TextView>(R.id.tv_place).text
                val time = findViewById<TextView>(R.id.tv_time).text

                updateStartButton(name, date, place, time)
                return false
            }
        })
        timeZonePickerDialog.setAstroTypes(astroTypes)
        // Preselects the last chosen code, or "8E" before any choice.
        timeZonePickerDialog.setDefaultTimeZone(timeZone)
    }

    @SuppressLint("SimpleDateFormat")
    private fun showDatePicker() {
        //设置最小日期
        val minDateCalendar = Calendar.getInstance()
        // The lower bound is 1900-01-01 00:00. Seconds and milliseconds are not reset, so they
        // keep the current values.
        minDateCalendar.set(Calendar.YEAR, 1900)
        minDateCalendar.set(Calendar.MONTH, 0)
        minDateCalendar.set(Calendar.DAY_OF_MONTH, 1)
        minDateCalendar.set(Calendar.HOUR_OF_DAY, 0)
        minDateCalendar.set(Calendar.MINUTE, 0)
        val minDate = minDateCalendar.time
        //设置最大日期
        val maxDateCalendar = Calendar.getInstance()
        // Only the year is changed, so the upper bound is the current month, day and time in 2050.
        // Future moments can therefore be picked, and checkDateNotFuture catches them after
        // selection.
        maxDateCalendar.set(Calendar.YEAR, 2050)
        val maxDate = maxDateCalendar.time

        val dateTimePickerDialog = DatePickerDialog(this)
        dateTimePickerDialog.show()
        dateTimePickerDialog.setPickerType(4)
        dateTimePickerDialog.setOnDateSelectedListener(object :
            DatePickerDialog.OnDateSelectedListener {
            @SuppressLint("SimpleDateFormat")
            override fun onDateSelected(view: View?, selectedDate: Date): Boolean {
                // The time of day is part of this string, so tv_date carries both the date and the
                // time that are later submitted.
                val s = SimpleDateFormat("yyyy.MM.dd HH:mm").format(selectedDate)
                findViewById<TextView>(R.id.tv_date).text = s
                // Must run before the start button is pressed, since the click handler only reads
                // isDateValid and does not re-check the date.
                checkDateNotFuture(selectedDate)
                val name = findViewById<EditText>(R.id.et_name).text.toString().trim()
                val date = findViewById<TextView>(R.id.tv_date).text
                val place = findViewById<TextView>(R.id.tv_place).text
                val time = findViewById<TextView>(R.id.tv_time).text

                updateStartButton(name, date, place, time)
                return false
            }
        })
        // 设置可选取范围
        dateTimePickerDialog.setRange(minDate, maxDate, true)
        // 设置默认时间
        val defaultDate = Calendar.getInstance()
        // The picker opens on 1990-01-01 12:00 every time, not on a previously chosen date.
        defaultDate.set(Calendar.YEAR, 1990)
        defaultDate.set(Calendar.MONTH, 0)
        defaultDate.set(Calendar.DAY_OF_MONTH, 1)
        defaultDate.set(Calendar.HOUR_OF_DAY, 12)
        defaultDate.set(Calendar.MINUTE, 0)
        dateTimePickerDialog.setDate(defaultDate.time)
    }

    /**
     * Compares year, month, day, hour and minute in turn and ignores seconds. A selection in the
     * current minute counts as valid, and one a minute later does not.
     */
    private fun checkDateNotFuture(selectedDate: Date) {
        val selectedCalendar = Calendar.getInstance()
        selectedCalendar.time = selectedDate
        val year1 = selectedCalendar.get(Calendar.YEAR)
        val month1 = selectedCalendar.get(Calendar.MONTH) + 1
        val day1 = selectedCalendar.get(Calendar.DAY_OF_MONTH)
        val hour1 = selectedCalendar.get(Calendar.HOUR_OF_DAY)
        val minute1 = selectedCalendar.get(Calendar.MINUTE)

        val currentCalendar = Calendar.getInstance()
        val year2 = currentCalendar.get(Calendar.YEAR)
        val month2 = currentCalendar.get(Calendar.MONTH) + 1
        val day2 = currentCalendar.get(Calendar.DAY_OF_MONTH)
        val hour2 = currentCalendar.get(Calendar.HOUR_OF_DAY)
        val minute2 = currentCalendar.get(Calendar.MINUTE)
        //今年
        if (year1 == year2) {
            // Same year: valid when the month is earlier, or the same month with an earlier day,
            // or the same day with an hour and minute not past the current hour and minute.
            isDateValid = month1 < month2 || (month1 == month2 && (day1 < day2 || (day1 == day2 && (hour1 < hour2 || (hour1 == hour2 && minute1 <= minute2)))))
        } else {//以前
            // With different years only the year decides: an earlier year is valid and a later
            // year is invalid, whatever the month.
            isDateValid = year1 < year2
        }
    }

    private fun showPlacePicker() {
        val placePickerDialog = PlacePickerDialog(this)
        placePickerDialog.show()
        placePickerDialog.setOnPlaceSelectedListener(object :
            PlacePickerDialog.OnPlaceSelectedListener {
            override fun onPlaceSelected(
                view: View?,
                provId: String?,
                cityId: String?,
                areaId: String?,
                placeId: String,
                longitude: String,
                latitude: String
            ): Boolean {
                // These coordinates are submitted to the API and copied into the detail screen's
                // data.
                this@PerfectInformationActivity.longitude = longitude
                this@PerfectInformationActivity.latitude = latitude
                this@PerfectInformationActivity.placeId = placeId
                // The three ids are joined with no separator. Kotlin string templates render a
                // null id as the text null.
                findViewById<TextView>(R.id.tv_place).text = "$provId$cityId$areaId"

                val name = findViewById<EditText>(R.id.et_name).text.toString().trim()
                val date = findViewById<TextView>(R.id.tv_date).text
                val place = findViewById<TextView>(R.id.tv_place).text
                val time = findViewById<TextView>(R.id.tv_time).text

                updateStartButton(name, date, place, time)
                return false
            }
        })
        // Supplies the lookup tables built in loadRegions. Provinces without cities and cities
        // without areas have no entries in these maps.
        placePickerDialog.setData(provinces, cities, areas)
        placePickerDialog.setSelected("", "", "")
    }
}
