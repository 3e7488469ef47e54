/*
 * Shows a title and message in a top-anchored dialog sized to 90% of screen width, in a dark or
 * light style. The three constructor values are written to the saved state and read back in
 * onCreate, so a dialog rebuilt by the fragment manager through the default arguments still shows
 * the same text and theme. onCreateDialog shapes the window, onCreateView inflates the layout,
 * onStart applies the final width, and onViewCreated fills in the texts and picks the background
 * and text colors by lightTheme.
 */
package com.telvito.birthdayplus.new_birthday.view.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.netease.nim.uikit.R
import com.telvito.birthdayplus.R as AppR

/**
 * The fields are var so that onCreate can replace the default arguments with the restored values.
 */
class PermissionTipsDialog(private var title: String = "", private var content: String = "", private var lightTheme: Boolean = false) : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // The stored value wins, and the current field is used only as a fallback when a key
            // is missing.
            title = savedInstanceState.getString("permission_tips_title", title)
            content = savedInstanceState.getString("permission_tips_content", content)
            lightTheme = savedInstanceState.getBoolean("permission_tips_light_theme", lightTheme)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("permission_tips_title", title)
        outState.putString("permission_tips_content", content)
        outState.putBoolean("permission_tips_light_theme", lightTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        if (window != null) {
            val decor = window.decorView
            decor.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val attrs = window.attributes
            attrs.width = ViewGroup.LayoutParams.MATCH_PARENT
            attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Anchors the dialog to the top edge of the screen rather than centering it.
            attrs.gravity = Gravity.TOP
            attrs.windowAnimations = android.R.style.Animation_InputMethod
            window.attributes = attrs
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(2131493223, container, false)
    }

    override fun onStart() {
        super.onStart()
        val metrics = context?.resources?.displayMetrics
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // Runs after the window exists and replaces the MATCH_PARENT width set in
                // onCreateDialog; a 1080 px wide screen gives 972 px, and without a context the
                // width stays at match parent.
                val width = if (metrics != null) (metrics.widthPixels * 0.9).toInt() else WindowManager.LayoutParams.MATCH_PARENT
                window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The ?. lets a layout without these ids skip the text silently, but the parent view
        // lookup below has no such check.
        view.findViewById<TextView>(AppR.id.title_tv)?.text = title
        view.findViewById<TextView>(AppR.id.content_tv)?.text = content
        context?.let {
            // When lightTheme is true, this picks bg_white_20 and an app color for the text; when
            // false, it picks bg_black_80_20 and white text.
            val bg = if (lightTheme) ContextCompat.getDrawable(it, R.drawable.bg_white_20) else ContextCompat.getDrawable(it, R.drawable.bg_black_80_20)
            view.findViewById<LinearLayout>(AppR.id.permission_parent_view).background = bg
            val textColor = if (lightTheme) ContextCompat.getColor(it, 2131099714) else ContextCompat.getColor(it, com.netease.nim.uikit.R.color.white)
            view.findViewById<TextView>(AppR.id.title_tv)?.setTextColor(textColor)
            view.findViewById<TextView>(AppR.id.content_tv)?.setTextColor(textColor)
        }
    }
}
