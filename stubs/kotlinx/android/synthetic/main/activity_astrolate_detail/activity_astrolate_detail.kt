// Stand-in for what the Kotlin Android Extensions plugin generates for layout activity_astrolate_detail: one property per view
// id the code uses, on Activity, Fragment and View, each looking the view up with findViewById(R.id.<name>).
@file:Suppress("UNCHECKED_CAST")

package kotlinx.android.synthetic.main.activity_astrolate_detail

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.telvito.birthdayplus.R

val Activity.askLayout: android.view.View get() = findViewById<View>(R.id.askLayout) as android.view.View
val Fragment.askLayout: android.view.View get() = requireView().findViewById<View>(R.id.askLayout) as android.view.View
val View.askLayout: android.view.View get() = findViewById<View>(R.id.askLayout) as android.view.View

val Activity.astroView: com.telvito.birthdayplus.astro.view.AstrolabeView get() = findViewById<View>(R.id.astroView) as com.telvito.birthdayplus.astro.view.AstrolabeView
val Fragment.astroView: com.telvito.birthdayplus.astro.view.AstrolabeView get() = requireView().findViewById<View>(R.id.astroView) as com.telvito.birthdayplus.astro.view.AstrolabeView
val View.astroView: com.telvito.birthdayplus.astro.view.AstrolabeView get() = findViewById<View>(R.id.astroView) as com.telvito.birthdayplus.astro.view.AstrolabeView

val Activity.flContainer: android.view.View get() = findViewById<View>(R.id.flContainer) as android.view.View
val Fragment.flContainer: android.view.View get() = requireView().findViewById<View>(R.id.flContainer) as android.view.View
val View.flContainer: android.view.View get() = findViewById<View>(R.id.flContainer) as android.view.View

val Activity.ivArrow: android.widget.ImageView get() = findViewById<View>(R.id.ivArrow) as android.widget.ImageView
val Fragment.ivArrow: android.widget.ImageView get() = requireView().findViewById<View>(R.id.ivArrow) as android.widget.ImageView
val View.ivArrow: android.widget.ImageView get() = findViewById<View>(R.id.ivArrow) as android.widget.ImageView

val Activity.ivBack: android.view.View get() = findViewById<View>(R.id.ivBack) as android.view.View
val Fragment.ivBack: android.view.View get() = requireView().findViewById<View>(R.id.ivBack) as android.view.View
val View.ivBack: android.view.View get() = findViewById<View>(R.id.ivBack) as android.view.View

val Activity.ivEdit: android.view.View get() = findViewById<View>(R.id.ivEdit) as android.view.View
val Fragment.ivEdit: android.view.View get() = requireView().findViewById<View>(R.id.ivEdit) as android.view.View
val View.ivEdit: android.view.View get() = findViewById<View>(R.id.ivEdit) as android.view.View

val Activity.ivLeft: android.view.View get() = findViewById<View>(R.id.ivLeft) as android.view.View
val Fragment.ivLeft: android.view.View get() = requireView().findViewById<View>(R.id.ivLeft) as android.view.View
val View.ivLeft: android.view.View get() = findViewById<View>(R.id.ivLeft) as android.view.View

val Activity.ivRight: android.view.View get() = findViewById<View>(R.id.ivRight) as android.view.View
val Fragment.ivRight: android.view.View get() = requireView().findViewById<View>(R.id.ivRight) as android.view.View
val View.ivRight: android.view.View get() = findViewById<View>(R.id.ivRight) as android.view.View

val Activity.ivSave: android.view.View get() = findViewById<View>(R.id.ivSave) as android.view.View
val Fragment.ivSave: android.view.View get() = requireView().findViewById<View>(R.id.ivSave) as android.view.View
val View.ivSave: android.view.View get() = findViewById<View>(R.id.ivSave) as android.view.View

val Activity.ivSetting: android.view.View get() = findViewById<View>(R.id.ivSetting) as android.view.View
val Fragment.ivSetting: android.view.View get() = requireView().findViewById<View>(R.id.ivSetting) as android.view.View
val View.ivSetting: android.view.View get() = findViewById<View>(R.id.ivSetting) as android.view.View

val Activity.llArrow: android.view.View get() = findViewById<View>(R.id.llArrow) as android.view.View
val Fragment.llArrow: android.view.View get() = requireView().findViewById<View>(R.id.llArrow) as android.view.View
val View.llArrow: android.view.View get() = findViewById<View>(R.id.llArrow) as android.view.View

val Activity.llChange: android.view.View get() = findViewById<View>(R.id.llChange) as android.view.View
val Fragment.llChange: android.view.View get() = requireView().findViewById<View>(R.id.llChange) as android.view.View
val View.llChange: android.view.View get() = findViewById<View>(R.id.llChange) as android.view.View

val Activity.pushContainer: android.view.View get() = findViewById<View>(R.id.pushContainer) as android.view.View
val Fragment.pushContainer: android.view.View get() = requireView().findViewById<View>(R.id.pushContainer) as android.view.View
val View.pushContainer: android.view.View get() = findViewById<View>(R.id.pushContainer) as android.view.View

val Activity.rl: android.view.View get() = findViewById<View>(R.id.rl) as android.view.View
val Fragment.rl: android.view.View get() = requireView().findViewById<View>(R.id.rl) as android.view.View
val View.rl: android.view.View get() = findViewById<View>(R.id.rl) as android.view.View

val Activity.rlAction: android.view.View get() = findViewById<View>(R.id.rlAction) as android.view.View
val Fragment.rlAction: android.view.View get() = requireView().findViewById<View>(R.id.rlAction) as android.view.View
val View.rlAction: android.view.View get() = findViewById<View>(R.id.rlAction) as android.view.View

val Activity.rlAstro: android.view.View get() = findViewById<View>(R.id.rlAstro) as android.view.View
val Fragment.rlAstro: android.view.View get() = requireView().findViewById<View>(R.id.rlAstro) as android.view.View
val View.rlAstro: android.view.View get() = findViewById<View>(R.id.rlAstro) as android.view.View

val Activity.rlTime: android.view.View get() = findViewById<View>(R.id.rlTime) as android.view.View
val Fragment.rlTime: android.view.View get() = requireView().findViewById<View>(R.id.rlTime) as android.view.View
val View.rlTime: android.view.View get() = findViewById<View>(R.id.rlTime) as android.view.View

val Activity.rlTitle: android.view.View get() = findViewById<View>(R.id.rlTitle) as android.view.View
val Fragment.rlTitle: android.view.View get() = requireView().findViewById<View>(R.id.rlTitle) as android.view.View
val View.rlTitle: android.view.View get() = findViewById<View>(R.id.rlTitle) as android.view.View

val Activity.tabLayout: com.google.android.material.tabs.TabLayout get() = findViewById<View>(R.id.tabLayout) as com.google.android.material.tabs.TabLayout
val Fragment.tabLayout: com.google.android.material.tabs.TabLayout get() = requireView().findViewById<View>(R.id.tabLayout) as com.google.android.material.tabs.TabLayout
val View.tabLayout: com.google.android.material.tabs.TabLayout get() = findViewById<View>(R.id.tabLayout) as com.google.android.material.tabs.TabLayout

val Activity.tvFaction: android.widget.TextView get() = findViewById<View>(R.id.tvFaction) as android.widget.TextView
val Fragment.tvFaction: android.widget.TextView get() = requireView().findViewById<View>(R.id.tvFaction) as android.widget.TextView
val View.tvFaction: android.widget.TextView get() = findViewById<View>(R.id.tvFaction) as android.widget.TextView

val Activity.tvInterval: android.widget.TextView get() = findViewById<View>(R.id.tvInterval) as android.widget.TextView
val Fragment.tvInterval: android.widget.TextView get() = requireView().findViewById<View>(R.id.tvInterval) as android.widget.TextView
val View.tvInterval: android.widget.TextView get() = findViewById<View>(R.id.tvInterval) as android.widget.TextView

val Activity.tvName: android.widget.TextView get() = findViewById<View>(R.id.tvName) as android.widget.TextView
val Fragment.tvName: android.widget.TextView get() = requireView().findViewById<View>(R.id.tvName) as android.widget.TextView
val View.tvName: android.widget.TextView get() = findViewById<View>(R.id.tvName) as android.widget.TextView

val Activity.tvParams: android.view.View get() = findViewById<View>(R.id.tvParams) as android.view.View
val Fragment.tvParams: android.view.View get() = requireView().findViewById<View>(R.id.tvParams) as android.view.View
val View.tvParams: android.view.View get() = findViewById<View>(R.id.tvParams) as android.view.View

val Activity.tvQuestion: android.widget.TextView get() = findViewById<View>(R.id.tvQuestion) as android.widget.TextView
val Fragment.tvQuestion: android.widget.TextView get() = requireView().findViewById<View>(R.id.tvQuestion) as android.widget.TextView
val View.tvQuestion: android.widget.TextView get() = findViewById<View>(R.id.tvQuestion) as android.widget.TextView

val Activity.tvSave: android.view.View get() = findViewById<View>(R.id.tvSave) as android.view.View
val Fragment.tvSave: android.view.View get() = requireView().findViewById<View>(R.id.tvSave) as android.view.View
val View.tvSave: android.view.View get() = findViewById<View>(R.id.tvSave) as android.view.View

val Activity.tvShowName: android.widget.TextView get() = findViewById<View>(R.id.tvShowName) as android.widget.TextView
val Fragment.tvShowName: android.widget.TextView get() = requireView().findViewById<View>(R.id.tvShowName) as android.widget.TextView
val View.tvShowName: android.widget.TextView get() = findViewById<View>(R.id.tvShowName) as android.widget.TextView

val Activity.tvTime: android.widget.TextView get() = findViewById<View>(R.id.tvTime) as android.widget.TextView
val Fragment.tvTime: android.widget.TextView get() = requireView().findViewById<View>(R.id.tvTime) as android.widget.TextView
val View.tvTime: android.widget.TextView get() = findViewById<View>(R.id.tvTime) as android.widget.TextView

val Activity.view: android.view.View get() = findViewById<View>(R.id.view) as android.view.View
val Fragment.view: android.view.View get() = requireView().findViewById<View>(R.id.view) as android.view.View
val View.view: android.view.View get() = findViewById<View>(R.id.view) as android.view.View
