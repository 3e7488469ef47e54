/*
 * Lists users who can be given free time, each with an avatar and a name. A tap on an item's give
 * button is reported to the listener as a LiveUserResp built from the stored FileSize. The list
 * only grows through appendData until clearData empties it, and both methods refresh the whole
 * list.
 */
package app.live.gift

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.forum.FileSize
import com.bumptech.glide.Glide
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.LiveUserResp
import com.telvito.birthdayplus.fragement.LiveChannelFragment
import de.hdodenhof.circleimageview.CircleImageView

class LiveUserAdapter(private val activity: Activity) : RecyclerView.Adapter<LiveUserAdapter.UserViewHolder>() {

    inner class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private var giveFreeTimeListener: LiveChannelFragment.UserRespCallback? = null

    fun setGiveFreeTimeListener(listener: LiveChannelFragment.UserRespCallback?) {
        giveFreeTimeListener = listener
    }

    private val data: ArrayList<FileSize> = ArrayList()

    fun appendData(list: ArrayList<FileSize>) {
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun clearData() {
        data.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        // Binding is skipped when the activity is finishing or the position is past the data,
        // which leaves the holder's previous content in place.
        if (activity == null || activity.isFinishing || position >= data.size) return
        val user = data[position]
        if (holder.itemView == null) return
        Glide.with(activity).load(user.path).centerCrop().dontAnimate()
            .into(holder.itemView.findViewById<CircleImageView>(R.id.civ_avatar))
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = user.formattedSize
        // The click listener is replaced on each bind and reads giveFreeTimeListener at tap time,
        // so a listener set after binding still applies.
        holder.itemView.findViewById<TextView>(R.id.tv_give).setOnClickListener {
            if (giveFreeTimeListener != null) {
                // size carries the user id and path carries the avatar, as the presenter filled
                // them.
                giveFreeTimeListener!!.onUserLoaded(LiveUserResp(user.size, user.path, user.formattedSize))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): UserViewHolder {
        return UserViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_give_free_time_user_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
