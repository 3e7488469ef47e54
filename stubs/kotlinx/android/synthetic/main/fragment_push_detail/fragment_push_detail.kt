// Stand-in for what the Kotlin Android Extensions plugin generates for layout fragment_push_detail: one property per view
// id the code uses, on Activity, Fragment and View, each looking the view up with findViewById(R.id.<name>).
@file:Suppress("UNCHECKED_CAST")

package kotlinx.android.synthetic.main.fragment_push_detail

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.telvito.birthdayplus.R

val Activity.tvAstroName: android.widget.TextView get() = findViewById<View>(R.id.tvAstroName) as android.widget.TextView
val Fragment.tvAstroName: android.widget.TextView get() = requireView().findViewById<View>(R.id.tvAstroName) as android.widget.TextView
val View.tvAstroName: android.widget.TextView get() = findViewById<View>(R.id.tvAstroName) as android.widget.TextView

val Activity.tvExplain: android.widget.TextView get() = findViewById<View>(R.id.tvExplain) as android.widget.TextView
val Fragment.tvExplain: android.widget.TextView get() = requireView().findViewById<View>(R.id.tvExplain) as android.widget.TextView
val View.tvExplain: android.widget.TextView get() = findViewById<View>(R.id.tvExplain) as android.widget.TextView

val Activity.tvInfo: android.widget.TextView get() = findViewById<View>(R.id.tvInfo) as android.widget.TextView
val Fragment.tvInfo: android.widget.TextView get() = requireView().findViewById<View>(R.id.tvInfo) as android.widget.TextView
val View.tvInfo: android.widget.TextView get() = findViewById<View>(R.id.tvInfo) as android.widget.TextView

val Activity.tv_consult_astro: android.view.View get() = findViewById<View>(R.id.tv_consult_astro) as android.view.View
val Fragment.tv_consult_astro: android.view.View get() = requireView().findViewById<View>(R.id.tv_consult_astro) as android.view.View
val View.tv_consult_astro: android.view.View get() = findViewById<View>(R.id.tv_consult_astro) as android.view.View

val Activity.tv_info: android.widget.TextView get() = findViewById<View>(R.id.tv_info) as android.widget.TextView
val Fragment.tv_info: android.widget.TextView get() = requireView().findViewById<View>(R.id.tv_info) as android.widget.TextView
val View.tv_info: android.widget.TextView get() = findViewById<View>(R.id.tv_info) as android.widget.TextView

val Activity.tv_length: android.widget.TextView get() = findViewById<View>(R.id.tv_length) as android.widget.TextView
val Fragment.tv_length: android.widget.TextView get() = requireView().findViewById<View>(R.id.tv_length) as android.widget.TextView
val View.tv_length: android.widget.TextView get() = findViewById<View>(R.id.tv_length) as android.widget.TextView

val Activity.tv_question: android.widget.TextView get() = findViewById<View>(R.id.tv_question) as android.widget.TextView
val Fragment.tv_question: android.widget.TextView get() = requireView().findViewById<View>(R.id.tv_question) as android.widget.TextView
val View.tv_question: android.widget.TextView get() = findViewById<View>(R.id.tv_question) as android.widget.TextView

val Activity.tvLeft: android.widget.TextView get() = findViewById<View>(R.id.tvLeft) as android.widget.TextView
val Fragment.tvLeft: android.widget.TextView get() = requireView().findViewById<View>(R.id.tvLeft) as android.widget.TextView
val View.tvLeft: android.widget.TextView get() = findViewById<View>(R.id.tvLeft) as android.widget.TextView

val Activity.tvLeftType: android.widget.TextView get() = findViewById<View>(R.id.tvLeftType) as android.widget.TextView
val Fragment.tvLeftType: android.widget.TextView get() = requireView().findViewById<View>(R.id.tvLeftType) as android.widget.TextView
val View.tvLeftType: android.widget.TextView get() = findViewById<View>(R.id.tvLeftType) as android.widget.TextView

val Activity.tvPushType: android.widget.TextView get() = findViewById<View>(R.id.tvPushType) as android.widget.TextView
val Fragment.tvPushType: android.widget.TextView get() = requireView().findViewById<View>(R.id.tvPushType) as android.widget.TextView
val View.tvPushType: android.widget.TextView get() = findViewById<View>(R.id.tvPushType) as android.widget.TextView

val Activity.tvLeft2: android.widget.TextView get() = findViewById<View>(R.id.tvLeft2) as android.widget.TextView
val Fragment.tvLeft2: android.widget.TextView get() = requireView().findViewById<View>(R.id.tvLeft2) as android.widget.TextView
val View.tvLeft2: android.widget.TextView get() = findViewById<View>(R.id.tvLeft2) as android.widget.TextView

val Activity.tvPushType2: android.widget.TextView get() = findViewById<View>(R.id.tvPushType2) as android.widget.TextView
val Fragment.tvPushType2: android.widget.TextView get() = requireView().findViewById<View>(R.id.tvPushType2) as android.widget.TextView
val View.tvPushType2: android.widget.TextView get() = findViewById<View>(R.id.tvPushType2) as android.widget.TextView

val Activity.rlInfo: android.widget.RelativeLayout get() = findViewById<View>(R.id.rlInfo) as android.widget.RelativeLayout
val Fragment.rlInfo: android.widget.RelativeLayout get() = requireView().findViewById<View>(R.id.rlInfo) as android.widget.RelativeLayout
val View.rlInfo: android.widget.RelativeLayout get() = findViewById<View>(R.id.rlInfo) as android.widget.RelativeLayout

val Activity.tvInfo2: android.widget.TextView get() = findViewById<View>(R.id.tvInfo2) as android.widget.TextView
val Fragment.tvInfo2: android.widget.TextView get() = requireView().findViewById<View>(R.id.tvInfo2) as android.widget.TextView
val View.tvInfo2: android.widget.TextView get() = findViewById<View>(R.id.tvInfo2) as android.widget.TextView

val Activity.tv_direction: android.widget.TextView get() = findViewById<View>(R.id.tv_direction) as android.widget.TextView
val Fragment.tv_direction: android.widget.TextView get() = requireView().findViewById<View>(R.id.tv_direction) as android.widget.TextView
val View.tv_direction: android.widget.TextView get() = findViewById<View>(R.id.tv_direction) as android.widget.TextView

val Activity.oldLayout: android.widget.FrameLayout get() = findViewById<View>(R.id.oldLayout) as android.widget.FrameLayout
val Fragment.oldLayout: android.widget.FrameLayout get() = requireView().findViewById<View>(R.id.oldLayout) as android.widget.FrameLayout
val View.oldLayout: android.widget.FrameLayout get() = findViewById<View>(R.id.oldLayout) as android.widget.FrameLayout

val Activity.newLayout: android.widget.FrameLayout get() = findViewById<View>(R.id.newLayout) as android.widget.FrameLayout
val Fragment.newLayout: android.widget.FrameLayout get() = requireView().findViewById<View>(R.id.newLayout) as android.widget.FrameLayout
val View.newLayout: android.widget.FrameLayout get() = findViewById<View>(R.id.newLayout) as android.widget.FrameLayout
