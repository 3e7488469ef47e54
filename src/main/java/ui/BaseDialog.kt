package ui

import android.app.Dialog
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Dialog whose content comes from getLayoutId(), set as soon as the dialog is built so subclasses
 * can look up their views in their own init blocks. A dialog with an input field (getInputView)
 * closes the soft keyboard when it is dismissed.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    init {
        setContentView(getLayoutId())
    }

    abstract fun getLayoutId(): Int

    open fun getInputView(): EditText? = null

    override fun dismiss() {
        getInputView()?.let {
            val imm = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
        super.dismiss()
    }
}
