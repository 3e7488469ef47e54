// Stand-in for what the Kotlin Android Extensions plugin generates for layout activity_astro_question_result: one property per view
// id the code uses, on Activity, Fragment and View, each looking the view up with findViewById(R.id.<name>).
@file:Suppress("UNCHECKED_CAST")

package kotlinx.android.synthetic.main.activity_astro_question_result

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.telvito.birthdayplus.R

val Activity.et_question: android.widget.EditText get() = findViewById<View>(R.id.et_question) as android.widget.EditText
val Fragment.et_question: android.widget.EditText get() = requireView().findViewById<View>(R.id.et_question) as android.widget.EditText
val View.et_question: android.widget.EditText get() = findViewById<View>(R.id.et_question) as android.widget.EditText

val Activity.llConfirm: android.view.View get() = findViewById<View>(R.id.llConfirm) as android.view.View
val Fragment.llConfirm: android.view.View get() = requireView().findViewById<View>(R.id.llConfirm) as android.view.View
val View.llConfirm: android.view.View get() = findViewById<View>(R.id.llConfirm) as android.view.View

val Activity.rlContainer: android.view.View get() = findViewById<View>(R.id.rlContainer) as android.view.View
val Fragment.rlContainer: android.view.View get() = requireView().findViewById<View>(R.id.rlContainer) as android.view.View
val View.rlContainer: android.view.View get() = findViewById<View>(R.id.rlContainer) as android.view.View

val Activity.tv_length: android.widget.TextView get() = findViewById<View>(R.id.tv_length) as android.widget.TextView
val Fragment.tv_length: android.widget.TextView get() = requireView().findViewById<View>(R.id.tv_length) as android.widget.TextView
val View.tv_length: android.widget.TextView get() = findViewById<View>(R.id.tv_length) as android.widget.TextView
