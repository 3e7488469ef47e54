/*
 * Collects a person's name, sex, birth date and time, birth place, current place and time zone,
 * and saves them as an InformationListEntity through BirthdayApi.savePerfectInformation. The
 * screen is in edit mode when the "type" extra is "edit" and fills its fields from the passed
 * entity; otherwise it adds a record. Pickers write back into the TextViews and into fields
 * (coordinates, timeZone, isBirthTimeValid) that onStartClick reads later. Each change calls
 * updateStartButtonState to restyle the submit button. onCreate inflates the layout before
 * initView, initData and bindListeners, because they look up views or load data the pickers use.
 */
package com.telvito.birthdayplus.astro.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.netease.nim.uikit.support.Language.LanguageUtils
import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.astro.entity.AstroType
import com.telvito.birthdayplus.astro.entity.InformationListEntity
import com.telvito.birthdayplus.astro.view.pickerView.AstroPickerDialog2
import com.telvito.birthdayplus.astro.view.pickerView.AstroDatePickerDialog
import com.telvito.birthdayplus.entity.Person
import com.telvito.birthdayplus.utils.BirthdayUtils
import com.telvito.birthdayplus.utils.TextResourceReader
import callback.ApiCallback
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Acts as its own click listener, and onClick routes each tap on the date, place and time-zone
 * rows to a picker.
 */
class AstrolateEditActivity : BaseActivity(), View.OnClickListener {
    private var popupWindow: PopupWindow? = null
    /**
     * Server id of the record: zero for a new record, taken from the entity in edit mode and sent
     * back on save.
     */
    private var perfectId = 0
    /**
     * Tells which row a pending RegionActivity result belongs to, 1 for birth place and 2 for
     * current place, because both launches share requestCode.
     */
    private var placeTarget = 0
    /**
     * Sent with the save request and passed to the detail screen under "r".
     */
    private var sourceTag = "astrolate_edit"
    /**
     * Coordinates are kept as strings and filled from the region picker result or the edited
     * entity. They are never shown and are only sent on save.
     */
    private var birthLng = ""
    private var birthLat = ""
    private var nowLng = ""
    private var nowLat = ""
    /**
     * 1 when rb_man is checked and 2 when rb_woman is checked; starts at 1.
     */
    private var sex = 1
    private var titlePrefix = ""
    private var actionType = ""
    /**
     * Only the date picker updates this flag. Because it starts true, a prefilled birthday in edit
     * mode is saved without a time check.
     */
    private var isBirthTimeValid = true

    /**
     * Birthday from the edited entity or the last pick, in the yyyy.MM.dd HH:mm pattern that the
     * date picker writes; used to preselect the picker.
     */
    private var birthDateTime = ""

    /**
     * Time-zone options parsed from an asset in initData and handed to the time-zone picker.
     */
    private var timeZones = ArrayList<AstroType>()

    /**
     * Code of the chosen zone. It is stored on save and used as the picker's default selection,
     * and edit mode overwrites it with the entity's value when that is not empty.
     */
    private var timeZone = "8E"

    /**
     * Non-empty when the caller passed an "id" extra. This changes the button label and makes a
     * successful save only return RESULT_OK.
     */
    private var editId = ""

    private var requestCode = 1

    /**
     * Compares year, month, day, hour and minute field by field, so the chosen time may not be
     * later than now. Example: at 14:05 today, 14:05 today is valid and 14:06 is not, and any
     * earlier year is valid whatever its month.
     */
    private fun updateTimeValidity(selectedDate: Date) {
        val selectedCal = Calendar.getInstance()
        selectedCal.time = selectedDate
        val selectedYear = selectedCal.get(Calendar.YEAR)
        // Calendar months are zero-based, hence the +1 on both sides.
        val selectedMonth = selectedCal.get(Calendar.MONTH) + 1
        val selectedDay = selectedCal.get(Calendar.DATE)
        val selectedHour = selectedCal.get(Calendar.HOUR_OF_DAY)
        val selectedMinute = selectedCal.get(Calendar.MINUTE)

        val currentCal = Calendar.getInstance()
        val currentYear = currentCal.get(Calendar.YEAR)
        val currentMonth = currentCal.get(Calendar.MONTH) + 1
        val currentDay = currentCal.get(Calendar.DATE)
        val currentHour = currentCal.get(Calendar.HOUR_OF_DAY)
        val currentMinute = currentCal.get(Calendar.MINUTE)

        // 精确到分钟，不能晚于当前时间
        isBirthTimeValid = if (selectedYear == currentYear) {
            // Within the same year the first field that differs decides the result: month 3
            // against current month 5 is valid without looking at the day.
            when {
                selectedMonth != currentMonth -> selectedMonth < currentMonth
                selectedDay != currentDay -> selectedDay < currentDay
                selectedHour != currentHour -> selectedHour < currentHour
                else -> selectedMinute <= currentMinute
            }
        } else {
            selectedYear < currentYear
        }
    }

    /**
     * Sends the target row's current text so RegionActivity can show the existing choice. The
     * result arrives in onActivityResult, which uses placeTarget to pick the row to fill.
     */
    private fun openRegionPicker(title: String, tag: Int) {
        placeTarget = tag
        val intent = Intent(this, RegionActivity::class.java)
        intent.putExtra("title", title)
        if (tag == 1) {
            intent.putExtra("name", findViewById<TextView>(R.id.tv_place).text)
        } else {
            intent.putExtra("name", findViewById<TextView>(R.id.tv_place2).text)
        }
        startActivityForResult(intent, requestCode)
    }

    /**
     * Typing is the only change that passes through no picker callback, so the name watcher
     * re-evaluates the button on every edit.
     */
    private fun bindListeners() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackClick(it) }
        findViewById<TextView>(R.id.tv_date).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_calendar).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_place).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_place_down).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_place2).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_place_down2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_time_zone).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_time_zone_down).setOnClickListener(this)
        findViewById<EditText>(R.id.et_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateStartButtonState()
            }
        })
        findViewById<RadioGroup>(R.id.rg).setOnCheckedChangeListener { group, checkedId -> onSexChanged(group, checkedId) }
        findViewById<TextView>(R.id.tvShare).setOnClickListener { onShareClick(it) }
        findViewById<TextView>(R.id.tv_start).setOnClickListener { onStartClick(it) }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * Any other checked id leaves sex unchanged.
     */
    private fun onSexChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rb_man -> sex = 1
            R.id.rb_woman -> sex = 2
        }
    }

    private fun onShareClick(v: View) {
        showPopupWindow()
    }

    /**
     * Submits only when all five texts are non-empty and returns silently otherwise. The name is
     * trimmed, so whitespace alone counts as empty.
     */
    private fun onStartClick(v: View) {
        val name = this.findViewById<EditText>(R.id.et_name).text.trim().toString()
        val date = this.findViewById<TextView>(R.id.tv_date).text.toString()
        val place = this.findViewById<TextView>(R.id.tv_place).text.toString()
        val place2 = this.findViewById<TextView>(R.id.tv_place2).text.toString()
        val time = this.findViewById<TextView>(R.id.tv_time).text.toString()
        if (name.isEmpty() ||
            date.isEmpty() ||
            place.isEmpty() ||
            place2.isEmpty() ||
            time.isEmpty()
        ) {
            return
        } else {
            // A future time is refused with a message even when the button looks active, because
            // updateStartButtonState checks only for emptiness.
            if (!isBirthTimeValid) {
                showMessage(LanguageUtils.setTxtTranditionalOrNot("选择的时间不能超过当前时间"))
                return
            }
            val person = Person()
            person.cityName = name
            person.calendarKind = sex
            // The saved entity carries the displayed texts plus the hidden coordinates and time
            // zone; set_natal is always "0" here.
            val information = InformationListEntity()
            information.pefect_id = perfectId
            information.name = name
            information.sex = sex
            information.birthday = date
            information.city = place
            information.now_city = place2
            information.lat = birthLat
            information.lng = birthLng
            information.now_lat = nowLat
            information.now_lng = nowLng
            information.time_zone = timeZone
            information.is_natal = "0"
            // The progress shown in onPreExecute is hidden in onException and in onComplete. Both
            // callbacks return early once the activity is finishing.
            BirthdayApi.savePerfectInformation(information, sourceTag, object : ApiCallback<BaseResp> {
                override fun onException(e: BirthdayPlusException?) {
                    if (isFinishing) return
                    hideProgress()
                    showMessage(e?.message)
                }

                override fun onPreExecute() {
                    showProgress()
                }

                override fun onComplete(status: Int, result: BaseResp?) {
                    if (isFinishing) return
                    hideProgress()
                    if (result == null) return
                    // Branch order matters: edit mode wins over an id extra, and only a plain add
                    // opens the detail screen.
                    when {
                        "edit" == actionType -> {
                            showMessage(LanguageUtils.setTxtTranditionalOrNot("修改成功"))
                            val data = Intent()
                            // Returns the edited entity to the caller inside the result intent.
                            data.putExtra("informationList", information)
                            setResult(RESULT_OK, data)
                        }
                        editId.length > 0 -> {
                            setResult(RESULT_OK)
                        }
                        else -> {
                            val data = Intent()
                            // For an add, the response body is parsed as JSON. If it contains
                            // perfect_id, that server id replaces the zero set earlier before the
                            // entity is passed on.
                            val json = JSONObject(result.body)
                            val digit = "perfect_id"
                            if (json.has(digit)) {
                                information.pefect_id = json.optInt(digit)
                            }
                            data.putExtra("informationList", information)

                            // The same intent becomes an explicit launch of
                            // AstrolateDetailActivity, carrying the source tag under "r".
                            data.setClass(
                                this@AstrolateEditActivity,
                                AstrolateDetailActivity::class.java
                            )
                            data.putExtra("r", sourceTag)
                            data.putExtra("informationList", information)
                            startActivity(data)
                        }
                    }
                    // Every non-null result closes this screen, whichever branch ran.
                    finish()
                }
            })

        }
    }

    /**
     * Sets the mode-specific title, intro text, button label and button background. Edit mode
     * starts with bg_ffff3939_20, the background updateStartButtonState uses when every field is
     * filled; other modes start with bg_999999_20.
     */
    private fun updateViews() {
        // Combines the "r" extra with a suffix that names the mode.
        pageName = "${titlePrefix}${if ("edit" == actionType) "...astrolate_edit" else "...astrolate_add"}"
        val key = if ("edit" == actionType) R.string.astrolate_edit_title else R.string.astrolate_add_title
        findViewById<TextView>(R.id.tvTitle).text = resources.getString(key)
        val key2 = if ("edit" == actionType) R.string.astrolate_edit_info else R.string.astrolate_add_info
        findViewById<TextView>(R.id.tvTop).text = resources.getString(key2)
        val key3 = when {
            "edit" == actionType -> R.string.confirm
            editId.length > 0 -> R.string.astrolate_one_key_edit_complete
            else -> R.string.complete
        }
        findViewById<TextView>(R.id.tv_start).text = resources.getString(key3)
        val res = if ("edit" == actionType) com.netease.nim.uikit.R.drawable.bg_ffff3939_20 else R.drawable.bg_999999_20
        findViewById<TextView>(R.id.tv_start).setBackgroundResource(res)
        // The share button is always hidden, so showPopupWindow cannot be reached from it while
        // this line stays.
        findViewById<TextView>(R.id.tvShare).visibility = View.GONE
    }

    @SuppressLint("SimpleDateFormat")
    private fun showDatePicker() {
        //选择时间PickerView
        val c = Calendar.getInstance()
        // The lower bound is midnight on the first day of a fixed start year. The picker
        // preselects the stored birthday in edit mode, a fixed midday default in add mode, or the
        // current time otherwise.
        c.set(Calendar.YEAR,1900)
        c.set(Calendar.MONTH,0)
        c.set(Calendar.DAY_OF_MONTH,1)
        c.set(Calendar.HOUR_OF_DAY,0)
        c.set(Calendar.MINUTE,0)

        val startDate = c.time
        val endCal = Calendar.getInstance()
        // Only the year changes here, so the upper bound keeps today's month, day and time of day.
        endCal.set(Calendar.YEAR,2050)
        val endDate = endCal.time

        //设置默认时间
        val selectedDate = Calendar.getInstance()


        val pickerView = AstroDatePickerDialog(this@AstrolateEditActivity)
        pickerView.show()


        pickerView.setPickerType(4)


        //监听选中事件
        pickerView.setOnTimeSelectListener { _, date ->
            val df = SimpleDateFormat("yyyy.MM.dd HH:mm")
            // Writes the selection in the same pattern that birthDateTime is parsed with, then
            // rechecks validity and the button.
            findViewById<TextView>(R.id.tv_date).text = df.format(date)
            birthDateTime = df.format(date)
            findViewById<TextView>(R.id.tv_date).setTextColor(ContextCompat.getColor(this@AstrolateEditActivity, R.color.black_333333))
            updateTimeValidity(date)
            updateStartButtonState()
            false
        }

        pickerView.setDateRange(startDate, endDate, true)
        //设置默认选中时间，默认选中系统当前时间
        if ("edit" == actionType && birthDateTime.length > 0) {
            // birthDateTime must match yyyy.MM.dd HH:mm, or parse throws.
            selectedDate.time = SimpleDateFormat("yyyy.MM.dd HH:mm").parse(birthDateTime)
            selectedDate.set(Calendar.YEAR,selectedDate.get(Calendar.YEAR))
            selectedDate.set(Calendar.MONTH,selectedDate.get(Calendar.MONTH))
            selectedDate.set(Calendar.DAY_OF_MONTH,selectedDate.get(Calendar.DAY_OF_MONTH))
            selectedDate.set(Calendar.HOUR_OF_DAY,selectedDate.get(Calendar.HOUR_OF_DAY))
            selectedDate.set(Calendar.MINUTE,selectedDate.get(Calendar.MINUTE))
        } else if ("add" == actionType) {
            selectedDate.set(Calendar.YEAR,1990)
            selectedDate.set(Calendar.MONTH,0)
            selectedDate.set(Calendar.DAY_OF_MONTH,1)
            selectedDate.set(Calendar.HOUR_OF_DAY,12)
            selectedDate.set(Calendar.MINUTE, 0)
        }
        // The default selection is applied last, after the listener and the range are set.
        pickerView.setDate(selectedDate.time)
    }

    private fun showPopupWindow() {
        val contentView = View.inflate(this, R.layout.layout_share_pop, null)
        // The window is created once and reused. Touch and focus are reapplied on each show before
        // it is anchored to the bottom of rlBG.
        if (popupWindow == null) {
            popupWindow = PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        }
        popupWindow!!.isTouchable = true
        popupWindow!!.isFocusable = true
        popupWindow!!.showAtLocation(this.findViewById<View>(R.id.rlBG), Gravity.BOTTOM, 0, 0)
        val clickBg = contentView.findViewById<RelativeLayout>(R.id.clickBg)
        // Tapping clickBg dismisses the window.
        clickBg.setOnClickListener { onPopupCloseClick(it) }
    }

    private fun onPopupCloseClick(v: View) {
        popupWindow?.dismiss()
    }

    /**
     * Reads the time-zone asset as text and parses it into the list the time-zone picker shows. It
     * runs after initView, which does not read timeZones.
     */
    private fun initData() {
        val json =
            TextResourceReader.readAssetText(this, "astro_time_zone_settings.json")

        timeZones = BirthdayUtils.parseAstroTypes(json)
    }

    /**
     * Reads the launch extras into fields. In edit mode it then copies the entity into the views
     * and state before updateViews sets the mode-dependent texts.
     */
    private fun initView() {
        val intent = intent
        if (intent.hasExtra("r")) {
            titlePrefix = intent.getStringExtra("r").toString()
        }
        // A missing "type" extra yields the string "null", which matches neither "edit" nor "add".
        actionType = intent.getStringExtra("type").toString()
        if (intent.hasExtra("id")) {
            editId = intent.getStringExtra("id").toString()
        }
        // tv_time starts with a placeholder, so its length check in updateStartButtonState passes
        // until the time-zone picker clears it.
        findViewById<TextView>(R.id.tv_time).text = resources.getString(R.string.place_time_zone)


        if ("edit" == actionType) {
            val information = intent.getSerializableExtra("informationList") as InformationListEntity?
            if (information != null) {
                findViewById<EditText>(R.id.et_name).text = Editable.Factory.getInstance().newEditable(LanguageUtils.setTxtTranditionalOrNot(information.name))
                findViewById<RadioButton>(R.id.rb_man).isChecked = information.sex == 1
                findViewById<RadioButton>(R.id.rb_woman).isChecked = information.sex == 2
                findViewById<TextView>(R.id.tv_date).text = information.birthday
                findViewById<TextView>(R.id.tv_place).text = LanguageUtils.setTxtTranditionalOrNot(information.city)
                // An empty current city falls back to the birth city, and the current coordinates
                // below fall back the same way, so a record without a separate current place still
                // sends both.
                findViewById<TextView>(R.id.tv_place2).text = if (information.now_city.isEmpty()) LanguageUtils.setTxtTranditionalOrNot(information.city) else LanguageUtils.setTxtTranditionalOrNot(information.now_city)
                // An empty stored zone shows the placeholder; otherwise
                // BirthdayUtils.findAstroName turns the code into display text.
                if (information.time_zone.isEmpty()) {
                    findViewById<TextView>(R.id.tv_time).text = resources.getString(R.string.place_time_zone)
                } else {
                    findViewById<TextView>(R.id.tv_time).text = LanguageUtils.setTxtTranditionalOrNot(BirthdayUtils.findAstroName(information.time_zone, this))
                }
                perfectId = information.pefect_id
                sex = information.sex
                birthLng = information.lng
                birthLat = information.lat
                nowLng = if (information.now_lng.isEmpty()) information.lng else information.now_lng
                nowLat = if (information.now_lat.isEmpty()) information.lat else information.now_lat
                birthDateTime = information.birthday
                if (information.time_zone.isNotEmpty()) timeZone = information.time_zone
            }
        }
        updateViews()
    }

    /**
     * Shows the picker with the parsed zones and the current code preselected. A pick stores the
     * code in timeZone and the name in tv_time; a null name clears the text, which switches the
     * button to bg_999999_20.
     */
    private fun showTimeZonePicker() {
        val pickerDialog = AstroPickerDialog2(this)
        pickerDialog.show()

        //监听选中事件
        pickerDialog.setAstroSelectListener { _, type, zoneName ->
            findViewById<TextView>(R.id.tv_time).text = if (zoneName != null) LanguageUtils.setTxtTranditionalOrNot(zoneName) else null
            timeZone = type
            updateStartButtonState()
            false
        }

        pickerDialog.setAstroTypes(timeZones)

        pickerDialog.setDefaultSelection(timeZone)
    }

    /**
     * Uses bg_ffff3939_20 when all five texts are non-empty and bg_999999_20 otherwise. It changes
     * only the background, never blocks clicks and ignores isBirthTimeValid.
     */
    private fun updateStartButtonState() {
        val name = this.findViewById<EditText>(R.id.et_name).text.trim().toString().length
        val date = this.findViewById<TextView>(R.id.tv_date).text.toString().length
        val place = this.findViewById<TextView>(R.id.tv_place).text.toString().length
        val place2 = this.findViewById<TextView>(R.id.tv_place2).text.toString().length
        val time = this.findViewById<TextView>(R.id.tv_time).text.toString().length
        if (name > 0 && date > 0 && place > 0 && place2 > 0 && time > 0) {
            findViewById<TextView>(R.id.tv_start).setBackgroundResource(com.netease.nim.uikit.R.drawable.bg_ffff3939_20)
        } else {
            findViewById<TextView>(R.id.tv_start).setBackgroundResource(R.drawable.bg_999999_20)
        }
    }

    /**
     * Accepts only OK results for the shared requestCode and routes the name and coordinates by
     * placeTarget. Any other placeTarget leaves both rows untouched but still rechecks the button.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            val name = data?.getStringExtra("name")
            val lng = data?.getStringExtra("lng")
            val lat = data?.getStringExtra("lat")
            when (placeTarget) {
                1 -> {
                    birthLng = lng.toString()
                    birthLat = lat.toString()
                    findViewById<TextView>(R.id.tv_place).text = name
                }
                2 -> {
                    nowLng = lng.toString()
                    nowLat = lat.toString()
                    findViewById<TextView>(R.id.tv_place2).text = name
                }
            }
            updateStartButtonState()
        }
    }

    /**
     * The label and its arrow icon open the same picker for each row; a null view does nothing.
     */
    override fun onClick(view: View?) {
        view?.let {
            when (it.id) {
                R.id.tv_date, R.id.iv_calendar -> {
                    showDatePicker()
                }
                R.id.tv_place, R.id.iv_place_down -> {
                    openRegionPicker(resources.getString(R.string.select_birth_place), 1)
                }
                R.id.tv_place2, R.id.iv_place_down2 -> {
                    openRegionPicker(resources.getString(R.string.select_current_birth_place), 2)
                }

                R.id.tv_time_zone, R.id.iv_time_zone_down -> {
                    showTimeZonePicker()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(com.netease.nim.uikit.R.color.white)
            .statusBarDarkFont(true)
            .navigationBarEnable(false)
            .init()
        // Must come before initView and bindListeners, which look up views in this layout.
        setContentView(R.layout.activity_edit_information)
        initView()
        initData()
        bindListeners()

    }
}
