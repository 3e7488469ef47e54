/*
 * Shows forum posts as cards in a RecyclerView, choosing one of three layouts per row from the
 * post's sortWeight. Posts sit in an ArrayMap keyed by row position, and getItemCount is the map's
 * size, so every position from 0 to size minus 1 needs a post under that key or getItemViewType
 * throws. Binding fills user and picture cards through Glide and text fields, while placeholder
 * cards get no data. Every card's click goes through handleItemClick to the PostClickListener set
 * by setOnPostClickListener.
 */
package astro.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.forum.ForumPost
import com.bumptech.glide.Glide
import com.telvito.birthdayplus.R
import com.talnedor.framework.widget.roundedimageview.RoundedImageView
import de.hdodenhof.circleimageview.CircleImageView

class FeedAdapter(private val context: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: PostClickListener? = null
    /**
     * Keyed by row position, not by post id. Looking up a missing key returns null.
     */
    private val items = ArrayMap<Int, ForumPost>()
    /**
     * These view-type ids are compared directly with sortWeight, so a weight of 2 or 3 picks the
     * user or picture card and any other weight picks the placeholder.
     */
    private val placeholderType = 1
    private val userType = 2
    private val pictureType = 3

    /**
     * Looks up the post under the position captured at bind time. Nothing happens when no post has
     * that key or no listener is set, and the listener receives the post's sortWeight and postId.
     */
    private fun handleItemClick(position: Int, view: View) {
        val post = items[position]
        post?.let {
            listener?.onPostClick(it.sortWeight, it.postId)
        }
    }

    /**
     * The cover comes from the first entry of imageUrls, so an empty list throws here. A null post
     * leaves whatever a recycled holder showed before.
     */
    private fun bindUserItem(post: ForumPost?, holder: UserViewHolder) {
        post?.let {
            Glide.with(context)
                    .load(it.imageUrls[0])
                    .into(holder.ivCover)
            Glide.with(context)
                    .load(it.owner.avatar)
                    .into(holder.ivAvatar)
            holder.tvName.text = it.owner.nickname
            holder.tvContent.text = it.coverImage
            holder.tvTime.text = it.contentText
            holder.tvLikes.text = it.likeCount.toString()
        }
    }

    /**
     * Fills a picture card like the user card, except that the picture is the value stored under
     * the key url in videoSnap.
     */
    @SuppressLint("CheckResult")
    private fun bindPictureItem(post: ForumPost?, holder: PictureViewHolder) {
        post?.let {
            Glide.with(context)
                    .load(it.videoSnap["url"])
                    .into(holder.ivPicture)
            Glide.with(context)
                    .load(it.owner.avatar)
                    .into(holder.ivAvatar)
            holder.tvName.text = it.owner.nickname
            holder.tvContent.text = it.coverImage
            holder.tvTime.text = it.contentText
            holder.tvLikes.text = it.likeCount.toString()
        }
    }

    fun setOnPostClickListener(listener: PostClickListener) {
        this.listener = listener
    }

    class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivCover: RoundedImageView = itemView.findViewById(R.id.iv_cover)
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val ivAvatar: CircleImageView = itemView.findViewById(R.id.iv_avatar)
        val tvContent: TextView = itemView.findViewById(R.id.tv_content)
        val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        val tvLikes: TextView = itemView.findViewById(R.id.tv_likes)
    }

    class PictureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPicture: RoundedImageView = itemView.findViewById(R.id.iv_picture)
        val ivAvatar: CircleImageView = itemView.findViewById(R.id.iv_avatar)
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val tvContent: TextView = itemView.findViewById(R.id.tv_content)
        val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        val tvLikes: TextView = itemView.findViewById(R.id.tv_likes)
    }

    class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // The !! throws if the map holds no post under this position.
        return when (items[position]!!.sortWeight) {
            userType -> {
                userType
            }
            pictureType -> {
                pictureType
            }
            else -> {
                placeholderType
            }
        }
    }

    /**
     * Placeholder holders get no data but still get the click listener. The listener is replaced
     * on every bind, so a click uses the most recently bound position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is UserViewHolder -> bindUserItem(items[position], holder)
            is PictureViewHolder -> bindPictureItem(items[position], holder)
        }
        holder.itemView.setOnClickListener {
            handleItemClick(position, it)
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than user or picture becomes a placeholder card.
        val holder: RecyclerView.ViewHolder = when (viewType) {
            userType -> {
                UserViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_celebrity_cover, parent, false))
            }
            pictureType -> {
                PictureViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_celebrity_picture, parent, false))
            }
            else -> {
                PlaceholderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_placeholder, parent, false))
            }
        }
        return holder

    }

    interface PostClickListener {
        fun onPostClick(position: Int, postId: String)
    }
}
