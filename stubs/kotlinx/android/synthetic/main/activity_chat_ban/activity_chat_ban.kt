// Stand-in for what the Kotlin Android Extensions plugin generates for layout activity_chat_ban: one property per view
// id the code uses, on Activity, Fragment and View, each looking the view up with findViewById(R.id.<name>).
@file:Suppress("UNCHECKED_CAST")

package kotlinx.android.synthetic.main.activity_chat_ban

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.telvito.birthdayplus.R

val Activity.chat_ban_list: com.aspsine.irecyclerview.IRecyclerView get() = findViewById<View>(R.id.chat_ban_list) as com.aspsine.irecyclerview.IRecyclerView
val Fragment.chat_ban_list: com.aspsine.irecyclerview.IRecyclerView get() = requireView().findViewById<View>(R.id.chat_ban_list) as com.aspsine.irecyclerview.IRecyclerView
val View.chat_ban_list: com.aspsine.irecyclerview.IRecyclerView get() = findViewById<View>(R.id.chat_ban_list) as com.aspsine.irecyclerview.IRecyclerView

val Activity.chat_iv_back: android.view.View get() = findViewById<View>(R.id.chat_iv_back) as android.view.View
val Fragment.chat_iv_back: android.view.View get() = requireView().findViewById<View>(R.id.chat_iv_back) as android.view.View
val View.chat_iv_back: android.view.View get() = findViewById<View>(R.id.chat_iv_back) as android.view.View
