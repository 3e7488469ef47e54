/*
 * RecyclerView adapter that shows care entries, each with a checkbox image, name, month-day
 * birthday and avatar, and tracks which ones are picked. The picked keys live in checkedList,
 * which is loaded from AppUtils2 and written back after every tap. A tap flips the item, updates
 * checkedList, saves it, notifies the UpdateCareListener and rebinds all rows. The key is the uuid
 * when type is "old" and the id as text otherwise, so type must be set before taps begin.
 */
package app.updatecare.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.updatecare.api.UpdateCareListener
import com.bumptech.glide.Glide
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.entity.BirthData
import com.telvito.birthdayplus.entity.vip.UpdateCareBeanItem
import com.telvito.birthdayplus.utils.AppUtils2
import de.hdodenhof.circleimageview.CircleImageView

class UpdateVipAdapter(
    private val activity: Activity,
    arrayList: ArrayList<UpdateCareBeanItem?>
) : RecyclerView.Adapter<CareViewHolder>() {
    /**
     * Kept by reference, so clear and addItems also change the list the caller passed in.
     */
    private var arrayList: ArrayList<UpdateCareBeanItem?>? = arrayList
    var type: String = ""
    /**
     * Starts from the stored picks so earlier choices survive a new adapter; an empty list is used
     * when none is stored.
     */
    private var checkedList: ArrayList<String?>? = AppUtils2.getCareCheckedList() ?: ArrayList()
    fun clear() {
        if (arrayList == null) {
            arrayList = ArrayList()
        }
        arrayList!!.clear()
        notifyDataSetChanged()
    }

    fun addItems(arrayList: ArrayList<UpdateCareBeanItem?>) {
        if (this.arrayList == null) {
            this.arrayList = ArrayList()
        }
        this.arrayList!!.addAll(arrayList)
        notifyDataSetChanged()
    }

    var listener: UpdateCareListener? = null
    fun getCheckedList(): ArrayList<String?> {
        return checkedList ?: ArrayList()
    }

    fun getArrayList(): ArrayList<UpdateCareBeanItem?> {
        return arrayList ?: ArrayList()
    }

    override fun getItemCount(): Int {
        return arrayList!!.size
    }

    override fun onBindViewHolder(careViewHolder: CareViewHolder, i: Int) {
        // A null entry or an index past the end is skipped, which leaves that row's views as they
        // were.
        if (i < arrayList!!.size && arrayList!![i] != null) {
            val vipBeanItem = arrayList!![i]
            val cb = careViewHolder.itemView.findViewById<ImageView>(R.id.cb)
            cb.setImageResource(if (vipBeanItem!!.isChecked()) R.drawable.icon_birthmate_on else R.drawable.icon_birthmate_off)
            careViewHolder.itemView.setOnClickListener { view ->
                vipBeanItem.setChecked(!vipBeanItem.isChecked())
                // In "checked all" mode the list holds the unchecked entries instead
                if (AppUtils2.isCareCheckedAll()) {
                    // Example with checked-all on: tapping a checked entry unchecks it and adds
                    // its key; tapping it again checks it and removes the key.
                    if (!vipBeanItem.isChecked()) {
                        checkedList!!.add(if (type == "old") vipBeanItem.uuid else vipBeanItem!!.getId().toString())
                    } else {
                        checkedList!!.remove(if (type == "old") vipBeanItem.uuid else vipBeanItem!!.getId().toString())
                    }
                } else {
                    // ArrayList.remove drops only the first equal key, and add does not check
                    // whether the key is already present.
                    if (vipBeanItem.isChecked()) {
                        checkedList!!.add(if (type == "old") vipBeanItem.uuid else vipBeanItem!!.getId().toString())
                    } else {
                        checkedList!!.remove(if (type == "old") vipBeanItem.uuid else vipBeanItem!!.getId().toString())
                    }
                }
                // The whole list is saved on every tap, before the listener hears of the change.
                saveChecked()
                if (listener != null) {
                    listener!!.onCheckedChanged()
                }
                notifyDataSetChanged()
            }
            // A date that fails to format clears the birthday text instead of aborting
            // the bind.
            try {
                val birData: BirthData? = vipBeanItem
                careViewHolder.itemView.findViewById<TextView>(R.id.tv_bir)
                    .setText(birData?.formatMonthDay(false))
            } catch (ex: Exception) {
                careViewHolder.itemView.findViewById<TextView>(R.id.tv_bir).setText("")
            }
            careViewHolder.itemView.findViewById<TextView>(R.id.tv_name).setText(vipBeanItem.name)
            // No image load is started once the activity is finishing.
            if (!activity.isFinishing) {
                Glide.with(activity).load(vipBeanItem.avatar).dontAnimate().centerCrop()
                    .into(careViewHolder.itemView.findViewById<View>(R.id.civ_avatar) as CircleImageView)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CareViewHolder {
        return CareViewHolder(View.inflate(activity, R.layout.item_update_vip_list, null))
    }

    /**
     * Discards unsaved picks. The old list is emptied first, so a list obtained earlier from
     * getCheckedList is left empty and is no longer tracked.
     */
    fun reloadChecked() {
        checkedList!!.clear()
        checkedList = AppUtils2.getCareCheckedList() ?: ArrayList()
    }

    /** Drops the listener, which holds the screen, when the screen closes. */
    fun release() {
        listener = null
    }

    fun saveChecked() {
        AppUtils2.saveCareCheckedList(checkedList)
    }
}
