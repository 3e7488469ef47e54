// Stand-in for what the Kotlin Android Extensions plugin generates for layout activity_live_manage: one property per view
// id the code uses, on Activity, Fragment and View, each looking the view up with findViewById(R.id.<name>).
@file:Suppress("UNCHECKED_CAST")

package kotlinx.android.synthetic.main.activity_live_manage

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.telvito.birthdayplus.R

val Activity.chatban: android.view.View get() = findViewById<View>(R.id.chatban) as android.view.View
val Fragment.chatban: android.view.View get() = requireView().findViewById<View>(R.id.chatban) as android.view.View
val View.chatban: android.view.View get() = findViewById<View>(R.id.chatban) as android.view.View

val Activity.iv_back: android.view.View get() = findViewById<View>(R.id.iv_back) as android.view.View
val Fragment.iv_back: android.view.View get() = requireView().findViewById<View>(R.id.iv_back) as android.view.View
val View.iv_back: android.view.View get() = findViewById<View>(R.id.iv_back) as android.view.View

val Activity.ll_ban: android.view.View get() = findViewById<View>(R.id.ll_ban) as android.view.View
val Fragment.ll_ban: android.view.View get() = requireView().findViewById<View>(R.id.ll_ban) as android.view.View
val View.ll_ban: android.view.View get() = findViewById<View>(R.id.ll_ban) as android.view.View
