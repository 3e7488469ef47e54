/*
 * Binds a LiveChannelFragment to the views of its layout in the Butter Knife style. The
 * constructor looks up each view by id under source and stores it in the matching fragment field,
 * and unbind() sets every one of those fields back to null. The binder holds the fragment in
 * target between the two calls. unbind() can run once; a second call throws. Construction needs a
 * source whose hierarchy holds every id used here, because each lookup is required. After unbind()
 * the fragment's view fields are null, so fragment code must not read them until a new binding is
 * made.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.view.DrawableTextView;
import com.telvito.birthdayplus.view.SixTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.wapchief.likestarlibrary.like.TCHeartLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveChannelFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared at the start of unbind(); null means the bindings are
     * already gone.
     */
    private LiveChannelFragment target;

    /**
     * Runs on the UI thread, as annotated. Each required lookup throws an IllegalStateException
     * when its id is missing under source, or when the view found is not of the requested class.
     * The quoted field description appears in that message. A layout change that drops or retypes
     * a view therefore fails here, not later as a null field.
     */
    @UiThread
    public LiveChannelFragment_ViewBinding(LiveChannelFragment target, View source) {
        // Stored before the lookups so unbind() can later reach the same fragment.
        this.target = target;

        // The class argument fixes the field's type, and the view found under this id must be an
        // instance of it.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
        target.anchorAvator = Utils.findRequiredViewAsType(source, R.id.anchorAvator, "field 'anchorAvator'", CircleImageView.class);
        target.tvAnchorName = Utils.findRequiredViewAsType(source, R.id.tv_anchorName, "field 'tvAnchorName'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
        target.tvFollowed = Utils.findRequiredViewAsType(source, R.id.tv_followed, "field 'tvFollowed'", TextView.class);
        target.lmUserLayout = Utils.findRequiredViewAsType(source, R.id.lmUserLayout, "field 'lmUserLayout'", RelativeLayout.class);
        target.lmUserAvator = Utils.findRequiredViewAsType(source, R.id.lmUserAvator, "field 'lmUserAvator'", CircleImageView.class);
        // Only the RecyclerView reference is fetched; this binder sets up no adapter or layout
        // manager for either list.
        target.listViewer = Utils.findRequiredViewAsType(source, R.id.list_viewer, "field 'listViewer'", RecyclerView.class);
        // The fully qualified android.widget.ImageView is the same class as the imported ImageView
        // used by the other image fields.
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", android.widget.ImageView.class);
        target.lmActionLayout = Utils.findRequiredViewAsType(source, R.id.lmActionLayout, "field 'lmActionLayout'", LinearLayout.class);
        target.lmAnchorAvator = Utils.findRequiredViewAsType(source, R.id.lmAnchorAvator, "field 'lmAnchorAvator'", CircleImageView.class);
        target.lmViewerAvator = Utils.findRequiredViewAsType(source, R.id.lmViewerAvator, "field 'lmViewerAvator'", CircleImageView.class);
        target.tvLmState = Utils.findRequiredViewAsType(source, R.id.tv_lm_state, "field 'tvLmState'", TextView.class);
        target.tvRecharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
        // This field is bound as an ImageView despite its tv prefix; its type follows the class
        // argument, not the name.
        target.tvHangup = Utils.findRequiredViewAsType(source, R.id.tv_hangup, "field 'tvHangup'", ImageView.class);
        target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
        target.starLayout = Utils.findRequiredViewAsType(source, R.id.starLayout, "field 'starLayout'", LinearLayout.class);
        target.lming = Utils.findRequiredViewAsType(source, R.id.lming, "field 'lming'", LinearLayout.class);
        target.tvStarName = Utils.findRequiredViewAsType(source, R.id.tv_starName, "field 'tvStarName'", TextView.class);
        target.listChannel = Utils.findRequiredViewAsType(source, R.id.list_channel, "field 'listChannel'", RecyclerView.class);
        target.ivImgAction = Utils.findRequiredViewAsType(source, R.id.iv_imgAction, "field 'ivImgAction'", android.widget.ImageView.class);
        target.tvChat = Utils.findRequiredViewAsType(source, R.id.tv_chat, "field 'tvChat'", TextView.class);
        target.tvLianMai = Utils.findRequiredViewAsType(source, R.id.tv_lianMai, "field 'tvLianMai'", TextView.class);
        // TCHeartLayout comes from the likestar library, so the view in the layout must be that
        // class or a subclass of it.
        target.heartLayout = Utils.findRequiredViewAsType(source, R.id.heartLayout, "field 'heartLayout'", TCHeartLayout.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
        target.tvFree = Utils.findRequiredViewAsType(source, R.id.tv_free, "field 'tvFree'", TextView.class);
        target.liveBubbleLayout = Utils.findRequiredViewAsType(source, R.id.liveBubbleLayout, "field 'liveBubbleLayout'", LinearLayout.class);
        target.liveBubbleClose = Utils.findRequiredViewAsType(source, R.id.liveBubbleClose, "field 'liveBubbleClose'", ImageView.class);
        target.lmAnimLayout = Utils.findRequiredViewAsType(source, R.id.lm_anim_layout, "field 'lmAnimLayout'", RelativeLayout.class);
        target.tvLmUser = Utils.findRequiredViewAsType(source, R.id.tv_lmUser, "field 'tvLmUser'", TextView.class);
        target.tvEnterUser = Utils.findRequiredViewAsType(source, R.id.tv_enterUser, "field 'tvEnterUser'", TextView.class);
        target.tvUnread = Utils.findRequiredViewAsType(source, R.id.tv_unread, "field 'tvUnread'", TextView.class);
        target.enterLayout = Utils.findRequiredViewAsType(source, R.id.enter_layout, "field 'enterLayout'", LinearLayout.class);
        target.ivGradeEnter = Utils.findRequiredViewAsType(source, R.id.ivGradeEnter, "field 'ivGradeEnter'", ImageView.class);
        target.ivGradeStar = Utils.findRequiredViewAsType(source, R.id.ivGradeStar, "field 'ivGradeStar'", ImageView.class);
        // findRequiredView does no type check and returns a plain View, so this field only needs
        // to be declared as a View.
        target.bottomMongolia = Utils.findRequiredView(source, R.id.bottomMongolia, "field 'bottomMongolia'");
        target.ivDisAudio = Utils.findRequiredViewAsType(source, R.id.ivDisAudio, "field 'ivDisAudio'", ImageView.class);
        target.ivOutAudio = Utils.findRequiredViewAsType(source, R.id.ivOutAudio, "field 'ivOutAudio'", ImageView.class);
        target.ivChangeVoice = Utils.findRequiredViewAsType(source, R.id.ivChangeVoice, "field 'ivChangeVoice'", ImageView.class);
        target.ivLm = Utils.findRequiredViewAsType(source, R.id.ivLm, "field 'ivLm'", ImageView.class);
        target.ivGift = Utils.findRequiredViewAsType(source, R.id.ivGift, "field 'ivGift'", ImageView.class);
        // SVGAImageView comes from the svgaplayer library; binding only stores the reference and
        // loads or plays nothing.
        target.svgIv = Utils.findRequiredViewAsType(source, R.id.svg_iv, "field 'svgIv'", SVGAImageView.class);
        target.llGift = Utils.findRequiredViewAsType(source, R.id.ll_gift, "field 'llGift'", LinearLayout.class);
        target.llAnimLeft = Utils.findRequiredViewAsType(source, R.id.llAnimLeft, "field 'llAnimLeft'", LinearLayout.class);
        target.rlMsg = Utils.findRequiredViewAsType(source, R.id.rl_msg, "field 'rlMsg'", RelativeLayout.class);
        // CircleImageView, from the hdodenhof library, is the type required for this field and
        // every other avatar or civ field here.
        target.civRank = Utils.findRequiredViewAsType(source, R.id.civ_rank, "field 'civRank'", CircleImageView.class);
        target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
        target.ivRankKing = Utils.findRequiredViewAsType(source, R.id.iv_rank_king, "field 'ivRankKing'", ImageView.class);
        target.rlRank = Utils.findRequiredViewAsType(source, R.id.rl_rank, "field 'rlRank'", RelativeLayout.class);
        target.tvRtcCheck = Utils.findRequiredViewAsType(source, R.id.tv_rtcCheck, "field 'tvRtcCheck'", TextView.class);
        target.llChatingUser = Utils.findRequiredViewAsType(source, R.id.llChatingUser, "field 'llChatingUser'", LinearLayout.class);
        target.civCahtingAvatarOfUser = Utils.findRequiredViewAsType(source, R.id.civCahtingAvatarOfUser, "field 'civCahtingAvatarOfUser'", CircleImageView.class);
        target.llBgChating = Utils.findRequiredViewAsType(source, R.id.llBgChating, "field 'llBgChating'", LinearLayout.class);
        target.tvNameChating = Utils.findRequiredViewAsType(source, R.id.tvNameChating, "field 'tvNameChating'", TextView.class);
        // SixTextView is a custom view from the app's view package; the two other fans-level
        // fields below use the same type.
        target.vFansLevelChating = Utils.findRequiredViewAsType(source, R.id.v_fans_level_chating, "field 'vFansLevelChating'", SixTextView.class);
        target.ivChatingLevel = Utils.findRequiredViewAsType(source, R.id.iv_chating_level, "field 'ivChatingLevel'", ImageView.class);
        target.rlCahtingMaster = Utils.findRequiredViewAsType(source, R.id.rl_cahting_master, "field 'rlCahtingMaster'", RelativeLayout.class);
        target.lmLayout = Utils.findRequiredViewAsType(source, R.id.lm_layout, "field 'lmLayout'", LinearLayout.class);
        target.ivMyEdit = Utils.findRequiredViewAsType(source, R.id.iv_my_edit, "field 'ivMyEdit'", ImageView.class);
        target.vFansLevelEnter = Utils.findRequiredViewAsType(source, R.id.v_fans_level_enter, "field 'vFansLevelEnter'", SixTextView.class);
        target.vFansLevelStar = Utils.findRequiredViewAsType(source, R.id.v_fans_level_star, "field 'vFansLevelStar'", SixTextView.class);
        // DrawableTextView is another custom view from the app's view package.
        target.tvEnterPolice = Utils.findRequiredViewAsType(source, R.id.tv_enterPolice, "field 'tvEnterPolice'", DrawableTextView.class);
        target.civFollowAvatar = Utils.findRequiredViewAsType(source, R.id.civFollowAvatar, "field 'civFollowAvatar'", CircleImageView.class);
        target.tvFollowName = Utils.findRequiredViewAsType(source, R.id.tvFollowName, "field 'tvFollowName'", TextView.class);
        target.tvFollowHint = Utils.findRequiredViewAsType(source, R.id.tvFollowHint, "field 'tvFollowHint'", TextView.class);
        // The only Button bound by this class.
        target.btnFollowAction = Utils.findRequiredViewAsType(source, R.id.btnFollowAction, "field 'btnFollowAction'", Button.class);
        target.ivFollowClose = Utils.findRequiredViewAsType(source, R.id.iv_follow_close, "field 'ivFollowClose'", ImageView.class);
        target.rlFollowRoot = Utils.findRequiredViewAsType(source, R.id.rl_follow_root, "field 'rlFollowRoot'", RelativeLayout.class);
        // The ViewStub itself is bound. When inflated, a stub removes itself from the hierarchy,
        // so this field keeps pointing at the stub, not at the content that replaces it.
        target.vsBroadcastAction = Utils.findRequiredViewAsType(source, R.id.vs_broadcast_action, "field 'vsBroadcastAction'", ViewStub.class);
        target.ivSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
        target.ivMin = Utils.findRequiredViewAsType(source, R.id.iv_min, "field 'ivMin'", ImageView.class);
        target.ivMic = Utils.findRequiredViewAsType(source, R.id.iv_mic, "field 'ivMic'", ImageView.class);
        target.ivFuckingMaster = Utils.findRequiredViewAsType(source, R.id.iv_fuckingMaster, "field 'ivFuckingMaster'", ImageView.class);
        target.ivFuckingUser = Utils.findRequiredViewAsType(source, R.id.ivFuckingUser, "field 'ivFuckingUser'", ImageView.class);
        // Another untyped lookup. With this line, the constructor has assigned each field that
        // unbind() later clears.
        target.vFuckingMasterRing = Utils.findRequiredView(source, R.id.v_fuckingMaster_ring, "field 'vFuckingMasterRing'");
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copies target into a local so the field can be cleared before the fragment's fields are.
        LiveChannelFragment target = this.target;
        // A second unbind() finds target null and throws, which exposes a double unbind instead of
        // passing over it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Marks the binder as spent first; after this it no longer refers to the fragment.
        this.target = null;

        // Each field set in the constructor is nulled here in the same order, so the fragment
        // stops holding views of a released layout. Code that reads them afterwards gets null.
        target.rootLayout = null;
        target.anchorAvator = null;
        target.tvAnchorName = null;
        target.tvNum = null;
        target.tvFollow = null;
        target.tvFollowed = null;
        target.lmUserLayout = null;
        target.lmUserAvator = null;
        target.listViewer = null;
        target.ivClose = null;
        target.lmActionLayout = null;
        target.lmAnchorAvator = null;
        target.lmViewerAvator = null;
        target.tvLmState = null;
        target.tvRecharge = null;
        target.tvHangup = null;
        target.tvNotice = null;
        target.starLayout = null;
        target.lming = null;
        target.tvStarName = null;
        target.listChannel = null;
        target.ivImgAction = null;
        target.tvChat = null;
        target.tvLianMai = null;
        target.heartLayout = null;
        target.bottomLayout = null;
        target.tvFree = null;
        target.liveBubbleLayout = null;
        target.liveBubbleClose = null;
        target.lmAnimLayout = null;
        target.tvLmUser = null;
        target.tvEnterUser = null;
        target.tvUnread = null;
        target.enterLayout = null;
        target.ivGradeEnter = null;
        target.ivGradeStar = null;
        // Cleared like the typed fields; its untyped lookup makes no difference here.
        target.bottomMongolia = null;
        target.ivDisAudio = null;
        target.ivOutAudio = null;
        target.ivChangeVoice = null;
        target.ivLm = null;
        target.ivGift = null;
        target.svgIv = null;
        target.llGift = null;
        target.llAnimLeft = null;
        target.rlMsg = null;
        target.civRank = null;
        target.tvRank = null;
        target.ivRankKing = null;
        target.rlRank = null;
        target.tvRtcCheck = null;
        target.llChatingUser = null;
        target.civCahtingAvatarOfUser = null;
        target.llBgChating = null;
        target.tvNameChating = null;
        target.vFansLevelChating = null;
        target.ivChatingLevel = null;
        target.rlCahtingMaster = null;
        target.lmLayout = null;
        target.ivMyEdit = null;
        target.vFansLevelEnter = null;
        target.vFansLevelStar = null;
        target.tvEnterPolice = null;
        target.civFollowAvatar = null;
        target.tvFollowName = null;
        target.tvFollowHint = null;
        target.btnFollowAction = null;
        target.ivFollowClose = null;
        target.rlFollowRoot = null;
        // Only the stub reference is dropped; any view inflated from the stub is not tracked by
        // this binder.
        target.vsBroadcastAction = null;
        target.ivSwitch = null;
        target.ivMin = null;
        target.ivMic = null;
        target.ivFuckingMaster = null;
        target.ivFuckingUser = null;
        // Last field in the list. A binding added to the constructor needs a matching null
        // assignment here to be released.
        target.vFuckingMasterRing = null;
    }
}
