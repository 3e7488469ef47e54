// Stand-in for what the Kotlin Android Extensions plugin generates for layout activity_astrologer_solution: one property per view
// id the code uses, on Activity, Fragment and View, each looking the view up with findViewById(R.id.<name>).
@file:Suppress("UNCHECKED_CAST")

package kotlinx.android.synthetic.main.activity_astrologer_solution

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.telvito.birthdayplus.R

val Activity.ivBack: android.view.View get() = findViewById<View>(R.id.ivBack) as android.view.View
val Fragment.ivBack: android.view.View get() = requireView().findViewById<View>(R.id.ivBack) as android.view.View
val View.ivBack: android.view.View get() = findViewById<View>(R.id.ivBack) as android.view.View

val Activity.ll_ask_rule: android.view.View get() = findViewById<View>(R.id.ll_ask_rule) as android.view.View
val Fragment.ll_ask_rule: android.view.View get() = requireView().findViewById<View>(R.id.ll_ask_rule) as android.view.View
val View.ll_ask_rule: android.view.View get() = findViewById<View>(R.id.ll_ask_rule) as android.view.View

val Activity.tvList: android.view.View get() = findViewById<View>(R.id.tvList) as android.view.View
val Fragment.tvList: android.view.View get() = requireView().findViewById<View>(R.id.tvList) as android.view.View
val View.tvList: android.view.View get() = findViewById<View>(R.id.tvList) as android.view.View
