// Stand-in for what the Kotlin Android Extensions plugin generates for layout fragment_have_service: one property per view
// id the code uses, on Activity, Fragment and View, each looking the view up with findViewById(R.id.<name>).
@file:Suppress("UNCHECKED_CAST")

package kotlinx.android.synthetic.main.fragment_have_service

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.telvito.birthdayplus.R

val Activity.buyLayoutContainer: android.view.ViewGroup get() = findViewById<View>(R.id.buyLayoutContainer) as android.view.ViewGroup
val Fragment.buyLayoutContainer: android.view.ViewGroup get() = requireView().findViewById<View>(R.id.buyLayoutContainer) as android.view.ViewGroup
val View.buyLayoutContainer: android.view.ViewGroup get() = findViewById<View>(R.id.buyLayoutContainer) as android.view.ViewGroup

val Activity.buyTipLayout: android.view.View get() = findViewById<View>(R.id.buyTipLayout) as android.view.View
val Fragment.buyTipLayout: android.view.View get() = requireView().findViewById<View>(R.id.buyTipLayout) as android.view.View
val View.buyTipLayout: android.view.View get() = findViewById<View>(R.id.buyTipLayout) as android.view.View

val Activity.recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<View>(R.id.recyclerView) as androidx.recyclerview.widget.RecyclerView
val Fragment.recyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<View>(R.id.recyclerView) as androidx.recyclerview.widget.RecyclerView
val View.recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<View>(R.id.recyclerView) as androidx.recyclerview.widget.RecyclerView
