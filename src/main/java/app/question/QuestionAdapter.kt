/*
 * Shows a list of Note entries as selectable tiles, each with an image and a remark text, and
 * reports taps by position to the function given to the constructor. setData swaps the list
 * without redrawing it, so the caller has to refresh the adapter afterwards.
 */
package app.question

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.forum.Note
import com.bumptech.glide.Glide
import com.telvito.birthdayplus.R
import com.ruffian.library.widget.RTextView

class QuestionAdapter(private val setOnClickListener: (Int) -> Unit) :
    RecyclerView.Adapter<QuestionAdapter.QuestionHolder>() {

    private var items: List<Note>? = null

    override fun onBindViewHolder(holder: QuestionHolder, i: Int) {
        holder.itemView.run {
            // Positions outside the list leave the tile untouched.
            items?.getOrNull(i)?.run {
                // ForumTabParser stores the entry image url in title.
                Glide.with(context).load(title ?: "").into(findViewById<ImageView>(R.id.question_other_im))
                findViewById<RTextView>(R.id.question_other_tv).text = remark
                // A count of 1 marks the tile as selected and makes its text bold; any other count
                // shows it plain.
                findViewById<RelativeLayout>(R.id.question_parent_view).isSelected = count == 1
                findViewById<RTextView>(R.id.question_other_tv).typeface = if (count == 1) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                // The callback receives only the bound position, not the Note itself.
                findViewById<LinearLayout>(R.id.question_item_parent).setOnClickListener { this@QuestionAdapter.setOnClickListener.invoke(i) }
            }
        }

    }

    class QuestionHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): QuestionHolder {
        val layout = LayoutInflater.from(parent.context).inflate(2131493568, parent, false)
        return QuestionHolder(layout)
    }

    override fun getItemCount() = items?.size ?: 0

    /**
     * The list reference is stored as it is, with no copy and no notify call.
     */
    fun setData(items: List<Note>?) {
        this.items = items
    }

}
