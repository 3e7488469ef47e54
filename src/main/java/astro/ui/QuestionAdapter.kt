/*
 * Lists question strings in a RecyclerView and reports the tapped one to an
 * OnQuestionSelectListener. setData swaps in a new list and refreshes every row. Each bind shows
 * the string after passing it through LanguageUtils.setTxtTranditionalOrNot, and wires a click
 * that looks the original string up again by position.
 */
package astro.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import viewholder.BaseViewHolder
import com.netease.nim.uikit.support.Language.LanguageUtils
import com.telvito.birthdayplus.R

class QuestionAdapter(private val context: Activity) : RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder>() {
    private var listener: OnQuestionSelectListener? = null
    private var contentList: ArrayList<String> = arrayListOf()

    /**
     * Passes the unconverted string, not the displayed text. Does nothing when no listener is set.
     */
    private fun handleItemClick(position: Int, view: View) {
        listener?.onItemClick(this.contentList[position])
    }

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        holder.textView?.text = LanguageUtils.setTxtTranditionalOrNot(this.contentList[position])
        holder.itemView?.setOnClickListener {
            handleItemClick(position, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        return QuestionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ai_question, parent, false))
    }

    fun setOnItemClickListener(listener: OnQuestionSelectListener) {
        this.listener = listener
    }

    class QuestionViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Nullable, so a layout without that id leaves the row's text unset instead of failing.
         */
        val textView: TextView? = itemView.findViewById(R.id.text)
    }

    override fun getItemCount(): Int = contentList.size

    interface OnQuestionSelectListener {
        fun onItemClick(content: String)
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes the caller makes to it
     * reach the adapter without a notification.
     */
    fun setData(contentList: ArrayList<String>) {
        this.contentList = contentList
        notifyDataSetChanged()
    }
}
