// Stand-in for what the Kotlin Android Extensions plugin generates for layout fragment_video_list: one property per view
// id the code uses, on Activity, Fragment and View, each looking the view up with findViewById(R.id.<name>).
@file:Suppress("UNCHECKED_CAST")

package kotlinx.android.synthetic.main.fragment_video_list

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.telvito.birthdayplus.R

val Activity.recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<View>(R.id.recyclerView) as androidx.recyclerview.widget.RecyclerView
val Fragment.recyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<View>(R.id.recyclerView) as androidx.recyclerview.widget.RecyclerView
val View.recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<View>(R.id.recyclerView) as androidx.recyclerview.widget.RecyclerView

val Activity.refreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById<View>(R.id.refreshLayout) as com.scwang.smartrefresh.layout.SmartRefreshLayout
val Fragment.refreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = requireView().findViewById<View>(R.id.refreshLayout) as com.scwang.smartrefresh.layout.SmartRefreshLayout
val View.refreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById<View>(R.id.refreshLayout) as com.scwang.smartrefresh.layout.SmartRefreshLayout
