// Stand-in for what the Kotlin Android Extensions plugin generates for layout activity_detail: one property per view
// id the code uses, on Activity, Fragment and View, each looking the view up with findViewById(R.id.<name>).
@file:Suppress("UNCHECKED_CAST")

package kotlinx.android.synthetic.main.activity_detail

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.telvito.birthdayplus.R

val Activity.centerActionLayout: android.view.View get() = findViewById<View>(R.id.centerActionLayout) as android.view.View
val Fragment.centerActionLayout: android.view.View get() = requireView().findViewById<View>(R.id.centerActionLayout) as android.view.View
val View.centerActionLayout: android.view.View get() = findViewById<View>(R.id.centerActionLayout) as android.view.View

val Activity.iv_back: android.view.View get() = findViewById<View>(R.id.iv_back) as android.view.View
val Fragment.iv_back: android.view.View get() = requireView().findViewById<View>(R.id.iv_back) as android.view.View
val View.iv_back: android.view.View get() = findViewById<View>(R.id.iv_back) as android.view.View

val Activity.list_detail: com.aspsine.irecyclerview.IRecyclerView get() = findViewById<View>(R.id.list_detail) as com.aspsine.irecyclerview.IRecyclerView
val Fragment.list_detail: com.aspsine.irecyclerview.IRecyclerView get() = requireView().findViewById<View>(R.id.list_detail) as com.aspsine.irecyclerview.IRecyclerView
val View.list_detail: com.aspsine.irecyclerview.IRecyclerView get() = findViewById<View>(R.id.list_detail) as com.aspsine.irecyclerview.IRecyclerView

val Activity.questdetail_tips: android.widget.ImageView get() = findViewById<View>(R.id.questdetail_tips) as android.widget.ImageView
val Fragment.questdetail_tips: android.widget.ImageView get() = requireView().findViewById<View>(R.id.questdetail_tips) as android.widget.ImageView
val View.questdetail_tips: android.widget.ImageView get() = findViewById<View>(R.id.questdetail_tips) as android.widget.ImageView

val Activity.rootView: android.view.View get() = findViewById<View>(R.id.rootView) as android.view.View
val Fragment.rootView: android.view.View get() = requireView().findViewById<View>(R.id.rootView) as android.view.View
val View.rootView: android.view.View get() = findViewById<View>(R.id.rootView) as android.view.View
