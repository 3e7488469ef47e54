/*
 * Binds a list of chat-companion entries into RecyclerView rows and plays each row's audio comment
 * through one shared MediaPlayer. bindItem fills the row's images, text, price and click targets,
 * then calls bindAudio, which replays the stored state of the row's CommentAudioEntity and wires
 * the tap that starts, pauses or resumes it. Playback state lives on the entities themselves
 * (state, progress, currentPosition), and every state change calls notifyDataSetChanged so that
 * rebinding re-applies it. While a row animates, a Handler polls progress every 100 ms, and the
 * activity's ON_DESTROY clears those polls and releases the player.
 */
package adapter

import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView

import viewholder.BaseViewHolder
import com.bumptech.glide.Glide
import com.netease.nim.uikit.R
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.entity.CommentAudioEntity
import com.telvito.birthdayplus.utils.BirthdayUtils
import app.forum.AccompanyChatItem2
import kotlin.math.abs

/**
 * A single MediaPlayer serves all rows, so only one entity plays at a time; playingEntity and
 * playingHolder record that entity and the row it was started from, so a tap on another row can
 * reset it.
 */
class CommentAudioAdapter(private val activity: FragmentActivity) : RecyclerView.Adapter<CommentAudioAdapter.CommentViewHolder>() {
    private val items = mutableListOf<AccompanyChatItem2>()
    /**
     * Created lazily by startPlay and set back to null on destroy.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var playingEntity: CommentAudioEntity? = null
    private var playingHolder: CommentViewHolder? = null
    /**
     * The AnimationDrawable last started by startAnimation; stopPlayAnim stops this one whatever
     * view it is handed.
     */
    private var animation: AnimationDrawable? = null
    /**
     * All progress polling is posted here, so removeCallbacksAndMessages(null) cancels every
     * pending poll at once.
     */
    private val handler = Handler()

    init {
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Polls are removed before the player is nulled, because a queued poll
                // dereferences mediaPlayer with !! and would throw once it is null.
                removeHandlerTask()
                mediaPlayer?.release()
                mediaPlayer = null
            }
        })
    }

    /**
     * Keeps at most the first 10 characters and appends "..." when the string is longer:
     * "abcdefghijkl" (12) becomes "abcdefghij...", while a 10-character string is returned
     * unchanged.
     */
    private fun ellipsize(s: String): String {
        val sb = StringBuilder()
        if (s.length > 10) {
            val prefix = s.substring(0, 10)
            sb.append(prefix)
            sb.append("...")
        } else {
            sb.append(s)
        }
        return sb.toString()
    }

    // Audio state: 1 start requested or preparing, 2 playing, 3 paused, 4 stopped
    private fun bindAudio(holder: CommentViewHolder, item: AccompanyChatItem2) {
        // A row without commentAudio hides the audio layout (INVISIBLE keeps its space) and skips
        // all audio wiring, including the click listener.
        val e: CommentAudioEntity = item.commentAudio ?: run {
            holder.getAvatar().visibility = View.INVISIBLE
            return
        }

        holder.getAvatar().visibility = View.VISIBLE
        holder.getTvDuration().setText("${e.duration}s")
        // Rebinding replays the saved state; startPlay returns at once if the player is already
        // playing, so rebinding a playing row does not restart it.
        when (e.state) {
            1 -> startPlay(e)
            2 -> {
                startPlay(e)
                startAnimation(e, holder.getIvAudio())
            }
            3 -> pausePlay(e, holder.getIvAudio())
            4 -> stopPlay(e, holder.getIvAudio())
            else -> {}
        }
        holder.getAvatar().setOnClickListener {
            // This API call happens on every tap, before the url check.
            BirthdayApi.listenExpertAudio<Any>(item.id, null)
            val playingEntity = playingEntity

            // When the tapped url differs from the playing one, the previous entity and row are
            // reset first and this entity restarts at state 1; a first tap, or a tap on the same
            // url, keeps the entity's own state, so repeated taps toggle.
            if (playingEntity == null) {
                e.state = 1
            } else if (playingEntity.url != e.url) {
                e.state = 1
                resetPlayback(playingEntity, playingHolder)

            }

            this@CommentAudioAdapter.playingHolder = holder
            this@CommentAudioAdapter.playingEntity = e

            // With an empty url, the tap only records this row as current and changes nothing
            // else.
            if (!TextUtils.isEmpty(e.url)) {
                when (e.state) {
                    1 -> startPlay(e)
                    2 -> pausePlay(e, holder.getIvAudio())
                    3, 4 -> {
                        startPlay(e)
                        // state is read after startPlay has updated it. The animation therefore
                        // runs for a resume (state 2) and for a fresh prepare (state 1), and is
                        // skipped only when startPlay's catch has set 4.
                        if (e.state != 4) startAnimation(e, holder.getIvAudio())
                    }
                }
            }

        }
    }

    private fun bindItem(holder: CommentViewHolder, item: AccompanyChatItem2) {
        if (activity == null) {
            return
        }
        // The status image is GONE without a statusUrl, so it takes no space in the row.
        if (!TextUtils.isEmpty(item.statusUrl)) {
            holder.getIvStatus().visibility = View.VISIBLE
            Glide.with(activity).load(item.statusUrl).centerCrop().placeholder(2131231316).into(holder.getIvStatus())
        } else {
            holder.getIvStatus().visibility = View.GONE
        }
        holder.getTvGoodNum().text = "${item.goodNum}好评"
        // The avatar image loads into the ImageView that getTvName2 returns.
        Glide.with(activity).load(item.avatar).centerCrop().placeholder(2131231316).into(holder.getTvName2())
        Glide.with(activity).load(item.chatIconUrl).into(holder.getIvCenter())
        val s: String = item.nickname
        holder.getTvName().setText(ellipsize(s))
        holder.getTvDesc().setText(item.desc)
        // The center icon opens chatUri when it is present, otherwise targetUri.
        holder.getIvCenter().setOnClickListener {
            if (!TextUtils.isEmpty(item.chatUri)) {
                BirthdayUtils.openUriWithParams(activity, item.chatUri, "AccompanyUpdateFragment")
            } else {
                BirthdayUtils.openUriWithParams(activity, item.targetUri, "AccompanyUpdateFragment")
            }
        }
        try {
            if (item.price.toDouble() / 100.0 > 0.0) {
                holder.getTvPrice().text = Html.fromHtml("¥ " + (item.price.toDouble() / 100.0) + "/分钟")
            } else {
                holder.getTvPrice().text = Html.fromHtml(item.price)
            }
        } catch (e: Exception) {
            holder.getTvPrice().text = Html.fromHtml(item.price)
        }

        // The center icon is hidden and the price text replaced only for a liveroom host; every
        // other targetUri, empty included, shows the icon.
        if (!TextUtils.isEmpty(item.targetUri) && !Uri.parse(item.targetUri).host.equals("voiceaccompany", true)) {
            if (Uri.parse(item.targetUri).host.equals("liveroom", true)) {
                holder.getIvCenter().visibility = View.GONE
                // This runs after the price block, so for a liveroom host the string resource
                // replaces whatever price text was set above.
                holder.getTvPrice().setText(activity.getString(2131820821));
            } else {
                holder.getIvCenter().visibility = View.VISIBLE
            }
        } else {
            holder.getIvCenter().visibility = View.VISIBLE
        }
        val sb = StringBuilder()
        // gender 1 gets ♂ and its own background; every other value gets ♀. For example, gender 1
        // with age 25 shows "♂25".
        if (item.gender == 1) {
            sb.append("♂")
        } else {
            sb.append("♀")
        }
        sb.append(item.age)
        holder.getTvSex().setText(sb.toString())
        holder.getTvSex().setBackgroundResource(if (item.gender == 1) 2131231247 else 2131231244)
        if (item.skills.size > 0) {
            for (i in 0 until item.skills.size) {
                val skill = item.skills[i]
                if (i >= item.skills.size) {
                    break
                }
            }
        }
        // Audio is bound last, after all the text and image fields.
        bindAudio(holder, item)

        holder.itemView.setOnClickListener { BirthdayUtils.openUriWithParams(activity, item.detailUri, "AccompanyUpdateFragment") }
    }

    /**
     * Does nothing unless the player is actually playing, so rebinding a row in state 3 does not
     * touch an idle player. Once progress is above 0, a later startPlay resumes with seek and
     * start instead of preparing again.
     */
    private fun pausePlay(c: CommentAudioEntity, view: ImageView) {
        if (mediaPlayer != null) {

            if (mediaPlayer!!.isPlaying) {
                playingEntity = c
                mediaPlayer!!.pause()
                stopPlayAnim(view)
                removeHandlerTask()
                c.state = 3

                notifyDataSetChanged()
            }
        }
    }

    /**
     * Polling is scheduled only when the drawable is not already running, so a repeated call while
     * animating does not start a second polling chain.
     */
    private fun startAnimation(entity: CommentAudioEntity, view: ImageView) {
        view.setImageResource(2131230839)
        animation = (view.drawable as AnimationDrawable)
        if (!animation!!.isRunning) {
            animation!!.start()
            scheduleProgress(entity, view)
        }
    }

    /**
     * Both mediaPlayer and holder must be non-null here (!!). Zeroing progress and position makes
     * a later tap on the old entity prepare from the start.
     */
    private fun resetPlayback(entity: CommentAudioEntity, holder: CommentViewHolder?) {

        mediaPlayer!!.reset()
        mediaPlayer!!.stop()
        stopPlay(entity, holder!!.getIvAudio())
        entity.progress = 0.0f
        entity.currentPosition = 0
        removeHandlerTask()
    }

    /**
     * Clears every task on the handler, not only one entity's poll.
     */
    private fun removeHandlerTask() {
        try {
            handler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
        }

    }

    /**
     * progress maps playback onto 0..146 using float arithmetic: at 3000 of 6000 ms,
     * 146.0f*3000/6000 = 73.0.
     */
    private fun scheduleProgress(c: CommentAudioEntity, view: ImageView) {
        playingEntity = c

        handler.postDelayed({
            // A zero duration ends the chain without rescheduling and avoids dividing by zero.
            if (mediaPlayer!!.duration == 0) {
                return@postDelayed
            }
            c.progress = 146.0f * mediaPlayer!!.currentPosition / mediaPlayer!!.duration
            c.currentPosition = mediaPlayer!!.currentPosition

            // The end of the track is detected in whole seconds: with a duration of 6 s and a
            // position of 5 s while not playing, the row stops and resets. A mid-track pause never
            // reaches this point, because pausePlay already removed the pending poll.
            val duration = mediaPlayer!!.duration / 1000
            val currentPosition = mediaPlayer!!.currentPosition / 1000
            if (duration > 0 && currentPosition > 0) {
                if (!mediaPlayer!!.isPlaying && (abs((duration - currentPosition)) <= 1)) {
                    stopPlay(c, view)
                    c.progress = 0.0f
                    c.currentPosition = 0
                    return@postDelayed
                }
            }
            // Reposts itself every 100 ms until the end is reached or removeHandlerTask runs.
            scheduleProgress(c, view)
        }, 100)
    }

    private fun startPlay(c: CommentAudioEntity) {
        playingEntity = c
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        }
        try {
            if (mediaPlayer!!.isPlaying) {
                return
            }
            mediaPlayer!!.seekTo(c.currentPosition)

            // progress > 0 means the player still holds this source, so it starts directly;
            // otherwise it resets, loads the url and starts in the prepared callback.
            if (c.progress > 0) {
                mediaPlayer!!.start()
                c.state = 2

                notifyDataSetChanged()
            } else {
                mediaPlayer!!.reset()
                mediaPlayer!!.setDataSource(c.url)
                mediaPlayer!!.prepareAsync()
                c.progress = 0.0f
                c.currentPosition = 0
                c.state = 1
                // Setting the listener replaces any listener left by a previous entity, so only
                // the latest prepared source starts and turns to state 2.
                mediaPlayer!!.setOnPreparedListener { mp ->
                    mp.start()
                    c.state = 2

                    notifyDataSetChanged()
                }
            }
        } catch (e: Exception) {
            // Any failure, such as a bad url in setDataSource, marks the entity stopped and clears
            // its position.
            c.progress = 0.0f
            c.currentPosition = 0
            c.state = 4
            notifyDataSetChanged()
        }

    }


    private fun stopPlay(c: CommentAudioEntity, view: ImageView) {
        // Without this guard, rebinding a stopped row would call stopPlay, notify, rebind and call
        // it again without end.
        if (c.state == 4) {
            return
        }
        playingEntity = c
        stopPlayAnim(view)
        removeHandlerTask()
        c.state = 4

        notifyDataSetChanged()
    }

    private fun stopPlayAnim(view: ImageView) {
        if (animation != null) {
            // Shows the first frame so the icon looks idle, then stops the shared animation.
            animation!!.selectDrawable(0)
            animation!!.stop()
        }
    }

    /**
     * Appends to the end; setData below replaces the list instead. Both refresh the whole list.
     */
    fun appendData(items: List<AccompanyChatItem2>) {
        try {
            this.items.addAll(items)
            notifyDataSetChanged()
        } catch (e: Exception) {
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        bindItem(holder, items.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        // Inflating with a null parent means the root's XML layout params are not resolved against
        // the RecyclerView.
        val itemView = View.inflate(activity, 2131493436, null)
        return CommentViewHolder(itemView)
    }

    fun setData(items: List<AccompanyChatItem2>) {
        try {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        } catch (e: Exception) {
        }

    }

    /**
     * Looks up each view once when the holder is built; getAvatar returns the audio layout, and
     * getTvName2 returns the avatar image.
     */
    class CommentViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val avatar: ImageView = itemView.findViewById(R.id.avatar)
        private val tvName: TextView = itemView.findViewById(R.id.tv_name)
        private val tvSex: TextView = itemView.findViewById(R.id.tv_sex)
        private val audioLayout: LinearLayout = itemView.findViewById(R.id.audioLayout)
        private val ivAudio: ImageView = itemView.findViewById(R.id.iv_audio)
        private val ivCenter: ImageView = itemView.findViewById(R.id.iv_caht_center)
        private val tvDuration: TextView = itemView.findViewById(com.bytedance.sdk.openadsdk.R.id.tv_duration)
        private val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        private val tvDesc: TextView = itemView.findViewById(R.id.tv_desc)
        private val ivStatus: ImageView = itemView.findViewById(R.id.iv_status_url)
        private val tvGoodNum: TextView = itemView.findViewById(R.id.tv_good_num)

        fun getAvatar(): LinearLayout {
            return audioLayout
        }

        fun getTvName2(): ImageView {
            return avatar
        }

        fun getIvAudio(): ImageView {
            return ivAudio
        }

        fun getIvCenter(): ImageView {
            return ivCenter
        }

        fun getIvStatus(): ImageView {
            return ivStatus
        }

        fun getTvDesc(): TextView {
            return tvDesc
        }

        fun getTvDuration(): TextView {
            return tvDuration
        }

        fun getTvName(): TextView {
            return tvName
        }

        fun getTvPrice(): TextView {
            return tvPrice
        }

        fun getTvSex(): TextView {
            return tvSex
        }
        fun getTvGoodNum(): TextView {
            return tvGoodNum
        }

    }
}
