/*
 * Lets the user pick one of two profile cards, stores the pick as a theme index in AppPrefs, and
 * then leaves the screen in one of two ways chosen by the from extra. With from 0, the title bar
 * is hidden and the screen hands off to MainFrameActivity. With any other value, it returns the
 * label in choose as a RESULT_OK result. The sex extra decides which card writes which index. The
 * back key is swallowed, so the back icon or a card tap are the only exits.
 */
package com.telvito.birthdayplus.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.rxutil.ViewClicks
import com.talnedor.framework.base.BaseFrameActivity
import com.telvito.birthdayplus.MainFrameActivity
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.utils.ActivityUtils
import com.telvito.birthdayplus.utils.AppConfig
import com.telvito.birthdayplus.utils.AppPrefs
import com.telvito.birthdayplus.utils.ConfigUpdater
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

class PerfectInfoActivity : BaseFrameActivity() {
    /**
     * Set only when the sex extra is 0, which is also the default when the extra is absent. It
     * swaps the effect of the cards: when set, the birth card writes index 2 and tab2; when not
     * set, it writes index 0 and tab1.
     */
    private var fromLogs = false
    private var type = 0
    /**
     * The label returned to the caller. It is replaced only when a card is tapped, so a back-icon
     * exit with from not 0 returns this initial value.
     */
    private var choose = ""
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        val tvTitle = findViewById<TextView>(R.id.tv_action_title)
        tvTitle.text = getString(R.string.data_type_title)
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ViewClicks.throttledClicks(ivBack).subscribe { closeOnClick(it) }
        val sex = intent.getIntExtra("sex", 0)
        type = intent.getIntExtra("from", 0)
        choose = if (AppPrefs.getThemeIndex(this) == 0) "记生日" else "记情感"
        val titleLayout = findViewById<View>(R.id.title_layout)
        if (type == 0) {
            titleLayout.visibility = View.GONE
        } else {
            titleLayout.visibility = View.VISIBLE
        }
        if (sex == 0) {
            fromLogs = true
            val birthIv = findViewById<ImageView>(R.id.birth_iv)
            birthIv.setImageResource(R.drawable.profile_selection_birthday_boy)
            val emotionIv = findViewById<ImageView>(R.id.emotion_iv)
            emotionIv.setImageResource(R.drawable.profile_selection_love_boy)
            val birthTv = findViewById<TextView>(R.id.birth_tv)
            birthTv.setText(R.string.record_data_boy)
            val emotionTv = findViewById<TextView>(R.id.emotion_tv)
            emotionTv.setText(R.string.record_emotional_boy)
        }
        val birthLayout = findViewById<QMUIRoundLinearLayout>(R.id.data_birth_layout)
        ViewClicks.throttledClicks(birthLayout).subscribe { unit -> onBirthLayoutClick(unit) }
        val emotionLayout = findViewById<QMUIRoundLinearLayout>(R.id.data_emotional_layout)
        ViewClicks.throttledClicks(emotionLayout).subscribe { unit -> onEmotionLayoutClick(unit) }
    }

    /**
     * The mirror of onBirthLayoutClick. With fromLogs true this writes index 0 and tab1; for
     * example, sex 0 makes the emotion card select index 0.
     */
    private fun onEmotionLayoutClick(unit: Unit?) {
        if (fromLogs) {
            AppPrefs.setThemeIndex(this, 0)
            choose = resources.getString(R.string.tab1)
        } else {
            AppPrefs.setThemeIndex(this, 2)
            choose = resources.getString(R.string.tab2)
        }
        finishSelection()
    }

    private fun onBirthLayoutClick(unit: Unit?) {
        if (fromLogs) {
            AppPrefs.setThemeIndex(this, 2)
            choose = resources.getString(R.string.tab2)
        } else {
            AppPrefs.setThemeIndex(this, 0)
            choose = resources.getString(R.string.tab1)
        }
        finishSelection()
    }

    private fun closeOnClick(unit: Unit?) {
        if (type == 0) {
            goToMainFrame()
        } else {
            doFinish()
        }
    }

    /**
     * Runs the ConfigUpdater pass before leaving. The exit branch matches closeOnClick, so from 0
     * opens MainFrameActivity and any other value returns choose.
     */
    private fun finishSelection() {
        saveChoice()
        if (type == 0) {
            goToMainFrame()
        } else {
            doFinish()
        }
    }

    private fun doFinish() {
        val intent = Intent()
        intent.putExtra("choose", choose)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun goToMainFrame() {
        AppPrefs.saveVersionCode(applicationContext)
        val mainIntent = Intent()
        mainIntent.setClass(this, MainFrameActivity::class.java)
        // FLAG_ACTIVITY_NO_USER_ACTION keeps this launch from triggering onUserLeaveHint on the
        // activity being left.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
        startActivity(mainIntent)
        overridePendingTransition(
            AppConfig.getTransitionInAnim(applicationContext),
            AppConfig.getTransitionOutAnim(applicationContext)
        )
        ActivityUtils.sendKillLog(this)
        ActivityUtils.sendKillGuide(this)
        finish()
    }

    private fun saveChoice() {
        ConfigUpdater(null).update()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_perfect_info
    }

    /**
     * Returning true consumes the back key, so it never reaches the default handling that would
     * finish the screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
