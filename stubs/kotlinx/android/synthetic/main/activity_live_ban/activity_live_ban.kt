// Stand-in for what the Kotlin Android Extensions plugin generates for layout activity_live_ban: one property per view
// id the code uses, on Activity, Fragment and View, each looking the view up with findViewById(R.id.<name>).
@file:Suppress("UNCHECKED_CAST")

package kotlinx.android.synthetic.main.activity_live_ban

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.telvito.birthdayplus.R

val Activity.edit_text: android.widget.EditText get() = findViewById<View>(R.id.edit_text) as android.widget.EditText
val Fragment.edit_text: android.widget.EditText get() = requireView().findViewById<View>(R.id.edit_text) as android.widget.EditText
val View.edit_text: android.widget.EditText get() = findViewById<View>(R.id.edit_text) as android.widget.EditText

val Activity.iv_back: android.view.View get() = findViewById<View>(R.id.iv_back) as android.view.View
val Fragment.iv_back: android.view.View get() = requireView().findViewById<View>(R.id.iv_back) as android.view.View
val View.iv_back: android.view.View get() = findViewById<View>(R.id.iv_back) as android.view.View

val Activity.ll_no_data: android.view.View get() = findViewById<View>(R.id.ll_no_data) as android.view.View
val Fragment.ll_no_data: android.view.View get() = requireView().findViewById<View>(R.id.ll_no_data) as android.view.View
val View.ll_no_data: android.view.View get() = findViewById<View>(R.id.ll_no_data) as android.view.View

val Activity.rcy_list: com.aspsine.irecyclerview.IRecyclerView get() = findViewById<View>(R.id.rcy_list) as com.aspsine.irecyclerview.IRecyclerView
val Fragment.rcy_list: com.aspsine.irecyclerview.IRecyclerView get() = requireView().findViewById<View>(R.id.rcy_list) as com.aspsine.irecyclerview.IRecyclerView
val View.rcy_list: com.aspsine.irecyclerview.IRecyclerView get() = findViewById<View>(R.id.rcy_list) as com.aspsine.irecyclerview.IRecyclerView
