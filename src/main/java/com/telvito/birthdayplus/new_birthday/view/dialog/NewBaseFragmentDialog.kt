/*
 * Serves as the base for dialog fragments that inflate a given layout into a full-width,
 * content-height window with no title and a transparent background. onCreateView inflates
 * layoutRes, then onViewCreated sets up ImmersionBar for the host activity and calls initViews, so
 * subclasses can look up their views there. onDismiss tears ImmersionBar down again.
 */
package com.telvito.birthdayplus.new_birthday.view.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.gyf.immersionbar.ImmersionBar

abstract class NewBaseFragmentDialog(private var layoutRes: Int = 0) : DialogFragment() {
    /**
     * Never reassigned in this class, so every subclass window is centered.
     */
    private var gravity: Int = Gravity.CENTER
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
            attrs.gravity = gravity
            // Reuses the platform input-method animation for the window's enter and exit.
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
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs only when a dialog exists, that is, when the fragment is shown as a dialog and not
        // embedded as a plain fragment.
        getDialog()?.let {
            ImmersionBar.destroy(requireActivity(), it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getDialog()?.let {
            ImmersionBar.with(requireActivity()).init()
        }
        // Called after ImmersionBar setup, once the inflated view is attached to the fragment, so
        // requireView works inside initViews.
        initViews(view)
    }

    abstract fun initViews(view: View)
}
