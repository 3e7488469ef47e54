/*
 * Shows a text input dialog that hands the typed text to a callback. Throttled taps on the send
 * button trim the text, invoke the callback and dismiss, while taps on the root layout only
 * dismiss. After construction the keyboard is raised for the input field, and a text watcher
 * restyles the send button whenever the field switches between empty and non-empty.
 */
package com.telvito.birthdayplus.ui.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telvito.birthdayplus.R
import app.rxutil.throttledClicks
import ui.BaseDialog

class InputDialog(context: Context, private val onClick: (String) -> Unit) : BaseDialog(context) {
    init {
        findViewById<TextView>(R.id.tv_send).throttledClicks().subscribe { sendClick() }
        findViewById<FrameLayout>(R.id.rootView).throttledClicks().subscribe { close() }
        // post queues showInput on the view's message queue instead of running it during
        // construction, so focus and the keyboard are requested later.
        findViewById<EditText>(R.id.et_input).post { showInput() }
        findViewById<EditText>(R.id.et_input).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Any character counts, including spaces; sendClick trims, so typing only spaces
                // gives the active button style yet sends an empty string.
                if (s!!.isNotEmpty()){
                    findViewById<TextView>(R.id.tv_send).setBackgroundColor(ContextCompat.getColor(context,2131100483))
                    findViewById<TextView>(R.id.tv_send).setTextColor(ContextCompat.getColor(context,com.netease.nim.uikit.R.color.white))
                }else
                {
                    findViewById<TextView>(R.id.tv_send).setBackgroundResource(2131232877)
                    findViewById<TextView>(R.id.tv_send).setTextColor(ContextCompat.getColor(context,2131100244))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    override fun getInputView(): EditText? {
        return findViewById(R.id.et_input)
    }

    override fun getLayoutId(): Int {
        return 2131493175
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Touching outside the dialog closes it without calling onClick.
        setCanceledOnTouchOutside(true)
    }


    private fun sendClick() {
        // Example: input "  hi " reaches onClick as "hi".
        onClick.invoke(findViewById<EditText>(R.id.et_input).text.toString().trim())
        dismiss()
    }

    private fun close() {
        dismiss()
    }

    private fun showInput() {
        val editText = findViewById<EditText>(R.id.et_input)
        editText.requestFocus()
        editText.isFocusableInTouchMode = true
        val imm = (editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        imm.showSoftInput(editText, 0)
    }

}
