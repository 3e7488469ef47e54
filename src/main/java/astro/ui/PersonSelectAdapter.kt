/*
 * Lists people with a check icon per row and limits how many can be checked, depending on the
 * selection type. updateData stores the people, the type and the list of already selected people,
 * all by reference, so the caller's selected list is the one this adapter edits. When a row is
 * bound, its icon is checked if any entry in that list has the same pefect_id. A tap goes to
 * onItemClicked, which adds or removes the person within the limit for the type, redraws the icon
 * and hands the same list to the listener.
 */
package astro.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.uikit.R
import com.netease.nim.uikit.support.Language.LanguageUtils
import com.telvito.birthdayplus.astro.entity.InformationListEntity

/**
 * 人员选择adapter
 */
class PersonSelectAdapter(private val activity: Activity) :
    RecyclerView.Adapter<PersonSelectAdapter.PersonViewHolder>() {


    private var personList: ArrayList<InformationListEntity> = ArrayList()//个人列表
    /**
     * Only "single", "double", "all" and "ask" let a tap change the selection. With any other
     * value a tap leaves the selection unchanged, but the listener is still called.
     */
    private var type = "" //选择类型
    /**
     * People are matched by pefect_id, not by object identity, so an equal record from another
     * source still counts as selected.
     */
    private var selectedList: ArrayList<InformationListEntity> = ArrayList()//选中的人的列表
    private var listener: OnSelectionChangedListener? = null

    interface OnSelectionChangedListener {
        /**
         * Gets the adapter's own selected list, not a copy, after every tap, including a tap that
         * the limit turned down.
         */
        fun onSelectionChanged(selectedList: ArrayList<InformationListEntity>)
    }

    fun setListener(listener: OnSelectionChangedListener) {
        this.listener = listener
    }

    fun updateData(personList: ArrayList<InformationListEntity>, type: String, informationList: ArrayList<InformationListEntity>) {
        // The list is held by reference (the caller removes deleted rows from it); the list held
        // before is not cleared, so passing it back keeps its rows.
        this.personList = personList
        this.type = type
        this.selectedList = informationList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return personList.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonViewHolder {
        val itemView = LayoutInflater.from(activity).inflate(2131493445, parent, false)
        return PersonViewHolder(itemView)
    }

    /**
     * The position is ignored, and every row is rebound.
     */
    fun refresh(position: Int) {
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PersonViewHolder, position: Int) {
        val informationListEntity = personList[position]
        // The row at position 1, and only that row, shows the title view instead of a person. Its
        // name and birth text are not filled in.
        if (position == 1) {
            holder.itemLayout.visibility = View.GONE
            holder.titleText.visibility = View.VISIBLE
            holder.divider.visibility = View.GONE
        } else {
            holder.itemLayout.visibility = View.VISIBLE
            holder.titleText.visibility = View.GONE
            holder.divider.visibility = View.VISIBLE
            holder.tvName.text = LanguageUtils.setTxtTranditionalOrNot(informationListEntity.name)
            holder.birthText.text = informationListEntity.birthday
        }

        // The flag is cleared first because the holder may come from a row that was selected. A
        // linear scan then sets it. For example, if the selected ids are [5, 9], the row with id 9
        // is shown as checked.
        holder.checkIcon.isSelected = false
        for (i in selectedList.indices) {
            if (selectedList[i].pefect_id == informationListEntity.pefect_id) {
                holder.checkIcon.isSelected = true
                break
            }
        }
        if (holder.checkIcon.isSelected) {
            holder.checkIcon.setImageResource(2131230870)
        } else {
            holder.checkIcon.setImageResource(2131230869)
        }
        // The listener is set again on every bind so that a reused holder acts on the entity of
        // its current row, not the one it last showed.
        holder.itemView.setOnClickListener {
            onItemClicked(this, holder, informationListEntity, it)
        }
    }


    private fun onItemClicked(adapter: PersonSelectAdapter, holder: PersonViewHolder, informationListEntity: InformationListEntity, view: View) {
        if ("single" == type) {
            // A tap on a checked row removes the first entry with the same pefect_id and unchecks
            // the row, since the toggle flips true to false.
            if (holder.checkIcon.isSelected) {
                for (i in adapter.selectedList.indices) {
                    if (adapter.selectedList[i].pefect_id == informationListEntity.pefect_id) {
                        adapter.selectedList.removeAt(i)
                        break
                    }
                }
                holder.checkIcon.isSelected = !holder.checkIcon.isSelected
            } else {
                // The limit is 1: when one person is already picked, a tap on another row shows
                // the toast and leaves the list as it is.
                if (adapter.selectedList.size < 1) {
                    adapter.selectedList.add(informationListEntity)
                    holder.checkIcon.isSelected = true
                } else {
                    holder.checkIcon.isSelected = false
                    Toast.makeText(adapter.activity, LanguageUtils.setTxtTranditionalOrNot("只能选择1个人"), Toast.LENGTH_SHORT).show()
                }
            }
        } else if ("double" == type || "all" == type || "ask" == type) {

            if (holder.checkIcon.isSelected) {
                for (i in adapter.selectedList.indices) {
                    if (adapter.selectedList[i].pefect_id == informationListEntity.pefect_id) {
                        adapter.selectedList.removeAt(i)
                        break
                    }
                }
                holder.checkIcon.isSelected = !holder.checkIcon.isSelected
            } else {
                // The limit is 2. For example, with two people picked, a tap on a third shows the
                // toast. A tap on one of the two removes it, and the next tap on the third then
                // adds it.
                if (adapter.selectedList.size < 2) {
                    adapter.selectedList.add(informationListEntity)
                    holder.checkIcon.isSelected = true
                } else {
                    holder.checkIcon.isSelected = false
                    Toast.makeText(adapter.activity, LanguageUtils.setTxtTranditionalOrNot("只能选择2个人"), Toast.LENGTH_SHORT).show()
                }
            }
        }
        // The icon image is set on click here and again whenever a row is bound.
        if (holder.checkIcon.isSelected) {
            holder.checkIcon.setImageResource(2131230870)
        } else {
            holder.checkIcon.setImageResource(2131230869)
        }
        // This call is made even when the limit turned the tap down, with the list unchanged.
        listener?.onSelectionChanged(adapter.selectedList)
    }

    class PersonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkIcon: ImageView = itemView.findViewById(R.id.ivCheck)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val birthText: TextView = itemView.findViewById(R.id.tvBirth)
        val titleText: TextView = itemView.findViewById(R.id.tvTitle)
        val itemLayout: RelativeLayout = itemView.findViewById(R.id.rlItem)
        val divider: View = itemView.findViewById(R.id.view)

    }
}
