package g4

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.entity.LiveLimitListBean

/**
 * The rows of the live ban list: the user's avatar and name, the ban's time, and a button that
 * asks to lift the ban (onUnlimitClick, given the user id and the ban type).
 */
class LiveLimitAdapter(private val context: Context, val items: ArrayList<LiveLimitListBean>) :
    RecyclerView.Adapter<LiveLimitAdapter.LimitHolder>() {

    var onUnlimitClick: ((userId: Int, limitType: Int) -> Unit)? = null

    class LimitHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarView: ImageView = view.findViewById(R.id.iv_avatar)
        val nameView: TextView = view.findViewById(R.id.tv_name)
        val reasonView: TextView = view.findViewById(R.id.tv_reason)
        val unlimitView: TextView = view.findViewById(R.id.tv_unlimit)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LimitHolder {
        return LimitHolder(LayoutInflater.from(context).inflate(R.layout.item_live_limit, parent, false))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: LimitHolder, position: Int) {
        val bean = items[position]
        Glide.with(context).load(bean.user?.path).into(holder.avatarView)
        // The list parser keeps the user's nickname in the holder's suffix.
        holder.nameView.text = bean.user?.suffix
        holder.reasonView.text = bean.reason
        holder.unlimitView.setOnClickListener {
            onUnlimitClick?.invoke(bean.user?.size ?: 0, bean.limit ?: 0)
        }
    }
}
