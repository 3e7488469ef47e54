/*
 * Lets the user type a reply to the mark whose id arrives in the "markId" extra and send it
 * through BirthdayApi.replyAskChat. onCreate must call readMarkId before setupViews, because
 * setupViews closes the screen at once when the id is null or empty. Otherwise it wires the emoji
 * keyboard, restyles the send button as text changes, submits on send, and closes on a background
 * tap. A reply that the server answers is handed back to the caller as RESULT_OK, carrying markId
 * and markContent.
 */
package com.telvito.birthdayplus

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.telvito.birthdayplus.adapter.NoHorizontalScrollerVPAdapter
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.fragement.EmotiomComplateFragment
import com.telvito.birthdayplus.fragement.EmotionFragmentFactory
import com.telvito.birthdayplus.utils.EmotionInputHelper
import com.telvito.birthdayplus.view.EmotionKeyboard
import com.telvito.birthdayplus.view.NoHorizontalScrollerViewPager
import callback.ApiCallback

class AccMarkReplyActivity : BaseActivity() {
    /**
     * Starts as "" but readMarkId overwrites it with the extra, which may be null; setupViews
     * treats null and empty alike.
     */
    private var markId: String? = ""
    private var emotionPanel: EmotionKeyboard? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_acc_mark_reply)
        readMarkId()
        setupViews()
    }

    private fun setupViews() {
        if (markId.isNullOrEmpty()) {
            finish()
        } else {
            // The installed EmotionKeyboard is kept so showEmotionPanel can later call
            // showSoftInput on it. Its content view, bg, also closes the screen when tapped.
            emotionPanel = EmotionKeyboard.attach(this)
                    .setEmotionLayout(findViewById<LinearLayout>(R.id.ll_emotion_layout))
                    .setContentView(findViewById<View>(R.id.bg))
                    .bindEditText(findViewById<EditText>(R.id.et_input))
                    .bindEmotionButton(findViewById<ImageView>(R.id.iv_emoji))
                    .install()
            EmotionInputHelper.getInstance(this).setEditText(findViewById<EditText>(R.id.et_input))
            // The single emoji fragment goes into an adapter on the non-swiping pager.
            val fragment = EmotionFragmentFactory.getInstance().createEmotionFragment(1) as EmotiomComplateFragment
            val list = ArrayList<Fragment>()
            list.add(fragment)
            val noHorizontalScrollerVPAdapter = NoHorizontalScrollerVPAdapter(supportFragmentManager, list)
            val vpComplateEmotionLayout = findViewById<NoHorizontalScrollerViewPager>(R.id.vp_emotionview_layout)
            vpComplateEmotionLayout.adapter = noHorizontalScrollerVPAdapter

            // Handler() created here binds to the main looper, so showEmotionPanel runs on the UI
            // thread 200 ms after setup.
            Handler().postDelayed({
                showEmotionPanel()
            }, 200)

            findViewById<EditText>(R.id.et_input).addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // At 4000 characters or more a toast appears on every further change; input is
                    // neither trimmed nor blocked here.
                    if (s.toString().length >= 4000) {
                        showToast("评论字数不能超过4000字")
                    }
                    // The active style follows the raw text, so whitespace-only input looks
                    // sendable, but the click handler trims it and shows the empty-reply toast
                    // instead.
                    if (s.toString().isNotEmpty()) {
                        findViewById<TextView>(R.id.tv_send).setBackgroundColor(resources.getColor(R.color.app_theme_color))
                        findViewById<TextView>(R.id.tv_send).setTextColor(resources.getColor(com.netease.nim.uikit.R.color.white))
                    } else {
                        findViewById<TextView>(R.id.tv_send).setBackgroundResource(R.drawable.bg_dddddd_corner6)
                        findViewById<TextView>(R.id.tv_send).setTextColor(resources.getColor(R.color.color_9a9a9a))
                    }
                }

                override fun afterTextChanged(s: Editable) {
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }
            })

            findViewById<TextView>(R.id.tv_send).setOnClickListener {
                // Trimming means leading and trailing whitespace is never sent, and blank input
                // never reaches submitReply.
                val content: String = findViewById<EditText>(R.id.et_input).text.toString().trim()
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入回复内容")
                } else {
                    submitReply(content)
                }
            }

            findViewById<View>(R.id.bg).setOnClickListener {
                finish()
            }
        }
    }

    private fun showEmotionPanel() {
        emotionPanel?.showSoftInput()
    }

    fun readMarkId() {
        markId = intent.getStringExtra("markId")
    }

    /**
     * finish() after setResult delivers markId and the sent text to the caller's onActivityResult.
     */
    fun returnResult(content: String) {
        val intent = Intent()
        intent.putExtra("markId", markId)
        intent.putExtra("markContent", content)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Callback order: onPreExecute shows progress, then onComplete or onException hides it. The
     * result is returned only for a non-null resp; statusCode is not checked. A null resp or an
     * exception leaves the screen open with the text intact, so the user can retry.
     */
    fun submitReply(content: String) {
        BirthdayApi.replyAskChat(markId, content, object : ApiCallback<BaseResp> {
            override fun onComplete(statusCode: Int, resp: BaseResp?) {
                dismissProgress()
                // Skips setResult and finish when the screen is already closing, for example after
                // a background tap during the request.
                if (isFinishing) {
                    return
                }

                if (resp != null) {
                    returnResult(content)
                }
            }

            override fun onException(e: BirthdayPlusException) {
                dismissProgress()
            }

            override fun onPreExecute() {
                showProgress()
            }
        })
    }
}
