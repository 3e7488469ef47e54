package com.telvito.birthdayplus.adapter

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.entity.LiveViewerEntity
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The row of viewer avatars at the top of a live room. A viewer is added once (by uid) and removed
 * when they leave.
 */
class LiveViewerAdapter(private val mActivity: Activity?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Told how a ban or block on a viewer went. */
    interface LimitListener {
        fun limitFail(e: BirthdayPlusException)

        fun limitSuccess(targetUid: Int, status: Int, isDo: Boolean)
    }

    private val items = ArrayList<LiveViewerEntity>()
    private var profileDialog: Dialog? = null

    fun addViewer(viewer: LiveViewerEntity) {
        if (items.contains(viewer)) return
        items.add(viewer)
        notifyItemInserted(items.size - 1)
    }

    fun removeViewer(uid: Int) {
        val index = items.indexOfFirst { it.uid == uid }
        if (index < 0) return
        items.removeAt(index)
        notifyItemRemoved(index)
    }

    fun dismissProfileDialog() {
        if (profileDialog != null && profileDialog!!.isShowing) {
            profileDialog!!.dismiss()
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val size = (32 * parent.resources.displayMetrics.density).toInt()
        val avatar = CircleImageView(parent.context)
        avatar.layoutParams = RecyclerView.LayoutParams(size, size)
        avatar.setImageResource(R.drawable.default_avatar)
        return object : RecyclerView.ViewHolder(avatar) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewer = items[position]
        val avatar = holder.itemView as CircleImageView
        if (mActivity != null && !mActivity.isFinishing && !viewer.avatar.isNullOrEmpty()) {
            Glide.with(mActivity).load(viewer.avatar).into(avatar)
        }
    }
}
