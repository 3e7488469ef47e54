// Stand-in for what the Kotlin Android Extensions plugin generates for layout activity_astrolate_library: one property per view
// id the code uses, on Activity, Fragment and View, each looking the view up with findViewById(R.id.<name>).
@file:Suppress("UNCHECKED_CAST")

package kotlinx.android.synthetic.main.activity_astrolate_library

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.telvito.birthdayplus.R

val Activity.ivAdd: android.view.View get() = findViewById<View>(R.id.ivAdd) as android.view.View
val Fragment.ivAdd: android.view.View get() = requireView().findViewById<View>(R.id.ivAdd) as android.view.View
val View.ivAdd: android.view.View get() = findViewById<View>(R.id.ivAdd) as android.view.View

val Activity.ivBack: android.view.View get() = findViewById<View>(R.id.ivBack) as android.view.View
val Fragment.ivBack: android.view.View get() = requireView().findViewById<View>(R.id.ivBack) as android.view.View
val View.ivBack: android.view.View get() = findViewById<View>(R.id.ivBack) as android.view.View

val Activity.recyclerView: com.yanzhenjie.recyclerview.SwipeRecyclerView get() = findViewById<View>(R.id.recyclerView) as com.yanzhenjie.recyclerview.SwipeRecyclerView
val Fragment.recyclerView: com.yanzhenjie.recyclerview.SwipeRecyclerView get() = requireView().findViewById<View>(R.id.recyclerView) as com.yanzhenjie.recyclerview.SwipeRecyclerView
val View.recyclerView: com.yanzhenjie.recyclerview.SwipeRecyclerView get() = findViewById<View>(R.id.recyclerView) as com.yanzhenjie.recyclerview.SwipeRecyclerView

val Activity.tvDoubleAstro: android.widget.TextView get() = findViewById<View>(R.id.tvDoubleAstro) as android.widget.TextView
val Fragment.tvDoubleAstro: android.widget.TextView get() = requireView().findViewById<View>(R.id.tvDoubleAstro) as android.widget.TextView
val View.tvDoubleAstro: android.widget.TextView get() = findViewById<View>(R.id.tvDoubleAstro) as android.widget.TextView

val Activity.tvHint: android.widget.TextView get() = findViewById<View>(R.id.tvHint) as android.widget.TextView
val Fragment.tvHint: android.widget.TextView get() = requireView().findViewById<View>(R.id.tvHint) as android.widget.TextView
val View.tvHint: android.widget.TextView get() = findViewById<View>(R.id.tvHint) as android.widget.TextView
