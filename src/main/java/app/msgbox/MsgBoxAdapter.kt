package app.msgbox

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telvito.birthdayplus.ChatMessageActivity
import com.telvito.birthdayplus.IMChatActivity
import com.telvito.birthdayplus.MasterRecommendListActivity
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.MasterRankList
import com.telvito.birthdayplus.entity.MessageBox
import com.telvito.birthdayplus.utils.AppPrefs
import com.telvito.birthdayplus.utils.BirthdayUtils
import com.telvito.birthdayplus.utils.TimeUtils
import de.hdodenhof.circleimageview.CircleImageView
import app.forum.BoxTag
import java.util.ArrayList
import com.netease.nim.uikit.R as UikitR

/**
 * 消息盒子列表 Adapter
 */
class MsgBoxAdapter(private val context: Context) : RecyclerView.Adapter<MsgBoxViewHolder>() {

    var messages = ArrayList<MessageBox>()
    private var footerVisible = true
    var r = "msg"


    private fun bindRow(box: MessageBox, holder: MsgBoxViewHolder) {
        val v = holder.root

        v.findViewById<LinearLayout>(R.id.ll_recommand).visibility = View.GONE

        var newCount = box.unreadCount
        // For type 1009 the badge also counts one extra message when the Sobot preference is
        // enabled, so zero unread can still show.
        if (box.type == 1009 && AppPrefs.isSobotMessageEnabled(MyApplication.getInstance())) newCount++

        if (newCount == 0)
            v.findViewById<TextView>(R.id.info_new).visibility = View.GONE
        else
            v.findViewById<TextView>(R.id.info_new).visibility = View.VISIBLE

        // Pinned rows show a title bar whose text is set from extra here, but line 129 then
        // overwrites it with title.
        if (box.pinned) {
            v.findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            v.findViewById<LinearLayout>(R.id.ll_title).visibility = View.VISIBLE
            if (null != box.extra) {
                v.findViewById<TextView>(R.id.tv_title).text = box.extra
            }
        } else {
            v.findViewById<TextView>(R.id.tv_title).visibility = View.GONE
            v.findViewById<LinearLayout>(R.id.ll_title).visibility = View.GONE
        }
        v.findViewById<TextView>(R.id.name).text = box.title
        v.findViewById<TextView>(R.id.tv_title).text = box.title
        v.findViewById<TextView>(R.id.tv_footer).text = box.title
        v.findViewById<TextView>(R.id.content).text = box.content
        v.findViewById<TextView>(R.id.content).visibility = if (TextUtils.isEmpty(box.content)) View.GONE else View.VISIBLE

        // Rows with no tags and a type up to 10000 act as plain links: arrow shown, tag strip and
        // time hidden.
        if (box.messages == null && box.type <= 10000) {
            v.findViewById<ImageView>(R.id.info_arrow).visibility = View.VISIBLE
            v.findViewById<LinearLayout>(R.id.layout2).visibility = View.GONE
            v.findViewById<TextView>(R.id.time).visibility = View.GONE
        } else {
            v.findViewById<ImageView>(R.id.info_arrow).visibility = View.GONE
            v.findViewById<LinearLayout>(R.id.layout2).visibility = View.VISIBLE
            // The tag strip is refilled on every bind, so recycled rows never keep old tags.
            addTags(v.findViewById<LinearLayout>(R.id.layout2), box.messages)
            v.findViewById<TextView>(R.id.time).visibility = View.VISIBLE
            v.findViewById<TextView>(R.id.time).text = TimeUtils.formatTime(box.time)
        }
    }

    private fun addTags(layout: LinearLayout, list: ArrayList<BoxTag>?) {
        // Clear first; a null list therefore leaves the strip empty.
        layout.removeAllViews()
        if (list == null) return
        for (boxTag in list) {
            if (context == null) continue
            val textView = TextView(context)
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Margin and padding are raw pixels, not dp.
            lp.leftMargin = 5
            textView.setPadding(3, 0, 3, 0)
            textView.text = boxTag.text
            textView.setTextColor(-0x1)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            // Forces full alpha, so a tag colour given as plain RGB such as 0xFF0000 becomes
            // opaque red.
            textView.setBackgroundColor(-0x1000000 or boxTag.color)
            layout.addView(textView, lp)
        }
    }

    private fun openLink(box: MessageBox) {
        // Reset before opening; a row with an empty subtitle still loses its unread count but
        // opens nothing.
        box.unreadCount = 0
        if (!TextUtils.isEmpty(box.subtitle)) {
            BirthdayUtils.handUri(23446, context, BirthdayUtils.bindSrcToUri(box.subtitle, r))
        }
    }

    fun clear() {
        messages.clear()
        notifyDataSetChanged()
    }

    fun hideFooter() {
        footerVisible = false
        notifyDataSetChanged()
    }

    fun showFooter() {
        footerVisible = true
        notifyDataSetChanged()
    }

    /**
     * No extra footer item is counted; the footer is drawn inside the last row instead.
     */
    override fun getItemCount(): Int = messages.size

    override fun getItemViewType(position: Int): Int {
        // Positions past the list report 1000, the system-message type.
        return if (position < messages.size) messages[position].type else 1000
    }

    override fun onBindViewHolder(holder: MsgBoxViewHolder, position: Int) {
        // Guards against positions beyond the list, which bind nothing.
        if (position >= messages.size) return
        val box = messages[position]
        bindRow(box, holder)
        // Avatar handling depends on type; every other branch loads box.icon with the default
        // avatar.
        when (getItemViewType(position)) {
            1010 -> Glide.with(context).load(box.icon).placeholder(
                R.drawable.ic_discovery_good
            ).centerCrop().into(
                holder.root.findViewById<ImageView>(R.id.avatar)
            )
            1011 -> holder.root.findViewById<ImageView>(R.id.avatar).setImageResource(R.drawable.ic_msg_service)
            1000 -> {
                holder.root.findViewById<ImageView>(R.id.avatar).setImageResource(R.drawable.ic_sys_message)
                holder.root.findViewById<TextView>(R.id.name).text = "系统消息"
            }
            // Type 2 shows the recommendation strip only when the rank list has at least one
            // entry; otherwise the avatar keeps whatever the recycled view held.
            2 -> if (null != box.rankList && box.rankList.current != null && box.rankList.current.size > 0) {
                holder.root.findViewById<ImageView>(R.id.avatar).setImageResource(R.drawable.ic_launcher_round)
                holder.root.findViewById<ImageView>(R.id.info_arrow).visibility = View.GONE
                holder.root.findViewById<LinearLayout>(R.id.ll_recommand).visibility = View.VISIBLE
                val rankList: MasterRankList = box.rankList
                // Fewer than three groups, or a group with no items, throws here; the exception is
                // caught so the strip shows only the avatars loaded before it.
                try {
                    Glide.with(context).load(
                        rankList.current.get(0).items.get(0).user.getAvatar()
                    ).placeholder(
                        UikitR.drawable.default_avator
                    ).into(
                        holder.root.findViewById<CircleImageView>(R.id.avatar_1)
                    )
                    Glide.with(context).load(
                        rankList.current.get(1).items.get(0).user.getAvatar()
                    ).placeholder(
                        UikitR.drawable.default_avator
                    ).into(
                        holder.root.findViewById<CircleImageView>(R.id.avatar_2)
                    )
                    Glide.with(context).load(
                        rankList.current.get(2).items.get(0).user.getAvatar()
                    ).placeholder(
                        UikitR.drawable.default_avator
                    ).into(
                        holder.root.findViewById<CircleImageView>(R.id.avatar_3)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> Glide.with(context).load(box.icon).placeholder(
                UikitR.drawable.default_avator
            ).into(
                holder.root.findViewById<ImageView>(R.id.avatar)
            )
        }
        // The footer shows only under the last row and only while footerVisible is true.
        if (footerVisible && position == messages.size - 1) {
            holder.root.findViewById<LinearLayout>(R.id.ll_footer).visibility = View.VISIBLE
        } else {
            holder.root.findViewById<LinearLayout>(R.id.ll_footer).visibility = View.GONE
        }
        // The listener reads messages[position] at click time, so the list must not shift between
        // bind and click without a rebind.
        holder.root.setOnClickListener {
            val box = messages[position]
            box.unreadCount = 0
            if (box.type == 1011) {
                // Type 1011 also clears unread category 11 in the application.
                MyApplication.getInstance().clearUnreadCount(11)
                val intent = Intent(context, ChatMessageActivity::class.java)
                intent.putExtra("r", r)
                // NEW_TASK lets a non-Activity context start the screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } else if (box.type == 1010) {
                // Forum rows reset the forum dot count before following their link.
                AppPrefs.setForumDotCount(context, 0)
                openLink(box)
            } else if (box.type == 1) {
                box.unreadCount = 0
                // Type 1 needs a recentContact; a null one fails here.
                IMChatActivity.startChat(context, box.recentContact.getContactId(), r)
            } else if (box.type == 2) {
                val recommand = Intent(context, MasterRecommendListActivity::class.java)
                recommand.putExtra("r", r)
                recommand.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(recommand)
            } else {
                openLink(box)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MsgBoxViewHolder {
        // Inflated with no parent, so root layout parameters from the XML are not applied.
        val view: View = View.inflate(context, R.layout.msgbox_row, null)
        return MsgBoxViewHolder(view)
    }
}
