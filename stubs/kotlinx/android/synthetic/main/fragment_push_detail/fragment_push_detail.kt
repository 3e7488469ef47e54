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
