// Stand-in for what the Kotlin Android Extensions plugin generates for layout activity_choose_city_code: one property per view
// id the code uses, on Activity, Fragment and View, each looking the view up with findViewById(R.id.<name>).
@file:Suppress("UNCHECKED_CAST")

package kotlinx.android.synthetic.main.activity_choose_city_code

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.telvito.birthdayplus.R

val Activity.ivBack: android.view.View get() = findViewById<View>(R.id.ivBack) as android.view.View
val Fragment.ivBack: android.view.View get() = requireView().findViewById<View>(R.id.ivBack) as android.view.View
val View.ivBack: android.view.View get() = findViewById<View>(R.id.ivBack) as android.view.View

val Activity.letter: com.telvito.birthdayplus.view.LetterListView get() = findViewById<View>(R.id.letter) as com.telvito.birthdayplus.view.LetterListView
val Fragment.letter: com.telvito.birthdayplus.view.LetterListView get() = requireView().findViewById<View>(R.id.letter) as com.telvito.birthdayplus.view.LetterListView
val View.letter: com.telvito.birthdayplus.view.LetterListView get() = findViewById<View>(R.id.letter) as com.telvito.birthdayplus.view.LetterListView

val Activity.listCity: androidx.recyclerview.widget.RecyclerView get() = findViewById<View>(R.id.listCity) as androidx.recyclerview.widget.RecyclerView
val Fragment.listCity: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<View>(R.id.listCity) as androidx.recyclerview.widget.RecyclerView
val View.listCity: androidx.recyclerview.widget.RecyclerView get() = findViewById<View>(R.id.listCity) as androidx.recyclerview.widget.RecyclerView
