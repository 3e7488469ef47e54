/*
 * Feeds a live room's chat list in a RecyclerView, turning each LiveMsgEntity into a text, image
 * or gift row chosen from its type, with giftCount picking role badges and fans-level chips.
 * Tapping a sender's text or name fetches that user's profile through BirthdayApi and fills one
 * lazily built full-screen dialog. The dialog's view references are cached in fields and reused on
 * every later tap. From the dialog the user can follow, open the homepage, or, when isBroadcast is
 * true, toggle a blacklist flag through limit, whose result goes to limitListener. appendData adds
 * messages at the end and keeps an unread counter reported to UnreadListener until resetUnread
 * clears it.
 */
package com.telvito.birthdayplus.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayout
import com.telvito.birthdayplus.ForumPreviewActivity
import com.telvito.birthdayplus.HomepageActivity
import com.telvito.birthdayplus.LiveRoomActivity
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.LiveUserResp
import com.telvito.birthdayplus.entity.LiveMsgEntity
import com.telvito.birthdayplus.fragement.LiveChannelFragment
import com.telvito.birthdayplus.utils.AppConfig
import com.telvito.birthdayplus.utils.live.RemarkNickDialog

import de.hdodenhof.circleimageview.CircleImageView

import callback.ApiCallback
import callback.UnreadListener

import app.data.AvatarUrlProvider
import app.device.Logger

/**
 * mActivity supplies the context for inflating rows, Glide loads, toasts, intents and the dialog;
 * mRecycler is used only to scroll to the newest row in resetUnread.
 */
class LiveChannelAdapter(private val mActivity: Activity?, private val mRecycler: RecyclerView) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Distinct image sources collected from bound image rows, in the order they were first bound;
     * the preview opens over this whole list, which only grows, so images from rows bound earlier
     * stay reachable.
     */
    private val imgs = ArrayList<String>()

    var limitListener: LiveViewerAdapter.LimitListener? = null

    var giveFreeTimeListener: LiveChannelFragment.UserRespCallback? = null

    /**
     * Messages in arrival order; appendData is the only place here that adds to it, and
     * getItemViewType and onBindViewHolder read entries by position.
     */
    private val items = ArrayList<LiveMsgEntity>()
    /**
     * Number of messages appended with ignore false since the last resetUnread.
     */
    private var unreadCount: Int = 0

    /**
     * Channel id sent with each profile request in getViewer.
     */
    var channel: String = ""
    /**
     * Built on the first showProfileDialog call and reused afterwards; the view fields below are
     * looked up once at that time and stay null until then.
     */
    private var profileDialog: Dialog? = null
    private var btnFollow: Button? = null
    private var tvName: TextView? = null
    private var tvDesc: TextView? = null
    private var tvFollowNum: TextView? = null
    private var tvFansNum: TextView? = null
    private var tvEva: TextView? = null
    private var avatar: CircleImageView? = null
    private var evaLayout: LinearLayout? = null

    private var gradeLayout: LinearLayout? = null
    private var tvAsk: TextView? = null
    private var ivAskGrade: ImageView? = null
    private var tvLm: TextView? = null
    private var ivLmGrade: ImageView? = null
    private var flTag: FlexboxLayout? = null

    /**
     * Status codes passed to fetchUserLimit and back to limitListener; in limit, BAN selects the
     * is_ban flag and any other value selects is_black.
     */
    private val BAN = 1
    private val LIMIT = 2

    /**
     * Selects the broadcaster's view: fans-level chips, the wording on gift rows and the blacklist
     * button in the profile dialog depend on it.
     */
    var isBroadcast: Boolean = false

    private var unreadListener: UnreadListener? = null

    /**
     * Every assignment stores the value with "livepageDialog" appended, so r = "room" reads back
     * as "roomlivepageDialog"; before any assignment it is the bare suffix. It is sent as the r
     * extra to HomepageActivity and as the first argument of updateFollowing.
     */
    var r = "livepageDialog"
        set(value) {
            field = value + "livepageDialog"
        }

    fun setUnreadListener(listener: UnreadListener) {
        unreadListener = listener
    }

    /**
     * Row type comes straight from the entity; onCreateViewHolder maps it to a layout.
     */
    override fun getItemViewType(position: Int): Int = items[position].type

    /**
     * Writes the owner's level into a gift row's v_fans_level view only for the broadcaster, when
     * that level is above zero and giftCount is not 3; a null owner counts as -1. The view's
     * visibility is not changed here.
     */
    @SuppressLint("SetTextI18n")
    private fun bindFansLevel(holder: RecyclerView.ViewHolder, entity: LiveMsgEntity) {
        //写上粉丝等级
        if (isBroadcast) {
            if (entity.owner?.level ?: -1 > 0 && entity.giftCount != 3) {
                val review = holder.itemView.findViewById<TextView>(R.id.v_fans_level).visibility
                holder.itemView.findViewById<TextView>(R.id.v_fans_level).text = "" + (entity.owner?.level ?: 0)
            }
        }
    }

    /**
     * Binds a gift row: sender name, "x " plus info.status as the count, the gift picture from
     * info.avatarUrl, the giver wording, the gift name and the fans level.
     */
    private fun bindGift(holder: RecyclerView.ViewHolder, entity: LiveMsgEntity) {
        if (holder.itemView == null) {
            return
        }

        // Rows are recycled and giftCount 3 overrides the name color, so the layout's original
        // colors are stashed in the tag on first bind and restored at the start of every bind
        // before any override.
        val nameTv = holder.itemView.findViewById<TextView>(R.id.tv_name)
        if (nameTv.tag == null) {
            nameTv.tag = nameTv.textColors
        }
        (nameTv.tag as? ColorStateList)?.let { nameTv.setTextColor(it) }
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = entity.name
        // giftCount 3 replaces the sender name with a fixed label in a fixed color.
        if (entity.giftCount == 3) {
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = "巡查"
            holder.itemView.findViewById<TextView>(R.id.tv_name).setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_fcc3c3_87))
        } else {
            val chatPage = AppConfig.isChatPage()
        }
        holder.itemView.findViewById<TextView>(R.id.tv_count).text = "x " + entity.info?.status
        // A finishing activity returns here, so no Glide load starts on it and the giver wording,
        // gift name and level of this bind are not written.
        if (mActivity != null) {
            if (mActivity.isFinishing) {
                return
            }
            Glide.with(mActivity).asDrawable().load(entity.info?.avatarUrl).dontAnimate()
                    .into(holder.itemView.findViewById(R.id.iv_gift))
        }
        // The broadcaster gets the wording addressed to themselves, viewers get the wording
        // addressed to the host.
        if (isBroadcast) {
            holder.itemView.findViewById<TextView>(R.id.tv_give).text = "赠送您:"
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_give).text = "赠送主播:"
        }

        // The gift name view is written only when code is non-empty.
        if (!TextUtils.isEmpty(entity.info?.code)) {
            holder.itemView.findViewById<TextView>(R.id.tv_gift_name).text = entity.info?.code
        }
        bindFansLevel(holder, entity)
    }

    /**
     * Binds an image row: role badge and shortened name chosen by giftCount, then a link that
     * opens all collected images at this row's position, and a name tap that opens the sender's
     * profile.
     */
    @Suppress("UNUSED_VARIABLE", "UNUSED_VARIABLE", "NULLABILITY_SMARTCAST")
    private fun bindImg(holder: RecyclerView.ViewHolder, entity: LiveMsgEntity) {
        val imgHolder = holder as ChannelImgHolder
        if (imgHolder.tvStarName.tag == null) {
            imgHolder.tvStarName.tag = imgHolder.tvStarName.textColors
        }
        (imgHolder.tvStarName.tag as? ColorStateList)?.let { imgHolder.tvStarName.setTextColor(it) }
        // Hidden first so a recycled row shows the level chip only when this entity qualifies
        // further down.
        imgHolder.vFansLevelImg.visibility = View.GONE
        // giftCount 1 shows the "主播" badge on red with no grade icon and the name cut to 6
        // characters; 2 shows the "连麦" badge, name cut to 3, the grade icon from owner.iconUrl
        // and, for the broadcaster, the level chip; 3 shows no badge and a fixed label in a fixed
        // color; any other value shows no badge and otherwise behaves like 2.
        if (entity.giftCount == 1) {
            imgHolder.stateLayout.visibility = View.VISIBLE
            imgHolder.tvState.text = "主播"
            imgHolder.ivIcon.setImageResource(R.drawable.icon_live_master_label_small)
            imgHolder.stateLayout.setBackgroundResource(R.drawable.circle_indicator_red)
            imgHolder.ivGrade.visibility = View.GONE
            imgHolder.tvStarName.text = formatName(6, entity.name)
        } else if (entity.giftCount == 2) {
            imgHolder.stateLayout.visibility = View.VISIBLE
            imgHolder.tvState.text = "连麦"
            imgHolder.ivIcon.setImageResource(R.drawable.icon_compere_label)
            imgHolder.stateLayout.setBackgroundResource(R.drawable.star_level_bg)
            imgHolder.tvStarName.text = formatName(3, entity.name)
            if (entity.owner != null && !TextUtils.isEmpty(entity.owner!!.iconUrl)) {
                imgHolder.ivGrade.visibility = View.VISIBLE
                if (mActivity != null) {
                    Glide.with(mActivity).load(entity.owner!!.iconUrl)
                            .centerCrop().into(imgHolder.ivGrade)
                }
            } else {
                imgHolder.ivGrade.visibility = View.GONE
            }

            if (isBroadcast) {
                if (entity.owner?.level ?: -1 > 0) {
                    Logger.logKeyedWarning("Live", "展示小等级：" + (entity.owner?.level ?: 0))
                    imgHolder.vFansLevelImg.visibility = View.VISIBLE
                    imgHolder.vFansLevelImg.text = "" + (entity.owner?.level ?: 0)
                }
            }
        } else if (entity.giftCount == 3) {
            imgHolder.stateLayout.visibility = View.GONE
            imgHolder.ivGrade.visibility = View.GONE
            imgHolder.tvStarName.text = "巡查"
            imgHolder.tvStarName.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_fcc3c3_87))
        } else {
            imgHolder.stateLayout.visibility = View.GONE
            imgHolder.tvStarName.text = formatName(3, entity.name)
            if (entity.owner != null && !TextUtils.isEmpty(entity.owner!!.iconUrl)) {
                imgHolder.ivGrade.visibility = View.VISIBLE
                if (mActivity != null) {
                    Glide.with(mActivity).load(entity.owner!!.iconUrl)
                            .centerCrop().into(imgHolder.ivGrade)
                }
            } else {
                imgHolder.ivGrade.visibility = View.GONE
            }

            if (isBroadcast) {
                if (entity.owner?.level ?: -1 > 0) {
                    Logger.logKeyedWarning("Live", "展示小等级：" + (entity.owner?.level ?: 0))
                    imgHolder.vFansLevelImg.visibility = View.VISIBLE
                    imgHolder.vFansLevelImg.text = "" + (entity.owner?.level ?: 0)
                }
            }
        }
        // Dedupes by value: binding rows whose extra is A, then B, then A again leaves imgs as [A,
        // B].
        if (!imgs.contains(entity.extra)) {
            imgs.add(entity.extra)
        }
        imgHolder.tvAction.text = Html.fromHtml("<font color='#3CACDF'><u>" + "查看图片" + "</u></font>")
        imgHolder.tvAction.setOnClickListener {
            // Finds this row's source in imgs; it was added just above, so the search succeeds,
            // and in the example the second A row opens at index 0.
            var index = 0
            for (i in imgs.indices) {
                if (imgs[i] == entity.extra) {
                    index = i
                    break
                }
            }
            gotoPreview(index, imgs)
        }
        imgHolder.tvStarName.setOnClickListener {
            // The entity's level field is what is passed as the uid to fetch.
            getViewer(entity.level)
        }
    }

    /**
     * Starts ForumPreviewActivity with the start index as position and the whole list as imgs.
     */
    private fun gotoPreview(currentItem: Int, imgs: ArrayList<String>) {
        val intent = Intent()
        intent.setClass(mActivity!!, ForumPreviewActivity::class.java)
        intent.putExtra("position", currentItem)
        intent.putStringArrayListExtra("imgs", imgs)
        mActivity.startActivity(intent)
    }

    /**
     * Binds a text row: badge and grade icon by giftCount, then one HTML string of the colored
     * sender name followed by the message text, made clickable to show the sender's profile.
     */
    private fun bindTxt(holder: RecyclerView.ViewHolder, entity: LiveMsgEntity) {
        val channelHolder = holder as ChannelHolder
        // Hidden first so a recycled row only shows the chip when bindTxtFansLevel decides to.
        channelHolder.vFansLevelTxt.visibility = View.GONE
        val sb = StringBuilder()
        if (entity.giftCount == 1) {
            channelHolder.roleLayout.visibility = View.VISIBLE
            channelHolder.tvRole.text = "主播"
            channelHolder.ivRoleIcon.setImageResource(R.drawable.icon_live_master_label_small)
            channelHolder.roleLayout.setBackgroundResource(R.drawable.circle_indicator_red)
            channelHolder.ivGrade.visibility = View.GONE
        } else if (entity.giftCount == 2) {
            channelHolder.roleLayout.visibility = View.VISIBLE
            channelHolder.tvRole.text = "连麦"
            channelHolder.ivRoleIcon.setImageResource(R.drawable.icon_compere_label)
            channelHolder.roleLayout.setBackgroundResource(R.drawable.star_level_bg)
            if (entity.owner != null && !TextUtils.isEmpty(entity.owner!!.iconUrl)) {
                channelHolder.ivGrade.visibility = View.VISIBLE
                if (mActivity != null) {
                    Glide.with(mActivity).load(entity.owner!!.iconUrl)
                            .centerCrop().into(channelHolder.ivGrade)
                }
            } else {
                channelHolder.ivGrade.visibility = View.GONE
            }
            //展示自己主播的粉丝等级
            bindTxtFansLevel(channelHolder, entity)

        } else if (entity.giftCount == 3) {
            // giftCount 3 builds its own line with a fixed red label before the text, clears any
            // click listener left on a recycled row and returns before the name prefix below.
            channelHolder.roleLayout.visibility = View.GONE
            channelHolder.ivGrade.visibility = View.GONE
            channelHolder.tvChannel.setOnClickListener(null)
            sb.append("<font color='#FF4C4C'>" + "巡查" + "</font>&nbsp;&nbsp;")
            sb.append(entity.text)
            channelHolder.tvChannel.text = Html.fromHtml(sb.toString())
            channelHolder.tvChannel.text = Html.fromHtml(sb.toString())
            return
        } else {
            channelHolder.roleLayout.visibility = View.GONE
            if (entity.owner != null && !TextUtils.isEmpty(entity.owner!!.iconUrl)) {
                channelHolder.ivGrade.visibility = View.VISIBLE
                if (mActivity != null) {
                    Glide.with(mActivity).load(entity.owner!!.iconUrl)
                            .centerCrop().into(channelHolder.ivGrade)
                }
            } else {
                channelHolder.ivGrade.visibility = View.GONE
            }
            //展示自己主播的粉丝等级
            bindTxtFansLevel(channelHolder, entity)
        }

        // The name is HTML-encoded so markup in it shows as plain text, while entity.text is
        // appended unencoded and is therefore parsed as HTML. The name "系统消息" gets its own color,
        // other names share another, and an empty name leaves only the text.
        if (!TextUtils.isEmpty(entity.name)) {
            if ("系统消息" == entity.name) {
                sb.append("<font color='#88DAFF'>" + TextUtils.htmlEncode(entity.name) + "</font>&nbsp;&nbsp;")
            } else {
                sb.append("<font color='#FFF2A8'>" + TextUtils.htmlEncode(entity.name) + "</font>&nbsp;&nbsp;")
            }
        }
        sb.append(entity.text)
        channelHolder.tvChannel.text = Html.fromHtml(sb.toString())
        // Tapping the message fetches the profile for the entity's level field.
        channelHolder.tvChannel.setOnClickListener {
            getViewer(entity.level)
        }
    }

    /**
     * Shows the owner's level on the chip only for the broadcaster and only when it is above zero;
     * a missing owner counts as -1, so the chip stays hidden as bindTxt left it.
     */
    private fun bindTxtFansLevel(channelHolder: ChannelHolder, entity: LiveMsgEntity) {
        if (isBroadcast) {
            if (entity.owner?.level ?: -1 > 0) {
                Logger.logKeyedWarning("Live", "展示小等级：" + (entity.owner?.level ?: 0))
                channelHolder.vFansLevelTxt.visibility = View.VISIBLE
                channelHolder.vFansLevelTxt.text = "" + (entity.owner?.level ?: 0)
            }
        }
    }

    /**
     * Cuts name to i characters plus "..." only when it is longer than i: formatName(3, "Melissa")
     * gives "Mel...", formatName(3, "Amy") stays "Amy", and null or empty gives "".
     */
    @Suppress("UNUSED_CHANGED_VALUE")
    private fun formatName(i: Int, name: String?): String {
        var name = name
        if (TextUtils.isEmpty(name)) {
            return ""
        }
        if (name!!.length > i) {
            name = name!!.substring(0, i)
            name += "..."
        }
        return name
    }

    /**
     * uid 0 stands for no user, so no request is made. On success the dialog opens only if the
     * activity is still alive and a body came back, using resp.ratio as the evaluation text; an
     * exception shows a short toast.
     */
    private fun getViewer(uid: Int) {
        if (uid == 0) {
            return
        }
        BirthdayApi.getLiveUserProfile(uid, channel, object : ApiCallback<LiveUserResp> {
            override fun onPreExecute() {}

            override fun onException(e: BirthdayPlusException) {
                Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show()
            }

            override fun onComplete(status: Int, resp: LiveUserResp?) {
                if (mActivity != null && !mActivity.isFinishing && resp != null) {
                    showProfileDialog(resp, resp.ratio)
                }
            }
        })
    }

    /**
     * Types 0 and 3 and any unknown type use the text layout, 1 the image layout and 16 the gift
     * layout; rows are inflated with no parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0, 3 -> {
                val itemView = View.inflate(mActivity, R.layout.item_live_channel, null)
                return ChannelHolder(itemView)
            }
            1 -> {
                val itemView = View.inflate(mActivity, R.layout.item_live_channel_img, null)
                return ChannelImgHolder(itemView)
            }
            16 -> {
                val itemView = View.inflate(mActivity, R.layout.item_live_channel_gift, null)
                return ChannelGiftHolder(itemView)
            }
            else -> {
                val item = View.inflate(mActivity, R.layout.item_live_channel, null)
                return ChannelHolder(item)
            }
        }
    }

    /**
     * An entity for which hasContent() returns true is bound as a gift row whatever its type;
     * otherwise types 0 and 3 get text binding, 1 image binding, and any other type is left
     * unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entity = items[position]
        if (entity.hasContent()) {
            bindGift(holder, entity)
            return
        }

        when (entity.type) {
            0, 3 -> bindTxt(holder, entity)
            1 -> bindImg(holder, entity)
        }
    }

    /**
     * Fills the shared profile dialog from resp and shows it unless it is already showing; eva
     * fills the evaluation row, which is hidden when eva is empty.
     */
    private fun showProfileDialog(resp: LiveUserResp, eva: String?) {
        // First call only: full screen, centered, dimmed to 0.7 behind, not closable by an outside
        // touch. The order button only dismisses, and every dismissal, from any path, calls
        // LiveRoomActivity.closeCallback with the activity.
        if (profileDialog == null) {
            profileDialog = Dialog(mActivity!!, R.style.dialog)
            val window = profileDialog!!.window
            val wl = window!!.attributes
            wl.width = WindowManager.LayoutParams.MATCH_PARENT
            wl.height = WindowManager.LayoutParams.MATCH_PARENT
            wl.x = 0
            wl.y = 0
            wl.gravity = Gravity.CENTER
            wl.dimAmount = 0.7f
            window.attributes = wl
            profileDialog!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            profileDialog!!.setContentView(R.layout.live_user_setting)
            profileDialog!!.setCanceledOnTouchOutside(false)
            tvName = profileDialog!!.findViewById(R.id.tv_name)
            tvDesc = profileDialog!!.findViewById(R.id.tv_desc)
            tvFollowNum = profileDialog!!.findViewById(R.id.tv_follow_num)
            tvFansNum = profileDialog!!.findViewById(R.id.tv_fans_num)
            tvEva = profileDialog!!.findViewById(R.id.tv_eva)
            evaLayout = profileDialog!!.findViewById(R.id.eva_layout)
            btnFollow = profileDialog!!.findViewById(R.id.btn_follow)
            avatar = profileDialog!!.findViewById(R.id.avatar)
            gradeLayout = profileDialog!!.findViewById(R.id.grade_layout)
            tvAsk = profileDialog!!.findViewById(R.id.tv_ask)
            ivAskGrade = profileDialog!!.findViewById(R.id.iv_ask_grade)
            tvLm = profileDialog!!.findViewById(R.id.tv_lm)
            ivLmGrade = profileDialog!!.findViewById(R.id.iv_lm_grade)
            flTag = profileDialog!!.findViewById(R.id.fl_tag)
            profileDialog!!.findViewById<View>(R.id.btn_order).setOnClickListener {
                profileDialog!!.dismiss()
            }
            profileDialog!!.setOnDismissListener { LiveRoomActivity.closeCallback.onActivity(mActivity) }
        }
        // Avatar URLs on the thirdwx.qlogo.cn host are swapped for the one AvatarUrlProvider gives
        // for the uid; the result is loaded with AppConfig.suffix2 added through appendSuffix.
        var looked = resp.avatar

        //微信头像地址换成按uid取得的头像地址
        if (looked!!.contains("thirdwx.qlogo.cn")) {
            looked = AvatarUrlProvider.getInstance().getAvatarUrlForUuid(resp.uid.toString())
        }
        if (mActivity != null) {
            Glide.with(mActivity).load(AppConfig.appendSuffix(looked, AppConfig.suffix2)).centerCrop().into(avatar!!)
        }

        // Each consumption image shows its label and icon only when its URL is non-empty; the
        // grade row itself hides only when both are empty.
        if (!TextUtils.isEmpty(resp.askConsumptionImg)) {
            tvAsk?.visibility = View.VISIBLE
            ivAskGrade?.visibility = View.VISIBLE
            if (mActivity != null) {
                ivAskGrade?.let {
                    Glide.with(mActivity).load(resp.askConsumptionImg)
                            .centerCrop().into(it)
                }
            }
        } else {
            tvAsk?.visibility = View.GONE
            ivAskGrade?.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(resp.chatConsumptionImg)) {
            tvLm?.visibility = View.VISIBLE
            ivLmGrade?.visibility = View.VISIBLE
            if (mActivity != null) {
                ivLmGrade?.let {
                    Glide.with(mActivity).load(resp.chatConsumptionImg)
                            .centerCrop().into(it)
                }
            }
        } else {
            tvLm?.visibility = View.GONE
            ivLmGrade?.visibility = View.GONE
        }
        if (TextUtils.isEmpty(resp.askConsumptionImg) && TextUtils.isEmpty(resp.chatConsumptionImg)) {
            gradeLayout?.visibility = View.GONE
        } else {
            gradeLayout?.visibility = View.VISIBLE
        }


        // The tag row is shown and rebuilt only for a non-empty list.
        if (!resp.tags!!.isEmpty()) {
            flTag?.visibility = View.VISIBLE
            setupTags(resp.tags!!)
        } else {
            flTag?.visibility = View.GONE
        }

        // The nickname is set first so setMarkedName can replace it with a remark name on the chat
        // page.
        tvName!!.text = resp.nickname
        setMarkedName(resp.uid?:0,tvName!!)
        tvDesc!!.text = resp.sign
        tvFollowNum!!.text = resp.followingCnt.toString()
        tvFansNum!!.text = resp.followerCnt.toString()
        if (!TextUtils.isEmpty(eva)) {
            evaLayout!!.visibility = View.VISIBLE
            tvEva!!.text = eva
        } else {
            evaLayout!!.visibility = View.GONE
        }

        // Button text and color follow isFollow; the click sends a follow request only while not
        // following, so tapping an already followed user does nothing.
        if (resp.isFollow!!) {
            btnFollow!!.text = "已关注"
            btnFollow!!.setTextColor(mActivity!!.resources.getColor(R.color.color_ff6b6b_87))
        } else {
            btnFollow!!.text = "+ 关注"
            btnFollow!!.setTextColor(mActivity!!.resources.getColor(R.color.color_fcc3c3_87))
        }
        btnFollow!!.setOnClickListener {
            if (!resp.isFollow!!) {
                followUser(resp)
            }
        }

        // On the broadcaster side the limit button reflects is_black, where 1 means blacklisted,
        // and toggles it through limit with LIMIT; viewers get the button and its two neighbouring
        // views hidden.
        if (isBroadcast) {
            if (resp.is_black == null || resp.is_black != 1) {
                profileDialog?.findViewById<Button>(R.id.btn_limit)?.setTextColor(mActivity.resources.getColor(R.color.color_fcc3c3_87))
                profileDialog?.findViewById<Button>(R.id.btn_limit)?.text = "拉黑"
            } else {
                profileDialog?.findViewById<Button>(R.id.btn_limit)?.setTextColor(mActivity.resources.getColor(R.color.white_4a))
                profileDialog?.findViewById<Button>(R.id.btn_limit)?.text = "已拉黑"
            }
            profileDialog?.findViewById<Button>(R.id.btn_limit)?.setOnClickListener { resp.uid?.let { limit(it, LIMIT, resp) } }
        } else {
            profileDialog?.findViewById<Button>(R.id.btn_limit)?.visibility = View.GONE
            profileDialog?.findViewById<View>(R.id.view_focus_right)?.visibility = View.GONE
            profileDialog?.findViewById<View>(R.id.view_ban_right)?.visibility = View.GONE
        }

        // Opens the tapped user's homepage with uid and r, then dismisses the dialog, which also
        // fires the dismiss callback.
        avatar!!.setOnClickListener {
            val intent = Intent(mActivity, HomepageActivity::class.java)
            intent.putExtra("uid", resp.uid?.toString())
            intent.putExtra("r", r)
            mActivity.startActivity(intent)
            profileDialog!!.dismiss()
        }

        if (!profileDialog!!.isShowing) {
            profileDialog!!.show()
        }
    }

    /**
     * isDO is true when the chosen flag is not 1, so the request applies the restriction, and
     * false when it is already 1, so the request lifts it; for example is_black 1 with LIMIT gives
     * isDO false.
     */
    private fun limit(targetUid: Int, status: Int, resp: LiveUserResp) {
        val isDO = if (status == BAN) resp.is_ban == null || resp.is_ban != 1 else resp.is_black == null || resp.is_black != 1

        BirthdayApi.fetchUserLimit(isDO, targetUid, status, object : ApiCallback<BaseResp> {
            override fun onPreExecute() {

            }

            // Exceptions reach limitListener unless the activity is finishing.
            override fun onException(e: BirthdayPlusException?) {
                if (mActivity?.isFinishing!!) {
                    return
                }
                e?.run { limitListener?.limitFail(this) }
            }

            override fun onComplete(i: Int, resp1: BaseResp?) {
                if (mActivity?.isFinishing!! || resp1 == null) {
                    return
                }
                // Any status other than "0" is a failure, reported with the server's msg or a
                // fallback text when msg is empty.
                if (resp1["status"] != "0") {
                    if (!TextUtils.isEmpty(resp1["msg"]))
                        limitListener?.limitFail(BirthdayPlusException(resp1["msg"]))
                    else
                        limitListener?.limitFail(BirthdayPlusException("操作失败"))
                    return
                }

                limitListener?.limitSuccess(targetUid, status, isDO)

                // Only LIMIT updates local state: is_black flips to match what was just done and
                // the button is relabeled, so the next tap sends the opposite request; BAN results
                // only reach the listener.
                if (status != BAN && status == LIMIT) {
                    resp.is_black = if (isDO) 1 else 0
                    if (isDO) {
                        profileDialog?.findViewById<Button>(R.id.btn_limit)?.setTextColor(mActivity.resources.getColor(R.color.white_4a))
                        profileDialog?.findViewById<Button>(R.id.btn_limit)?.text = "已拉黑"
                    } else {
                        profileDialog?.findViewById<Button>(R.id.btn_limit)?.setTextColor(mActivity.resources.getColor(R.color.color_fcc3c3_87))
                        profileDialog?.findViewById<Button>(R.id.btn_limit)?.text = "拉黑"
                    }
                }
            }

        })
    }

    /**
     * Only on the chat page, loads the remark nickname for uid into tvName through
     * RemarkNickDialog.
     */
    private fun setMarkedName(uid: Int, tvName: TextView) {
        if (!AppConfig.isChatPage()) {
            return
        }

        if (mActivity != null) {
            RemarkNickDialog.create(mActivity).loadNicknameInto(uid, tvName)
        }
    }

    /**
     * The dialog is reused, so old tags are removed first. Each tag becomes a "#"-prefixed 14sp
     * text with a 15dp right margin; the params are read after addView because adding the view is
     * what gives it FlexboxLayout's params type.
     */
    private fun setupTags(tags: kotlin.collections.ArrayList<String>) {
        flTag!!.removeAllViews()
        for (tag in tags) {
            val textView = TextView(mActivity)
            textView.text = "#$tag"
            textView.textSize = 14f
            textView.setTextColor(mActivity!!.resources.getColor(R.color.white140))
            flTag!!.addView(textView)
            val layoutParams = textView.layoutParams as FlexboxLayout.LayoutParams
            layoutParams.rightMargin = AppConfig.dipToPx(mActivity, 15f)
            textView.layoutParams = layoutParams
        }
    }

    /**
     * Calls updateFollowing with r and the uid; on status "0" it marks resp as followed, restyles
     * the button and broadcasts com.telvito.updateaccompany carrying the uid. Exceptions are
     * ignored.
     */
    fun followUser(resp: LiveUserResp?) {
        if (resp == null) {
            return
        }
        BirthdayApi.updateFollowing(r, resp.uid.toString(), object : ApiCallback<BaseResp> {
            override fun onPreExecute() {
            }

            override fun onException(e: BirthdayPlusException) {
            }

            override fun onComplete(status: Int, resp2: BaseResp) {
                if ("0" == resp2["status"]) {
                    resp.isFollow = true
                    btnFollow!!.text = "已关注"
                    btnFollow!!.setBackgroundResource(R.drawable.button_focus_bg_87)
                    btnFollow!!.setTextColor(mActivity!!.resources.getColor(R.color.color_ff6b6b_87))
                    val intent = Intent("com.telvito.updateaccompany")
                    intent.putExtra("uid", resp.uid)
                    mActivity.sendBroadcast(intent)
                }
            }
        })
    }

    /**
     * Counterpart of followUser through BirthdayApi.followUser: on status "0" it clears isFollow,
     * restores the pink button and broadcasts the same action with follow set to false.
     */
    private fun unFollow(resp: LiveUserResp?) {
        if (resp == null) {
            return
        }
        BirthdayApi.followUser(resp.uid.toString(), object : ApiCallback<BaseResp> {
            override fun onPreExecute() {
            }

            override fun onException(e: BirthdayPlusException) {
            }

            override fun onComplete(status: Int, resp2: BaseResp) {
                if ("0" == resp2["status"]) {
                    resp.isFollow = false
                    btnFollow!!.text = "+ 关注"
                    btnFollow!!.setBackgroundResource(R.drawable.button_pink_corner_bg)
                    btnFollow!!.setTextColor(mActivity!!.resources.getColor(R.color.color_fcc3c3_87))
                    val intent = Intent("com.telvito.updateaccompany")
                    intent.putExtra("uid", resp.uid)
                    intent.putExtra("follow", false)
                    mActivity.sendBroadcast(intent)
                }
            }
        })
    }

    override fun getItemCount(): Int = items.size

    /**
     * Clears the counter, reports 0 to the listener and scrolls to the last row.
     */
    fun resetUnread() {
        unreadCount = 0
        if (unreadListener != null) {
            unreadListener!!.onUnreadCountChanged(unreadCount)
        }
        mRecycler.scrollToPosition(itemCount - 1)
    }

    /**
     * ignore true treats the new message as seen and scrolls to it; otherwise it counts as unread.
     * Three appends with ignore false report 1, 2 and 3; a following append with ignore true
     * reports 0 and scrolls.
     */
    fun appendData(ignore: Boolean, entity: LiveMsgEntity) {
        items.add(entity)
        notifyItemInserted(itemCount - 1)

        if (ignore) {
            resetUnread()
        } else {
            ++unreadCount
            if (unreadListener != null) {
                unreadListener!!.onUnreadCountChanged(unreadCount)
            }
        }
    }

    /**
     * Only dismisses a showing dialog; dismissing runs the dismiss listener set when the dialog
     * was built.
     */
    fun dismissProfileDialog() {
        if (profileDialog != null && profileDialog!!.isShowing) {
            profileDialog!!.dismiss()
        }
    }

}
