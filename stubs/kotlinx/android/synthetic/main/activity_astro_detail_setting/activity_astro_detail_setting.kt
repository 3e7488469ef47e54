// Stand-in for what the Kotlin Android Extensions plugin generates for layout activity_astro_detail_setting: one property per view
// id the code uses, on Activity, Fragment and View, each looking the view up with findViewById(R.id.<name>).
@file:Suppress("UNCHECKED_CAST")

package kotlinx.android.synthetic.main.activity_astro_detail_setting

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.telvito.birthdayplus.R

val Activity.asteroidSettingLayout: android.view.View get() = findViewById<View>(R.id.asteroidSettingLayout) as android.view.View
val Fragment.asteroidSettingLayout: android.view.View get() = requireView().findViewById<View>(R.id.asteroidSettingLayout) as android.view.View
val View.asteroidSettingLayout: android.view.View get() = findViewById<View>(R.id.asteroidSettingLayout) as android.view.View

val Activity.ivAsteroidArrow: android.widget.ImageView get() = findViewById<View>(R.id.ivAsteroidArrow) as android.widget.ImageView
val Fragment.ivAsteroidArrow: android.widget.ImageView get() = requireView().findViewById<View>(R.id.ivAsteroidArrow) as android.widget.ImageView
val View.ivAsteroidArrow: android.widget.ImageView get() = findViewById<View>(R.id.ivAsteroidArrow) as android.widget.ImageView

val Activity.ivBack: android.view.View get() = findViewById<View>(R.id.ivBack) as android.view.View
val Fragment.ivBack: android.view.View get() = requireView().findViewById<View>(R.id.ivBack) as android.view.View
val View.ivBack: android.view.View get() = findViewById<View>(R.id.ivBack) as android.view.View

val Activity.ivMainArrow: android.widget.ImageView get() = findViewById<View>(R.id.ivMainArrow) as android.widget.ImageView
val Fragment.ivMainArrow: android.widget.ImageView get() = requireView().findViewById<View>(R.id.ivMainArrow) as android.widget.ImageView
val View.ivMainArrow: android.widget.ImageView get() = findViewById<View>(R.id.ivMainArrow) as android.widget.ImageView

val Activity.ivPhaseArrow: android.widget.ImageView get() = findViewById<View>(R.id.ivPhaseArrow) as android.widget.ImageView
val Fragment.ivPhaseArrow: android.widget.ImageView get() = requireView().findViewById<View>(R.id.ivPhaseArrow) as android.widget.ImageView
val View.ivPhaseArrow: android.widget.ImageView get() = findViewById<View>(R.id.ivPhaseArrow) as android.widget.ImageView

val Activity.ivPointArrow: android.widget.ImageView get() = findViewById<View>(R.id.ivPointArrow) as android.widget.ImageView
val Fragment.ivPointArrow: android.widget.ImageView get() = requireView().findViewById<View>(R.id.ivPointArrow) as android.widget.ImageView
val View.ivPointArrow: android.widget.ImageView get() = findViewById<View>(R.id.ivPointArrow) as android.widget.ImageView

val Activity.listAsteroid: androidx.recyclerview.widget.RecyclerView get() = findViewById<View>(R.id.listAsteroid) as androidx.recyclerview.widget.RecyclerView
val Fragment.listAsteroid: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<View>(R.id.listAsteroid) as androidx.recyclerview.widget.RecyclerView
val View.listAsteroid: androidx.recyclerview.widget.RecyclerView get() = findViewById<View>(R.id.listAsteroid) as androidx.recyclerview.widget.RecyclerView

val Activity.listMain: androidx.recyclerview.widget.RecyclerView get() = findViewById<View>(R.id.listMain) as androidx.recyclerview.widget.RecyclerView
val Fragment.listMain: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<View>(R.id.listMain) as androidx.recyclerview.widget.RecyclerView
val View.listMain: androidx.recyclerview.widget.RecyclerView get() = findViewById<View>(R.id.listMain) as androidx.recyclerview.widget.RecyclerView

val Activity.listPhase: androidx.recyclerview.widget.RecyclerView get() = findViewById<View>(R.id.listPhase) as androidx.recyclerview.widget.RecyclerView
val Fragment.listPhase: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<View>(R.id.listPhase) as androidx.recyclerview.widget.RecyclerView
val View.listPhase: androidx.recyclerview.widget.RecyclerView get() = findViewById<View>(R.id.listPhase) as androidx.recyclerview.widget.RecyclerView

val Activity.listPoint: androidx.recyclerview.widget.RecyclerView get() = findViewById<View>(R.id.listPoint) as androidx.recyclerview.widget.RecyclerView
val Fragment.listPoint: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<View>(R.id.listPoint) as androidx.recyclerview.widget.RecyclerView
val View.listPoint: androidx.recyclerview.widget.RecyclerView get() = findViewById<View>(R.id.listPoint) as androidx.recyclerview.widget.RecyclerView

val Activity.llAsteroid: android.view.View get() = findViewById<View>(R.id.llAsteroid) as android.view.View
val Fragment.llAsteroid: android.view.View get() = requireView().findViewById<View>(R.id.llAsteroid) as android.view.View
val View.llAsteroid: android.view.View get() = findViewById<View>(R.id.llAsteroid) as android.view.View

val Activity.llMain: android.view.View get() = findViewById<View>(R.id.llMain) as android.view.View
val Fragment.llMain: android.view.View get() = requireView().findViewById<View>(R.id.llMain) as android.view.View
val View.llMain: android.view.View get() = findViewById<View>(R.id.llMain) as android.view.View

val Activity.llPhase: android.view.View get() = findViewById<View>(R.id.llPhase) as android.view.View
val Fragment.llPhase: android.view.View get() = requireView().findViewById<View>(R.id.llPhase) as android.view.View
val View.llPhase: android.view.View get() = findViewById<View>(R.id.llPhase) as android.view.View

val Activity.llPoint: android.view.View get() = findViewById<View>(R.id.llPoint) as android.view.View
val Fragment.llPoint: android.view.View get() = requireView().findViewById<View>(R.id.llPoint) as android.view.View
val View.llPoint: android.view.View get() = findViewById<View>(R.id.llPoint) as android.view.View

val Activity.mainSettingLayout: android.view.View get() = findViewById<View>(R.id.mainSettingLayout) as android.view.View
val Fragment.mainSettingLayout: android.view.View get() = requireView().findViewById<View>(R.id.mainSettingLayout) as android.view.View
val View.mainSettingLayout: android.view.View get() = findViewById<View>(R.id.mainSettingLayout) as android.view.View

val Activity.phaseSettingLayout: android.view.View get() = findViewById<View>(R.id.phaseSettingLayout) as android.view.View
val Fragment.phaseSettingLayout: android.view.View get() = requireView().findViewById<View>(R.id.phaseSettingLayout) as android.view.View
val View.phaseSettingLayout: android.view.View get() = findViewById<View>(R.id.phaseSettingLayout) as android.view.View

val Activity.pointSettingLayout: android.view.View get() = findViewById<View>(R.id.pointSettingLayout) as android.view.View
val Fragment.pointSettingLayout: android.view.View get() = requireView().findViewById<View>(R.id.pointSettingLayout) as android.view.View
val View.pointSettingLayout: android.view.View get() = findViewById<View>(R.id.pointSettingLayout) as android.view.View

val Activity.tvGwName: android.widget.TextView get() = findViewById<View>(R.id.tvGwName) as android.widget.TextView
val Fragment.tvGwName: android.widget.TextView get() = requireView().findViewById<View>(R.id.tvGwName) as android.widget.TextView
val View.tvGwName: android.widget.TextView get() = findViewById<View>(R.id.tvGwName) as android.widget.TextView

val Activity.tvHdName: android.widget.TextView get() = findViewById<View>(R.id.tvHdName) as android.widget.TextView
val Fragment.tvHdName: android.widget.TextView get() = requireView().findViewById<View>(R.id.tvHdName) as android.widget.TextView
val View.tvHdName: android.widget.TextView get() = findViewById<View>(R.id.tvHdName) as android.widget.TextView

val Activity.tvTitle: android.widget.TextView get() = findViewById<View>(R.id.tvTitle) as android.widget.TextView
val Fragment.tvTitle: android.widget.TextView get() = requireView().findViewById<View>(R.id.tvTitle) as android.widget.TextView
val View.tvTitle: android.widget.TextView get() = findViewById<View>(R.id.tvTitle) as android.widget.TextView
