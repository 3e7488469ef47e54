/*
 * Lets the user pick the birthday reminder type stored in AppPrefs: 0 for the push-based mode or 1
 * for the calendar-based mode. refreshToggles both redraws the two checkmarks and applies the
 * stored type. Type 0 deletes the app's calendar events in the background. Type 1 syncs the alarm
 * events into the calendar 600 ms later. It runs on create, after the reminder dialog closes, and
 * after the strong toggle is tapped, so opening the screen with type 1 resyncs every time.
 */
package com.telvito.birthdayplus

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.telvito.birthdayplus.api.RemindParser
import com.telvito.birthdayplus.utils.AppConfig
import com.telvito.birthdayplus.utils.AppPrefs
import com.telvito.birthdayplus.utils.CalendarReminderHelper
import org.jetbrains.anko.doAsync

class BirthReminderActivity : BaseActivity() {
    private val reminderHtml = "安卓系统运行环境复杂，75%的用户遇到过<b>「传统提醒」</b>未及时到达的问题，我们建议您使用生日<b>「强提醒」。</b><br/><br/>传统提醒：<br/>使用 APP 推送实现，需要 APP 在后台运行才能收到提醒，比较耗电。需要复杂的设置，却无法100%保证按时收到。<br/><br/>强提醒：<br/>理论<b>「成功率100%」</b>，不要求 APP 后台运行，<b>「不会增加电量消耗」</b>。通过系统日历功能实现，每天最多仅一条，不影响日历的整洁。"

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_birth_reminder)
        setToolbarTitle("生日提醒方式")
        initView()
        refreshToggles()
    }

    fun initView() {
        val tvRemind = findViewById<TextView>(R.id.tvRemind)
        tvRemind.text = Html.fromHtml(reminderHtml)

        // This toggle writes no preference itself; whatever the dialog stored is read back by
        // refreshToggles when it is dismissed.
        findViewById<ImageView>(R.id.normalToggle).setOnClickListener {
            AppConfig.showReminderDialog(this, false)
                    .setOnDismissListener {
                        refreshToggles()
                    }
        }

        // Writing 1 and refreshing triggers scheduleSetup, so each tap runs a fresh calendar sync.
        findViewById<ImageView>(R.id.strongToggle).setOnClickListener {
            AppPrefs.setBirthReminder(this, 1)
            refreshToggles()
        }
    }

    private fun scheduleSetup() {
        // Runs on the main thread after 600 ms, so the sync below executes on the UI thread.
        Handler().postDelayed({
            applyCalendarReminder(this)
        }, 600)
    }

    /**
     * The permission flag is recorded only after a successful sync; any exception shows a message and
     * leaves the flag unchanged.
     */
    private fun applyCalendarReminder(context: Context) {
        try {
            val strAlarm = AppPrefs.getAlarmEvents()
            CalendarReminderHelper.syncReminders(context, RemindParser().parse(strAlarm))
            AppPrefs.setCalendarPermission(context, true)
        } catch (e: Exception) {
            Toast.makeText(context, "强提醒设置失败，请检查日历权限后重试", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * A stored value other than 0 or 1 leaves both toggles unchecked and triggers no calendar
     * action.
     */
    fun refreshToggles() {
        val type = AppPrefs.getBirthReminder(this)
        findViewById<ImageView>(R.id.normalToggle).setImageResource(
                if (type == 0) R.drawable.ic_reminder_checked else R.drawable.ic_reminder_default)
        findViewById<ImageView>(R.id.strongToggle).setImageResource(
                if (type == 1) R.drawable.ic_reminder_checked else R.drawable.ic_reminder_default)

        when (type) {
            0 -> {
                AppPrefs.setBirthReminder(this, 0)
                // Deletion runs off the UI thread, and only when an earlier successful sync
                // recorded the calendar permission flag.
                doAsync {
                    if (AppPrefs.hasCalendarPermission(this@BirthReminderActivity)) {
                        CalendarReminderHelper.deleteAppEvents(this@BirthReminderActivity)
                    }
                }
            }
            1 -> scheduleSetup()
        }
    }
}
