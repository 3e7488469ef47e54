/*
 * Shows a post's comments in a RecyclerView, each with its owner, floor, like state and a reply
 * preview. The host pushes a position-keyed map through updateComments and sets postId and a
 * listener. Binding shows the first inline reply. When a comment has two or more replies, binding
 * also fetches them through BirthdayApi into replyMap, which both the count label and the
 * expand/collapse toggle read. Reply and like taps are forwarded to the listener rather than
 * handled here.
 */
package astro.ui

import android.app.Activity
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.entity.CommentReplyEntity
import com.telvito.birthdayplus.entity.PostCommentEntity

import de.hdodenhof.circleimageview.CircleImageView

import callback.ApiCallback

class CommentAdapter(val context: Activity) : RecyclerView.Adapter<CommentAdapter.CommentViewHolder>() {
    /**
     * Set by updateComments; the value "all" selects the official like icons in onBindViewHolder,
     * and any other value selects the normal ones.
     */
    private var type: String = ""
    /**
     * Keyed by adapter position, so getItemCount and getLastId rely on the keys running from 0 to
     * size - 1.
     */
    private var dataMaps: ArrayMap<Int, PostCommentEntity> = ArrayMap()
    /**
     * Replies fetched per commentId by loadReplyCount; the open toggle does nothing for a comment
     * until its entry is here.
     */
    private var replyMap: ArrayMap<String, PostCommentEntity> = ArrayMap()
    private var listener:CommentActionListener? = null
    /**
     * Post whose comments are shown; it must be set before binding because loadReplyCount sends it
     * with each fetch.
     */
    var postId = ""

    /**
     * Clears replyLayout, then inflates one reply row for each of the first len entries of
     * item.replies, so len must not exceed replies.size. A null entry still adds a row, left
     * unfilled.
     */
    private fun addReplyViews(
        len: Int,
        replyLayout: LinearLayout,
        item: PostCommentEntity
    ) {
        replyLayout.removeAllViews()
        for (i in 0 until len) {
            val replyView = LayoutInflater.from(context).inflate(R.layout.view_comment_reply, null)
            val avatar = replyView.findViewById<CircleImageView>(R.id.civReplyHead)
            val nickName = replyView.findViewById<TextView>(R.id.tvReplyName)
            val tvDate = replyView.findViewById<TextView>(R.id.tvReplyDate)
            val tvContent = replyView.findViewById<TextView>(R.id.tvReplyContent)
            val replyEntity = item.replies[i] as CommentReplyEntity?
            if (replyEntity != null) {
                Glide.with(context)
                    .load(replyEntity.user.getAvatar())
                    .placeholder(R.drawable.default_avatar)
                    .into(avatar)
                nickName.text = replyEntity.user.nickname
                tvContent.text = replyEntity.getContent()
                tvDate.text = replyEntity.time
            }
            replyLayout.addView(replyView)
        }
    }

    /**
     * Fetches the comment's replies and caches them under id. The tag written first lets the
     * callback notice that a recycled view now belongs to another comment and leave its text
     * alone. The label gets size minus one because one reply is already shown inline, so 5 fetched
     * replies give 4.
     */
    private fun loadReplyCount(postId:String, id:String, tvOpen: TextView) {
        tvOpen.tag = id
        BirthdayApi.getPostComment(postId,id,0, 20, object :ApiCallback<PostCommentEntity>{
            override fun onComplete(code: Int, entity: PostCommentEntity?) {
                // Nothing is touched once the activity is finishing, neither the cache nor the
                // view.
                if(context.isFinishing)return
                if(entity != null){
                    replyMap[id] = entity
                    if(tvOpen.tag == id) tvOpen.text = String.format(context.resources.getString(R.string.post_comment_text_1, (entity.replies.size - 1).toString()))
                }
            }

            override fun onException(e: BirthdayPlusException?) {
                if(context.isFinishing)return
                if(e != null)Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
            }

            override fun onPreExecute() {
            }

        })
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        // A position missing from the map leaves the holder as it was.
        val item = dataMaps[position]
        item?.let {
            Glide.with(context)
                .load(it.owner.getAvatar())
                .placeholder(R.drawable.default_avatar)
                .into(holder.avatar2)
            holder.tvName.text = it.owner.nickname
            holder.date.text = it.timeText
            // The floor number is prefixed, so floor 3 with content "hi" becomes "3F I  hi".
            holder.content.text = it.floor.toString() + "F I  " + it.getContent()
            holder.likeCount.text = it.likeCount.toString()
            if("all" == type){
                holder.likeIcon.setImageResource(if(it.likeStatus == 1) R.drawable.icon_like_official_heavy else R.drawable.icon_like_official)
            }else{
                holder.likeIcon.setImageResource(if(it.likeStatus == 1) R.drawable.icon_like_normal_heavy else R.drawable.icon_like_normal)
            }
            // Both reply containers are cleared because the holder may be recycled from another
            // comment.
            holder.replyButton.removeAllViews()
            holder.replyLayout.removeAllViews()
            holder.replyLayout.visibility = View.VISIBLE
            // No replies hide the reply area. Exactly one shows it without the open label. Two or
            // more show the first reply plus the label and start the fetch that fills in the
            // count.
            if(it.replies.isNotEmpty()){
                if(it.replies.size >= 2){
                    holder.openView.visibility = View.VISIBLE
                    addReplyViews(1, holder.replyLayout, it)
                    holder.replyContainer.visibility = View.VISIBLE
                    loadReplyCount(postId, it.commentId, holder.openView)
                }else{
                    holder.openView.visibility = View.GONE
                    addReplyViews(1, holder.replyLayout, it)
                    holder.replyContainer.visibility = View.VISIBLE
                }
            }else{
                holder.openView.visibility = View.GONE
                holder.replyContainer.visibility = View.GONE
            }
            // Toggles between the first reply and the full list of loaded replies
            holder.openView.setOnClickListener {_ ->
                val c =  replyMap[it.commentId] ?: return@setOnClickListener
                // The label text doubles as the toggle state: showing post_comment_text_4 means
                // expanded, so this branch collapses back to one reply in replyLayout.
                if(holder.openView.text == context.resources.getString(R.string.post_comment_text_4)){
                    holder.replyLayout.removeAllViews()
                    holder.replyButton.removeAllViews()
                    addReplyViews(1, holder.replyLayout, it)
                    // Reached only once the fetch for this comment has cached its entry in
                    // replyMap.
                    holder.openView.text = String.format(context.resources.getString(R.string.post_comment_text_1, (c!!.replies.size - 1).toString()))
                    holder.replyLayout.visibility = View.VISIBLE
                    holder.replyButton.visibility = View.GONE
                }else{
                    // Expanding hides replyLayout and lists every cached reply in replyButton. It
                    // then sets the label that marks the expanded state.
                    holder.replyButton.removeAllViews()
                    holder.replyLayout.removeAllViews()
                    holder.replyLayout.visibility = View.GONE
                    holder.replyButton.visibility = View.VISIBLE
                    addReplyViews(c!!.replies.size, holder.replyButton, c)
                    holder.openView.text = context.resources.getString(R.string.post_comment_text_4)
                }
            }
            // position is the value captured at bind time, and item is the same entity the row
            // shows.
            holder.itemView.setOnClickListener { _ ->
                listener?.let {l ->
                    val nickName = item.owner.nickname
                    val id = item.commentId
                    l.onReply(nickName, id, position)
                }
            }
            holder.likeLayout.setOnClickListener { _ ->
                listener?.let {l ->
                    val like = item.likeStatus
                    val id = item.commentId
                    l.onLike(like, id, position)
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_comment_list, parent, false)
        return CommentViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return dataMaps.size
    }

    class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar2 = itemView.findViewById<CircleImageView>(R.id.civHead)
        val tvName = itemView.findViewById<TextView>(R.id.tvName)
        val date = itemView.findViewById<TextView>(R.id.tvDate)
        val content = itemView.findViewById<TextView>(R.id.tvContent)
        val likeLayout = itemView.findViewById<LinearLayout>(R.id.llLike)
        val likeIcon = itemView.findViewById<ImageView>(R.id.ivLike)
        val likeCount = itemView.findViewById<TextView>(R.id.tvLikeNum)
        val replyButton = itemView.findViewById<LinearLayout>(R.id.llReplyComment)
        val replyContainer = itemView.findViewById<LinearLayout>(R.id.llReplyContainer)
        val replyLayout = itemView.findViewById<LinearLayout>(R.id.llReply)
        val openView = itemView.findViewById<TextView>(R.id.tvOpen)
    }

    /**
     * Keeps the given map itself rather than a copy and redraws all rows.
     */
    fun updateComments(type:String, dataMaps:ArrayMap<Int, PostCommentEntity>) {
        this.type = type
        this.dataMaps = dataMaps
        notifyDataSetChanged()
    }

    fun setListener(listener: CommentActionListener) {
        this.listener = listener
    }

    interface CommentActionListener {
        fun onReply(nickName:String, id:String, position: Int)
        fun onLike(like:Int, id:String, position: Int)
    }

    /**
     * Reads key size - 1, which is the last comment only while the keys run from 0 to size - 1. An
     * empty adapter returns an empty string.
     */
    fun getLastId () :String{
        return if(itemCount > 0){
            dataMaps[dataMaps.size - 1]!!.commentId
        }else{
            ""
        }

    }
}
