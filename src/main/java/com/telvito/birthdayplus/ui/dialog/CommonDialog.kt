/*
 * Base dialog that fills its layout from a list of ResourceItem models once the view is created.
 * Callers chain addModel before the view exists. onViewCreated then applies full-screen mode if it
 * is enabled, runs the parent setup, and binds each model by the code in its position field, which
 * picks text, click, visibility, link-text or spinner handling. Codes not listed in bindViews are
 * skipped.
 */
package com.telvito.birthdayplus.ui.dialog

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.forum.ResourceItem
import org.angmarch.views.NiceSpinner
import org.angmarch.views.OnSpinnerItemSelectedListener

@Suppress("unused")
open class CommonDialog(@LayoutRes private val layoutId: Int) : BaseFragmentDialog() {
  private var fullScreen: Boolean = false
  private var viewCache: MutableMap<Int, View> = mutableMapOf()
  private val models = mutableListOf<ResourceItem>()

  companion object

  /**
   * Models are read only in onViewCreated, so a model added after the view is built stays unbound
   * until the view is recreated.
   */
  public fun addModel(model: ResourceItem): CommonDialog {
    models.add(model)
    return this
  }

  private fun bindViews(view: View) {
    for (i in models.indices) {
      val model = models[i]
      when (model.position) {
        0 -> view.findViewById<TextView>(model.resId).text = model.data as CharSequence
        // The dialog is dismissed before the model's listener runs, so a data value that is not an
        // OnClickListener still dismisses it.
        1 -> view.findViewById<View>(model.resId).setOnClickListener { v ->
          dismiss()
          (model.data as? View.OnClickListener)?.onClick(v)
        }
        5 -> {
          // data must be an Int such as View.GONE, or the cast throws.
          view.findViewById<View>(model.resId).visibility = model.data as Int
        }
        9 -> {
          view.findViewById<TextView>(model.resId).apply {
            movementMethod = LinkMovementMethod.getInstance()
            text = model.data as CharSequence
          }
        }
        10 -> view.findViewById<NiceSpinner>(model.resId).setOnSpinnerItemSelectedListener { parent: NiceSpinner, selectedView: View, position: Int, id: Long ->
          (model.data as? OnSpinnerItemSelectedListener)?.onItemSelected(parent, selectedView, position, id)
        }
        11 -> {
          view.findViewById<NiceSpinner>(model.resId).apply {
            val list = model.data as List<String>
            attachDataSource(list)
            // For code 11, tag must be an Int index into the attached list; that entry is
            // selected and shown as the spinner text.
            selectedIndex = model.tag as Int
          }
        }
      }
    }
  }

  override fun onViewCreated(view: View, bundle: Bundle?) {
    if (fullScreen) {
      setFullScreen(true)
    }
    super.onViewCreated(view, bundle)
    bindViews(view)
  }

  override fun getLayoutId(): Int {
    return layoutId
  }

  public open fun clearViewCache() {
    viewCache.clear()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    clearViewCache()
  }

}
