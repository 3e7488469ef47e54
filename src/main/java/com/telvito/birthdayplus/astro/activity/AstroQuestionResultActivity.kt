/*
 * Lets the user edit a question passed in through the "result" extra, with the keyboard forced
 * open and a live character count. Tapping either the container or the confirm row hides the
 * keyboard and sends the trimmed text back under the same "result" key with RESULT_OK. The content
 * view has to be set before initView, initData and setupListeners run, because all three use the
 * synthetic view references from that layout.
 */
package com.telvito.birthdayplus.astro.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager

import com.gyf.immersionbar.ImmersionBar
import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.utils.BirthdayUtils
import kotlinx.android.synthetic.main.activity_astro_question_result.*

class AstroQuestionResultActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .keyboardEnable(true, 21)
            .init()
        setContentView(R.layout.activity_astro_question_result)

        initView()
        initData()
        setupListeners()
    }

    private fun initView() {
        val content = intent.getStringExtra("result")
        // A missing extra gives an empty field, so the counter starts at 0/100 rather than
        // failing.
        et_question.text = Editable.Factory.getInstance().newEditable(content ?: "")
    }

    private fun initData() {
        et_question.isFocusable = true
        et_question.isFocusableInTouchMode = true
        et_question.requestFocus()
        // The keyboard is forced visible so the focused field can be typed into straight away.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    private fun setupListeners() {
        // Tapping the background confirms just like llConfirm does. Leaving with back calls
        // neither path and keeps the default canceled result.
        rlContainer.setOnClickListener { returnQuestionResult(it) }
        et_question.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.run {
                    // The count uses the raw text, including spaces that are trimmed on return.
                    // For example, " hi " shows 4/100 but sends back "hi".
                    tv_length.text = "${s.length}/100"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        llConfirm.setOnClickListener { returnQuestionResultOnConfirm(it) }
    }

    private fun returnQuestionResult(v: View) {
        // The keyboard is hidden before finish so it does not stay over the previous screen.
        BirthdayUtils.hideKeyboard(this@AstroQuestionResultActivity)
        val intent = Intent()
        val result = et_question.text.trim().toString()
        intent.putExtra("result", result)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun returnQuestionResultOnConfirm(v: View) {
        BirthdayUtils.hideKeyboard(this@AstroQuestionResultActivity)
        val intent = Intent()
        val result = et_question.text.trim().toString()
        intent.putExtra("result", result)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

}
