/*
 * Shows the answer page: onCreate reads the launch extras into fields, then builds an
 * AstroAskQuestionFragment from them inside flayout, and then wires the back, list and ask-rule
 * buttons. initView must run before initData, because initData passes the fields that initView
 * fills to the fragment. The ask-rule dialog is built fresh on each tap and is closed only through
 * its own two controls.
 */
package com.telvito.birthdayplus.astro.activity

import android.app.Dialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.astro.entity.InformationListEntity
import com.telvito.birthdayplus.astro.fragment.AstroAskQuestionFragment
import kotlinx.android.synthetic.main.activity_astrologer_solution.*
import org.jetbrains.anko.startActivity

/**
 * 星大师的答案的页面
 */
class AstrologerSolutionActivity : BaseActivity() {

    private var type: String = ""
    private var astroType: Int = 1
    private var infoList: ArrayList<InformationListEntity>? = null
    private var linkDate: String = ""
    /**
     * Starts as pageName. initView may prefix it with the "r" extra and the fragment then receives
     * it.
     */
    private var contentText: String = pageName

    private fun setListeners() {
        ivBack.setOnClickListener { onBackClicked(it) }
        tvList.setOnClickListener { onListClicked(it) }
        ll_ask_rule.setOnClickListener { onAskRuleClicked(it) }
    }

    private fun onBackClicked(v: View){
        finish()
    }

    private fun onListClicked(v: View){
        startActivity<AstroSolutionListActivity>()
    }

    private fun onAskRuleClicked(v: View){
        showAskRuleDialog()
    }

    /**
     * Because the dialog is not cancelable, back presses and outside taps leave it open. Only
     * ivClose or tvConfirm dismiss it.
     */
    private fun showAskRuleDialog(){
        val holderDialog = Dialog(this, R.style.DialogTheme2)
        val view = LayoutInflater.from(this).inflate(R.layout.view_dialog_astro_ask_rule, null)
        holderDialog.setContentView(view)
        holderDialog.setCancelable(false)
        holderDialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        holderDialog.show()
        view.findViewById<ImageView>(R.id.ivClose).setOnClickListener { closeDialogByIcon(holderDialog, it) }
        view.findViewById<TextView>(R.id.tvConfirm).setOnClickListener { closeDialogByText(holderDialog, it) }
        val messageStr = getString(R.string.astro_ask_question_message)
        val spannable = SpannableStringBuilder(messageStr)
        // Colors characters 4 to 7, since the end index 8 is exclusive. The message string must be
        // at least 8 characters long, or setSpan throws.
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_FF6699)), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.findViewById<TextView>(R.id.tv_ask_rule)?.let {
            it.text = spannable
        }
    }

    private fun closeDialogByIcon(holderDialog: Dialog, v: View) {
        holderDialog.dismiss()
    }

    private fun closeDialogByText(holderDialog: Dialog, v: View) {
        holderDialog.dismiss()
    }

    private fun initData() {
        // The fragment is added only when the list extra was present and flayout is still empty.
        // After the activity is recreated, the fragment manager has already restored the fragment,
        // so this check avoids adding a second copy. With no list, the container stays empty.
        infoList?.takeIf { supportFragmentManager.findFragmentById(R.id.flayout) == null }?.let {
            supportFragmentManager.beginTransaction()
                .add(R.id.flayout, AstroAskQuestionFragment.newInstance(contentText, type, astroType, linkDate, it))
                .commit()
        }
    }

    private fun initView() {
        if (intent.hasExtra("r")) {
            val r = intent.getStringExtra("r")!!
            if (r.isNotEmpty()) {
                // For example, r = "Aries" gives "Aries...<pageName>". An empty r leaves the text
                // unchanged.
                contentText = "$r...$contentText"
            }
        }
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type").toString()
        }

        if (intent.hasExtra("astroType")) {
            // The fallback 1 matches the field's default, so a missing extra and a default value
            // give the same result.
            astroType = intent.getIntExtra("astroType", 1)
        }

        if (intent.hasExtra("astroInfoList")) {
            infoList = intent.getSerializableExtra("astroInfoList") as ArrayList<InformationListEntity>
        }

        if (intent.hasExtra("linkDate")){
            linkDate = intent.getStringExtra("linkDate").toString()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar is set up before setContentView, and fitsSystemWindows pads the layout
        // below it.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(com.netease.nim.uikit.R.color.white).statusBarDarkFont(true).navigationBarEnable(false).init()
        setContentView(R.layout.activity_astrologer_solution)

        initView()
        initData()
        setListeners()
    }

}
