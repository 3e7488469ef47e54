/*
 * Refreshes birthday reminders from a scheduled job, at most once every four hours. Each start
 * reads the last check time from a private XML file. If that time is missing or older than four
 * hours, it records the current time, requests a token and then the calendar events. Otherwise it
 * only reschedules alarms. After either branch it shows any web alarms due at this time of day.
 * Token failures, and API errors with code 432, retry after 3 s through the shared handler.
 * retryCount is shared between requestRemind, its token listener and RemindCallback.
 */
package com.telvito.birthdayplus.service

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.util.Xml
import androidx.annotation.RequiresApi
import app.buddies.TokenManager
import app.device.Logger
import app.forum.ShareRecord
import app.forum.TokenInfo
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.entity.RemindResp
import com.telvito.birthdayplus.utils.AppUtils2
import com.telvito.birthdayplus.utils.BirthdayAlarms
import com.telvito.birthdayplus.utils.CalendarReminderHelper
import com.telvito.birthdayplus.utils.NotificationHelper
import callback.ApiCallback
import org.xmlpull.v1.XmlPullParser
import java.util.Calendar

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class PAJobService : JobService() {

    /**
     * retryCount is reset to 0 when any response completes, when a four-hour refresh starts, and
     * when retryRequest runs past its limit.
     */
    private var retryCount: Int = 0

    /**
     * Milliseconds since the epoch; scheduleCheck reloads this value from the file on each run.
     */
    private var lastCheckTime = 0L
    /**
     * The service is created on the main thread, so this no-argument Handler posts delayed retries
     * to the main looper.
     */
    private val handler = Handler()
    /**
     * The file holds one <params> element whose text is the last check time in decimal
     * milliseconds.
     */
    private val fileName = "core_check_time.xml"

    /**
     * Does nothing unless the account is bound. On success it fetches calendar events, passing 30
     * as given, and RemindCallback handles the reply.
     */
    private fun requestRemind() {
        Log.i("===s======", "====z====1")
        if (!MyApplication.getInstance().isAccountBound) {
            return
        }
        TokenManager.getInstance().requestToken(object : TokenManager.TokenListener {
            override fun onPre() {
            }

            override fun onError(ex: BirthdayPlusException) {
                // retryCount is incremented before the check. Failures 1 to 3 raise it to 1, 2 and
                // 3, and each of them calls requestRemind again. The fourth failure raises it to 4
                // and stops.
                AppUtils2.clearToken()
                handler.postDelayed({
                    try {
                        retryCount++
                        if (retryCount > 3) {
                            return@postDelayed
                        }
                        requestRemind()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, 3000)
            }

            override fun onSuccess(token: TokenInfo) {
                BirthdayApi.getCalendarEvent(
                    token.token,
                    token.refreshToken,
                    30,
                    RemindCallback(this@PAJobService)
                )
            }
        })

    }

    /**
     * Handles the calendar-event reply. It holds the service explicitly to reach retryCount, the
     * handler and rescheduleAlarms.
     */
    private class RemindCallback(private val service: PAJobService) : ApiCallback<RemindResp> {

        override fun onComplete(code: Int, resp: RemindResp?) {
            service.retryCount = 0
            // A non-null response stores its content and reschedules alarms. A null response
            // stores an empty string, and alarms are not rescheduled.
            if (resp != null) {
                Log.i("===s======", "===z======009" + resp.content)
                AppUtils2.setAlarmEvents(resp.content)
                service.rescheduleAlarms()
            } else {
                AppUtils2.setAlarmEvents("")
            }
            // Calendar sync runs only when Build.MANUFACTURER matches this literal, ignoring case,
            // and calendar permission is granted. resp may be null here, and any exception from
            // the sync is swallowed.
            if ("xiaomi".equals(Build.MANUFACTURER, true)) {
                if (AppUtils2.hasCalendarPermission(service.applicationContext)) {
                    try {
                        CalendarReminderHelper.syncReminders(service.application, resp)
                    } catch (e: Exception) { }
                }
            }
        }

        override fun onException(ex: BirthdayPlusException) {
            // Only code 432 clears the token and schedules a retry after 3 s. Any other exception
            // ends this attempt with no retry.
            if (ex.code == 432) {
                AppUtils2.clearToken()
                service.handler.postDelayed({ retryRequest(service) }, 3000)
                return
            }

        }

        override fun onPreExecute() {
        }

        companion object {


            /**
             * The retry budget is three. When the counter passes 3, it is reset to 0 so that a
             * later 432 chain starts fresh.
             */
            private fun retryRequest(service: PAJobService) {
                try {
                    service.retryCount++
                    if (service.retryCount > 3) {
                        service.retryCount = 0;
                        return
                    }
                    service.requestRemind()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Example: last check at 08:00. At 11:59 the gap is under four hours, so only the alarms are
     * rescheduled. At 12:01 the new time is written and reminders are fetched again.
     */
    private fun scheduleCheck() {
        var s = readCheckTime(fileName)
        if (!TextUtils.isEmpty(s)) {
            // toLong throws NumberFormatException if the stored text is not a number, and
            // onStartJob catches and logs it.
            lastCheckTime = s.toLong()
        }
        Log.i("===s======", "====z====" + s)
        // Zero means no usable stored time, which is treated as a first run.
        if (lastCheckTime == 0L) {
            lastCheckTime = System.currentTimeMillis()
            writeCheckTime(lastCheckTime.toString(), fileName)
            requestRemind()
        } else {
            var nowTime = System.currentTimeMillis()
            // 4 * 60 * 60 * 1000 = 14,400,000 ms.
            if (nowTime - lastCheckTime > 4 * 60 * 60 * 1000L) {
                // 超过4小时重新刷新
                this.retryCount = 0
                this.lastCheckTime = nowTime
                writeCheckTime(this.lastCheckTime.toString(), fileName)
                requestRemind()
            } else {
                rescheduleAlarms()
            }
        }
        // Due web alarms are checked on every run, whichever branch was taken.
        notifyDueReminders(applicationContext)
    }

    /**
     * Alarm timestamps and nowSeconds are in seconds. An alarm is due when the current time lies
     * within 60 s of its time of day, on any day. Type 0 is shown once and removed. Types 1 to 4
     * repeat, but are shown at most once per day of month, week of year, month or year, going by
     * the last-shown time stored with setAlarmTime. Any other type is ignored.
     */
    private fun notifyDueReminders(context: Context) {
        var nowSeconds = System.currentTimeMillis() / 1000
        var webAlarms: MutableList<ShareRecord>? = AppUtils2.getWebAlarms(context)
        if (webAlarms != null && webAlarms.size != 0) {
            for (webAlarm in webAlarms) {
                var type: Int = webAlarm.getType()
                var alarmTime: Long = AppUtils2.getAlarmTime(webAlarm.getShareUrl())
                // Example: timestamp 1000 and now 1000 + 3*86400 + 30 give a gap of 30, which is
                // due. A gap of 86370 means the alarm's time of day is 30 s ahead, which is also
                // due.
                val gap = Math.abs(webAlarm.getTimestamp() - nowSeconds) % 86400
                if (gap <= 60L || gap >= 86400 - 60L) {
                    when (type) {
                        // A one-shot alarm is removed right after it is shown, so a later run
                        // inside the same window skips it.
                        0 -> {
                            NotificationHelper.showWebActionNotification(context, webAlarm)
                            AppUtils2.removeWebAlarm(context, webAlarm.getShareUrl())
                            if (nowSeconds - webAlarm.getTimestamp() > 60) {
                                AppUtils2.removeWebAlarm(context, webAlarm.getShareUrl())
                            }
                        }

                        1 -> {
                            var date: Calendar = Calendar.getInstance()
                            // alarmTime 0 means it was never shown, and that case always notifies.
                            if (alarmTime != 0L) {
                                date.setTimeInMillis(alarmTime)
                            }
                            if (date.get(Calendar.DAY_OF_MONTH) != Calendar.getInstance()
                                    .get(Calendar.DAY_OF_MONTH) || alarmTime == 0L
                            ) {
                                NotificationHelper.showWebActionNotification(context, webAlarm)
                                // The current time is stored so that repeated runs within the 60 s
                                // window on the same day do not notify again.
                                AppUtils2.setAlarmTime(
                                    webAlarm.getShareUrl(),
                                    System.currentTimeMillis()
                                )
                            }
                        }

                        2 -> {
                            var date: Calendar = Calendar.getInstance()
                            if (alarmTime != 0L) {
                                date.setTimeInMillis(alarmTime)
                            }
                            // Only the WEEK_OF_YEAR field is compared with the stored time.
                            if (date.get(Calendar.WEEK_OF_YEAR) != Calendar.getInstance()
                                    .get(Calendar.WEEK_OF_YEAR) || alarmTime == 0L
                            ) {
                                NotificationHelper.showWebActionNotification(context, webAlarm)
                                AppUtils2.setAlarmTime(
                                    webAlarm.getShareUrl(),
                                    System.currentTimeMillis()
                                )
                            }
                        }

                        3 -> {
                            var date: Calendar = Calendar.getInstance()
                            if (alarmTime != 0L) {
                                date.setTimeInMillis(alarmTime)
                            }
                            // Only the MONTH field is compared with the stored time.
                            if (date.get(Calendar.MONTH) != Calendar.getInstance()
                                    .get(Calendar.MONTH) || alarmTime == 0L
                            ) {
                                NotificationHelper.showWebActionNotification(context, webAlarm)
                                AppUtils2.setAlarmTime(
                                    webAlarm.getShareUrl(),
                                    System.currentTimeMillis()
                                )
                            }
                        }

                        4 -> {
                            var date: Calendar = Calendar.getInstance()
                            if (alarmTime != 0L) {
                                date.setTimeInMillis(alarmTime)
                            }
                            // Only the YEAR field is compared with the stored time.
                            if (date.get(Calendar.YEAR) != Calendar.getInstance()
                                    .get(Calendar.YEAR) || alarmTime == 0L
                            ) {
                                NotificationHelper.showWebActionNotification(context, webAlarm)
                                AppUtils2.setAlarmTime(
                                    webAlarm.getShareUrl(),
                                    System.currentTimeMillis()
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the text of the last <params> element. It returns "" if the file is missing or
     * cannot be parsed, after printing the exception.
     */
    private fun readCheckTime(fileName: String): String {
        var checkTime = ""
        try {
            openFileInput(fileName).use { fis ->
                val parser = Xml.newPullParser()
                parser.setInput(fis, "utf-8")
                var event = parser.eventType
                while (event != XmlPullParser.END_DOCUMENT) {
                    when (event) {
                        XmlPullParser.START_TAG -> {
                            if ("params" == parser.name) {
                                checkTime = parser.nextText()
                            }
                        }
                    }
                    event = parser.next()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return checkTime
    }

    /**
     * MODE_PRIVATE overwrites the file, so it always holds only the latest time.
     */
    private fun writeCheckTime(time: String, fileName: String) {
        try {
            val fos = openFileOutput(fileName, Context.MODE_PRIVATE)
            val serializer = Xml.newSerializer()
            serializer.setOutput(fos, "utf-8")
            serializer.startDocument("utf-8", true)
            serializer.startTag(null, "params")
            serializer.text(time)
            serializer.endTag(null, "params")
            serializer.endDocument()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Not private, because RemindCallback calls it after storing new events.
     */
    fun rescheduleAlarms() {
        BirthdayAlarms.setBirthdaysAlarm(applicationContext)
    }

    /**
     * Exceptions are logged rather than thrown. Returning false reports the job finished as soon
     * as scheduleCheck returns, while the token and calendar requests complete through their own
     * callbacks.
     */
    override fun onStartJob(params: JobParameters?): Boolean {
        try {

            scheduleCheck()
        } catch (e: Exception) {
            Logger.logKeyedWarning("scheduleJob:", e.toString())
        }

        return false
    }

    /**
     * Returning true asks the scheduler to reschedule the job if it is stopped.
     */
    override fun onStopJob(params: JobParameters?): Boolean {
        return true
    }
}
