/*
 * Shows a RecyclerView list of people, each with an avatar, a name, a section title and one action
 * button, and reports taps to a RecommendPresenter.CareListener. appendData fills the item list
 * and clear empties it, and each of them redraws the whole list; getItems returns the list the
 * adapter is drawing. onBindViewHolder styles the button from followStatus and picks section
 * titles by comparing each item with the one before it, so the order of the list decides which
 * titles appear.
 */
package app.care

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.entity.vip.RecommendListBean
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList
import java.util.Calendar

/**
 * items may be null; getItemCount, getItems and onBindViewHolder each treat a null list as empty.
 */
class CareAdapter constructor(var context: Context?, private var items: ArrayList<RecommendListBean>?, var careOrCheckLintener: RecommendPresenter.CareListener) : RecyclerView.Adapter<CareAdapter.CareHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): CareHolder {
        // When no context was passed in, the parent's context is used for inflating instead.
        val layout = if (context == null) {
            LayoutInflater.from(parent.context).inflate(2131493452, null, false)
        } else {
            LayoutInflater.from(context).inflate(2131493452, null, false)
        }
        return CareHolder(layout)
    }

    fun appendData(items: ArrayList<RecommendListBean>) {
        // A null list is replaced with a new one first, so appending still works when no list was
        // ever set; the whole list is redrawn afterwards.
        this@CareAdapter.items = if (this@CareAdapter.items == null) {
            arrayListOf()
        } else {
            this@CareAdapter.items
        }
        this@CareAdapter.items?.addAll(items)
        notifyDataSetChanged()
    }

    fun clear() {
        // The existing list is emptied in place rather than replaced, so a list obtained earlier
        // from getItems is emptied too.
        this@CareAdapter.items = if (this@CareAdapter.items == null) {
            ArrayList()
        } else {
            this@CareAdapter.items
        }
        this@CareAdapter.items?.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own list, not a copy, so changes to it show up after the next notify;
     * with no list, a fresh empty one is returned and is not stored.
     */
    fun getItems(): ArrayList<RecommendListBean> {
        if (items != null) {
            return items as ArrayList<RecommendListBean>
        }
        return arrayListOf()
    }

    override fun getItemCount() = items?.size ?: 0

    override fun onBindViewHolder(holder: CareHolder, i: Int) {
        // If context or the list is null, nothing is bound and the row keeps whatever its views
        // held before.
        if (context != null && items != null && items!![i] != null) {
            items!![i].run {
                holder.itemView?.findViewById<CircleImageView?>(R.id.civ_avatar)?.let { imageView ->
                    Glide.with(context!!).load(avatar).centerCrop().dontAnimate().into(imageView)
                }
                holder.itemView?.findViewById<TextView?>(R.id.tv_name)?.text = name
                // The row click passes the position captured at bind time together with the item
                // itself.
                holder.itemView.setOnClickListener {
                    careOrCheckLintener?.onLook(i,this)
                }

                // With followStatus 0 the button reads "关心" and calls onCare with the userId as
                // text. With 1 or any other value it reads "查看", uses the same colours and
                // background in both cases, and calls onLook just like a row tap.
                if (followStatus == 0) {
                    //未关注
                    holder.itemView?.findViewById<Button?>(R.id.btn_care_look)?.text = "关心"
                    holder.itemView?.findViewById<Button?>(R.id.btn_care_look)?.setTextColor(ContextCompat.getColor(context!!,2131100073))
                    holder.itemView?.findViewById<Button?>(R.id.btn_care_look)?.background = ContextCompat.getDrawable(context!!,2131231066)
                    holder.itemView?.findViewById<Button?>(R.id.btn_care_look)?.setOnClickListener {
                        careOrCheckLintener?.onCare(i,userId.toString())
                    }

                } else if (followStatus == 1) {//已关注
                    holder.itemView?.findViewById<Button?>(R.id.btn_care_look)?.text = "查看"
                    holder.itemView?.findViewById<Button?>(R.id.btn_care_look)?.setTextColor(ContextCompat.getColor(context!!,2131100483))
                    holder.itemView?.findViewById<Button?>(R.id.btn_care_look)?.background = ContextCompat.getDrawable(context!!,2131232878)
                    holder.itemView?.findViewById<Button?>(R.id.btn_care_look)?.setOnClickListener {
                        careOrCheckLintener?.onLook(i,this)
                    }
                } else {
                    holder.itemView?.findViewById<Button?>(R.id.btn_care_look)?.text = "查看"
                    holder.itemView?.findViewById<Button?>(R.id.btn_care_look)?.setTextColor(ContextCompat.getColor(context!!,2131100483))
                    holder.itemView?.findViewById<Button?>(R.id.btn_care_look)?.background = ContextCompat.getDrawable(context!!,2131232878)

                    holder.itemView?.findViewById<Button?>(R.id.btn_care_look)?.setOnClickListener {
                        careOrCheckLintener?.onLook(i,this)
                    }
                }

                try {
                    // For a recommended item the title "推荐关心" is visible only at position 0, so
                    // every later recommended row shows no title.
                    if (isRecommend) {
                        holder.itemView?.findViewById<TextView?>(R.id.tv_title)?.text = "推荐关心"
                        if (i == 0) {
                            holder.itemView?.findViewById<TextView?>(R.id.tv_title)?.visibility = View.VISIBLE
                        } else {
                            holder.itemView?.findViewById<TextView?>(R.id.tv_title)?.visibility = View.GONE
                        }
                        // recommended items leave the bottom margin untouched
                        return
                    } else {
                        // A birthday title starts a new group at position 0, when the month
                        // differs from the previous item's month, or when the previous item was
                        // recommended. For example, non-recommended months 3, 3, 5 give titles at
                        // positions 0 and 2 and none at position 1.
                        if (i == 0 || (i - 1 >= 0 && (items == null || items!![i - 1] == null || birthMonth != items!![i - 1].birthMonth || items!![i - 1].isRecommend))) {
                            holder.itemView?.findViewById<TextView?>(R.id.tv_title)?.visibility = View.VISIBLE
                            val m = Calendar.getInstance().get(Calendar.MONTH) + 1//1-12

                            // If the current month is 5, the group for month 5 reads "本月生日" and
                            // other groups read "<month>月生日", such as "3月生日".
                            if (birthMonth == m) {
                                holder.itemView?.findViewById<TextView?>(R.id.tv_title)?.text = "本月生日"
                            } else {
                                holder.itemView?.findViewById<TextView?>(R.id.tv_title)?.text = "${birthMonth}月生日"
                            }
                        } else {
                            holder.itemView?.findViewById<TextView?>(R.id.tv_title)?.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                    e.message
                }
                // Only the last row shows the bottom spacer; every other row that reaches this
                // step hides it.
                if (items != null) {
                    if (i == items!!.size - 1) {
                        holder.itemView?.findViewById<View?>(R.id.v_bottom_margin)?.visibility = View.VISIBLE
                    } else {
                        holder.itemView?.findViewById<View?>(R.id.v_bottom_margin)?.visibility = View.GONE
                    }
                }
            }

        }


    }

    /**
     * Holds only the row view; each view lookup happens in onBindViewHolder.
     */
    inner class CareHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)
}
