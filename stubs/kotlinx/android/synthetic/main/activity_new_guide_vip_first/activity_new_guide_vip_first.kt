// Stand-in for what the Kotlin Android Extensions plugin generates for layout activity_new_guide_vip_first: one property per view
// id the code uses, on Activity, Fragment and View, each looking the view up with findViewById(R.id.<name>).
@file:Suppress("UNCHECKED_CAST")

package kotlinx.android.synthetic.main.activity_new_guide_vip_first

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.telvito.birthdayplus.R

val Activity.btn_go: android.view.View get() = findViewById<View>(R.id.btn_go) as android.view.View
val Fragment.btn_go: android.view.View get() = requireView().findViewById<View>(R.id.btn_go) as android.view.View
val View.btn_go: android.view.View get() = findViewById<View>(R.id.btn_go) as android.view.View

val Activity.iv_1: android.widget.ImageView get() = findViewById<View>(R.id.iv_1) as android.widget.ImageView
val Fragment.iv_1: android.widget.ImageView get() = requireView().findViewById<View>(R.id.iv_1) as android.widget.ImageView
val View.iv_1: android.widget.ImageView get() = findViewById<View>(R.id.iv_1) as android.widget.ImageView

val Activity.iv_2: android.widget.ImageView get() = findViewById<View>(R.id.iv_2) as android.widget.ImageView
val Fragment.iv_2: android.widget.ImageView get() = requireView().findViewById<View>(R.id.iv_2) as android.widget.ImageView
val View.iv_2: android.widget.ImageView get() = findViewById<View>(R.id.iv_2) as android.widget.ImageView

val Activity.iv_3: android.widget.ImageView get() = findViewById<View>(R.id.iv_3) as android.widget.ImageView
val Fragment.iv_3: android.widget.ImageView get() = requireView().findViewById<View>(R.id.iv_3) as android.widget.ImageView
val View.iv_3: android.widget.ImageView get() = findViewById<View>(R.id.iv_3) as android.widget.ImageView
