/*
 * Shows a user's question list in a RecyclerView, labelling each row by the item's index and
 * opening the detail screen on tap. A long press offers deletion when the item is checked;
 * deletion calls the API and, on success, removes the row and broadcasts an update intent. Rows
 * are backed by an in-memory list that setData replaces and appendData extends.
 */
package astro.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import butterknife.R
import callback.ApiCallback
import com.bumptech.glide.Glide
import com.netease.nim.uikit.support.Language.LanguageUtils
import com.telvito.birthdayplus.QuestionDetailActivity
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.utils.DialogUtils2
import viewholder.BaseViewHolder
import app.forum.NoticeItem
import org.jetbrains.anko.startActivity

class QuestionListAdapter(private val context: Activity) :
    RecyclerView.Adapter<QuestionListAdapter.QuestionHolder>() {

    private val items = ArrayList<NoticeItem>()

    /**
     * Setting this to "astro" stops any row from opening its detail screen.
     */
    var type: String = "tarot"

    fun appendData(data: ArrayList<NoticeItem>) {
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Returns the content of the last item, or an empty string when the list is empty; a null
     * content throws.
     */
    fun getLastId(): String {
        return if (itemCount > 0) {
            items[items.size - 1].content!!
        } else {
            ""
        }
    }

    override fun onBindViewHolder(holder: QuestionHolder, position: Int) {
        val item = items[position]
        val index = item.index
        val n = LanguageUtils.setTxtTranditionalOrNot(
            when (index) {
                12 -> "来自塔罗"
                33 -> "来自骰子"
                else -> "来自星盘"
            }
        )
        holder.typeLabel.text = n
        holder.timeView.text =
            LanguageUtils.setTxtTranditionalOrNot(item.avatarUrl)
        holder.contentView.text =
            LanguageUtils.setTxtTranditionalOrNot(item.title)
        holder.answerCount.text =
            LanguageUtils.setTxtTranditionalOrNot("${item.count.toString()}人回答")
        holder.heatView.text = (item.total / 100).toString()
        // ForumInterlocutionParser stores the fields under other names: the image in nickname,
        // post_id in content, created_at_hm in avatarUrl and the question text in title.
        Glide.with(context).load(item.nickname).centerCrop().into(holder.icon)

        holder.itemView.setOnClickListener {
            // The label n goes along so openQuestionDetail can tell chart rows apart.
            openQuestionDetail(item.content, item.index, n)
        }


        // Returns true only when the dialog is shown, so the long press is consumed in that case.
        holder.itemView.setOnLongClickListener {
            if (item.isChecked) {
                DialogUtils2.showDialog(context, "提示", "是否删除？", "删除", { _ ->
                    delQuestion(position)
                }, "取消", null)
            }
            item.isChecked
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionHolder {
        val view = View.inflate(context, R.layout.item_question_list, null)
        return QuestionHolder(view)
    }

    fun setData(data: ArrayList<NoticeItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    private fun delQuestion(position: Int) {
        val item = items[position]
        val id = item.content
        BirthdayApi.deleteQuestion(id, object : ApiCallback<BaseResp> {
            override fun onException(e: BirthdayPlusException) {
                if (!context.isFinishing) {
                    Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onPreExecute() {
            }

            override fun onComplete(code: Int, resp: BaseResp?) {
                if (context == null || context.isFinishing || resp == null) {
                    return
                }
                Toast.makeText(context, resp.get("message"), Toast.LENGTH_SHORT).show()
                // Only status "0" removes the row; other responses just show their message.
                if ("0" == resp.get("status")) {
                    // The row is found again by identity rather than by the bound position, so if
                    // the list changed meanwhile the right item goes, and if it is gone nothing is
                    // removed but the broadcast still fires.
                    val current = items.indexOfFirst { it === item }
                    if (current >= 0) {
                        items.removeAt(current)
                    }
                    notifyDataSetChanged()
                    context.sendBroadcast(Intent("com.telvito.updatequestionlist"))
                }
            }
        })
    }

    private fun openQuestionDetail(id: String, index: Int, s: String) {
        // Since every index other than 12 and 33 yields the chart label, only tarot and dice rows
        // open: index 12 with type "tarot" starts QuestionDetailActivity with postId set to the
        // content, while index 5 gives the chart label and does nothing.
        if (index != 37 && index != 39 && type != "astro" &&
            LanguageUtils.setTxtTranditionalOrNot("来自星盘") != s) {
            val pairs = arrayOf(
                "postId" to id,
                "r" to "mycenter_askAndMaster"
            )
            context.startActivity<QuestionDetailActivity>(*pairs)
        }
    }

    class QuestionHolder(itemView: View) : BaseViewHolder(itemView) {
        val icon = itemView.findViewById<ImageView>(R.id.icon)
        val typeLabel = itemView.findViewById<TextView>(R.id.type)
        val contentView = itemView.findViewById<TextView>(R.id.content)
        /**
         * The answer count is shown in the view with id owner.
         */
        val answerCount = itemView.findViewById<TextView>(R.id.owner)
        val heatView = itemView.findViewById<TextView>(R.id.heat)
        val timeView = itemView.findViewById<TextView>(R.id.time)
    }
}
