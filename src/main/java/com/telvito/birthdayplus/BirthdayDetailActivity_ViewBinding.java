/*
 * Finds each view field of BirthdayDetailActivity by id under a root view and assigns it, then
 * clears all of them on unbind. The constructor stores the target and assigns the fields in
 * sequence; each lookup throws if its id is absent or the view has the wrong class. unbind nulls
 * the stored target first, so a second call fails, then nulls each field the constructor set. A
 * field added to one method needs a matching line in the other.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.talnedor.framework.widget.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class BirthdayDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. It is null afterwards, which is how a repeated unbind is
   * detected.
   */
  private BirthdayDetailActivity target;

  @UiThread
  public BirthdayDetailActivity_ViewBinding(BirthdayDetailActivity target, View source) {
    // If a later lookup throws, the constructor aborts and any fields already assigned stay set on
    // the activity.
    this.target = target;

    // Ids taken from com.netease.nim.uikit.R work the same way as the app's own ids; the lookup
    // only needs a view with that id value under source.
    target.ivBack = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Every lookup searches the descendants of source. When the binding is made for an activity,
    // source is that activity's decor view.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    // ivAvatar must be a RoundedImageView in the layout, or this typed lookup fails.
    target.ivAvatar = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.iv_avatar, "field 'ivAvatar'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.ivWish = Utils.findRequiredViewAsType(source, R.id.iv_wish, "field 'ivWish'", ImageView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    // The description string passed to each lookup names the field in the exception message, which
    // shows which view was missing.
    target.tvWishes = Utils.findRequiredViewAsType(source, R.id.tv_wishes, "field 'tvWishes'", TextView.class);
    target.tvSms = Utils.findRequiredViewAsType(source, R.id.tv_sms, "field 'tvSms'", TextView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.tv_card, "field 'tvCard'", TextView.class);
    target.tvPresent = Utils.findRequiredViewAsType(source, R.id.tv_present, "field 'tvPresent'", TextView.class);
    // Some section containers are typed as RelativeLayout and others as LinearLayout. Changing a
    // container's class in the layout means changing both the field type and this class argument.
    target.numerologyLayout = Utils.findRequiredViewAsType(source, R.id.numerologyLayout, "field 'numerologyLayout'", RelativeLayout.class);
    target.tvNumerologyText = Utils.findRequiredViewAsType(source, R.id.tvNumerologyText, "field 'tvNumerologyText'", TextView.class);
    target.luckyLayout = Utils.findRequiredViewAsType(source, R.id.luckyLayout, "field 'luckyLayout'", RelativeLayout.class);
    target.tvBirthInfo1 = Utils.findRequiredViewAsType(source, R.id.tvBirthInfo1, "field 'tvBirthInfo1'", TextView.class);
    target.tvBirthInfo2 = Utils.findRequiredViewAsType(source, R.id.tvBirthInfo2, "field 'tvBirthInfo2'", TextView.class);
    target.tvZodiac = Utils.findRequiredViewAsType(source, R.id.tvZodiac, "field 'tvZodiac'", TextView.class);
    target.tvAstroInfo = Utils.findRequiredViewAsType(source, R.id.tvAstroInfo, "field 'tvAstroInfo'", TextView.class);
    target.tvRelation = Utils.findRequiredViewAsType(source, R.id.tvRelation, "field 'tvRelation'", TextView.class);
    target.tvBaikeTitle = Utils.findRequiredViewAsType(source, R.id.tvBaikeTitle, "field 'tvBaikeTitle'", TextView.class);
    target.tvBaikeText = Utils.findRequiredViewAsType(source, R.id.tvBaikeText, "field 'tvBaikeText'", TextView.class);
    target.tvLuckyTitle = Utils.findRequiredViewAsType(source, R.id.tvLuckyTitle, "field 'tvLuckyTitle'", TextView.class);
    target.tvGift = Utils.findRequiredViewAsType(source, R.id.tvGift, "field 'tvGift'", TextView.class);
    // The typed lookup checks that the found view is an instance of the given class, so this must
    // be a ScrollView or a subclass of it.
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.scrollLayout, "field 'scrollLayout'", ScrollView.class);
    target.actionLayout = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.actionLayout, "field 'actionLayout'", LinearLayout.class);
    // findRequiredView takes no type, so actionDivider, lineNumerology and lineWishes can be any
    // View in the layout.
    target.actionDivider = Utils.findRequiredView(source, R.id.actionDivider, "field 'actionDivider'");
    target.lineNumerology = Utils.findRequiredView(source, R.id.lineNumerology, "field 'lineNumerology'");
    target.tvCharacter = Utils.findRequiredViewAsType(source, R.id.tvCharacter, "field 'tvCharacter'", TextView.class);
    target.tvCharacterText = Utils.findRequiredViewAsType(source, R.id.tvCharacterText, "field 'tvCharacterText'", TextView.class);
    target.characterLayout = Utils.findRequiredViewAsType(source, R.id.characterLayout, "field 'characterLayout'", RelativeLayout.class);
    // listCard must be an androidx RecyclerView.
    target.listCard = Utils.findRequiredViewAsType(source, R.id.listCard, "field 'listCard'", RecyclerView.class);
    target.anniLayout = Utils.findRequiredViewAsType(source, R.id.anniLayout, "field 'anniLayout'", LinearLayout.class);
    target.cardLayout = Utils.findRequiredViewAsType(source, R.id.cardLayout, "field 'cardLayout'", LinearLayout.class);
    target.tvFailCard = Utils.findRequiredViewAsType(source, R.id.tvFailCard, "field 'tvFailCard'", TextView.class);
    target.tvRefreshCard = Utils.findRequiredViewAsType(source, R.id.tvRefreshCard, "field 'tvRefreshCard'", TextView.class);
    target.wishesLayout = Utils.findRequiredViewAsType(source, R.id.wishesLayout, "field 'wishesLayout'", RelativeLayout.class);
    target.lineWishes = Utils.findRequiredView(source, R.id.lineWishes, "field 'lineWishes'");
    target.ivHot = Utils.findRequiredViewAsType(source, R.id.iv_hot, "field 'ivHot'", ImageView.class);
    // infoLayout must be a HorizontalScrollView, unlike the vertical ScrollView bound as
    // scrollLayout.
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.infoLayout, "field 'infoLayout'", HorizontalScrollView.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    target.tvInfo1 = Utils.findRequiredViewAsType(source, R.id.tv_info_1, "field 'tvInfo1'", TextView.class);
    target.userLayout = Utils.findRequiredViewAsType(source, R.id.userLayout, "field 'userLayout'", RelativeLayout.class);
    // homeLayout, feelLayout and remarkLayout are LinearLayouts, each paired with the TextView
    // bound right after it.
    target.homeLayout = Utils.findRequiredViewAsType(source, R.id.homeLayout, "field 'homeLayout'", LinearLayout.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tvHome, "field 'tvHome'", TextView.class);
    target.feelLayout = Utils.findRequiredViewAsType(source, R.id.feelLayout, "field 'feelLayout'", LinearLayout.class);
    target.tvFeel = Utils.findRequiredViewAsType(source, R.id.tvFeel, "field 'tvFeel'", TextView.class);
    target.remarkLayout = Utils.findRequiredViewAsType(source, R.id.remarkLayout, "field 'remarkLayout'", LinearLayout.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", TextView.class);
    target.rememberLayout = Utils.findRequiredViewAsType(source, R.id.rememberLayout, "field 'rememberLayout'", RelativeLayout.class);
    target.tvRememberTitle = Utils.findRequiredViewAsType(source, R.id.tvRememberTitle, "field 'tvRememberTitle'", TextView.class);
    target.tvRememberText = Utils.findRequiredViewAsType(source, R.id.tvRememberText, "field 'tvRememberText'", TextView.class);
    target.fateLayout = Utils.findRequiredViewAsType(source, R.id.fateLayout, "field 'fateLayout'", RelativeLayout.class);
    target.tvFate = Utils.findRequiredViewAsType(source, R.id.tvFate, "field 'tvFate'", TextView.class);
    target.tvFateDetail = Utils.findRequiredViewAsType(source, R.id.tvFateDetail, "field 'tvFateDetail'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    // avatar must be a CircleImageView, a different class from the RoundedImageView bound as
    // ivAvatar.
    target.avatar = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.avatar, "field 'avatar'", CircleImageView.class);
    target.tvMasterName = Utils.findRequiredViewAsType(source, R.id.tvMasterName, "field 'tvMasterName'", TextView.class);
    target.tvMasterDesc = Utils.findRequiredViewAsType(source, R.id.tvMasterDesc, "field 'tvMasterDesc'", TextView.class);
    target.tvMasterTags = Utils.findRequiredViewAsType(source, R.id.tvMasterTags, "field 'tvMasterTags'", TextView.class);
    // btnConsult is bound as a TextView, so a Button in the layout also passes, since Button
    // extends TextView.
    target.btnConsult = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.btn_consult, "field 'btnConsult'", TextView.class);
    target.masterLayout = Utils.findRequiredViewAsType(source, R.id.masterLayout, "field 'masterLayout'", RelativeLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvBtnRight = Utils.findRequiredViewAsType(source, R.id.tv_btn_right, "field 'tvBtnRight'", TextView.class);
    // llError must be a RelativeLayout in the layout for this lookup to succeed.
    target.llError = Utils.findRequiredViewAsType(source, R.id.llError, "field 'llError'", RelativeLayout.class);
    target.constelLayout = Utils.findRequiredViewAsType(source, R.id.constelLayout, "field 'constelLayout'", LinearLayout.class);
    target.relationLayout = Utils.findRequiredViewAsType(source, R.id.relationLayout, "field 'relationLayout'", LinearLayout.class);
    target.baikeLayout = Utils.findRequiredViewAsType(source, R.id.baikeLayout, "field 'baikeLayout'", RelativeLayout.class);
    // This is the last lookup; if it fails, every field above is already assigned.
    target.giftLayout = Utils.findRequiredViewAsType(source, R.id.giftLayout, "field 'giftLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BirthdayDetailActivity target = this.target;
    // target is copied to a local and the field is cleared before the nulling, so a second unbind
    // throws IllegalStateException instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is reset here so the activity holds no views once unbound.
    // The order mirrors the constructor.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivEdit = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.ivGender = null;
    target.ivWish = null;
    target.tvInfo = null;
    target.tvWishes = null;
    target.tvSms = null;
    target.tvCard = null;
    target.tvPresent = null;
    target.numerologyLayout = null;
    target.tvNumerologyText = null;
    target.luckyLayout = null;
    target.tvBirthInfo1 = null;
    target.tvBirthInfo2 = null;
    target.tvZodiac = null;
    target.tvAstroInfo = null;
    target.tvRelation = null;
    target.tvBaikeTitle = null;
    target.tvBaikeText = null;
    target.tvLuckyTitle = null;
    target.tvGift = null;
    // Containers, scroll views and the RecyclerView are released along with the text and image
    // views.
    target.scrollLayout = null;
    target.actionLayout = null;
    target.actionDivider = null;
    target.lineNumerology = null;
    target.tvCharacter = null;
    target.tvCharacterText = null;
    target.characterLayout = null;
    target.listCard = null;
    target.anniLayout = null;
    target.cardLayout = null;
    target.tvFailCard = null;
    target.tvRefreshCard = null;
    target.wishesLayout = null;
    // Untyped View fields such as lineWishes are cleared the same way as the typed ones.
    target.lineWishes = null;
    target.ivHot = null;
    target.infoLayout = null;
    target.ivLocation = null;
    target.tvInfo1 = null;
    target.userLayout = null;
    target.homeLayout = null;
    target.tvHome = null;
    target.feelLayout = null;
    target.tvFeel = null;
    target.remarkLayout = null;
    target.tvRemark = null;
    target.rememberLayout = null;
    target.tvRememberTitle = null;
    target.tvRememberText = null;
    target.fateLayout = null;
    target.tvFate = null;
    target.tvFateDetail = null;
    target.ivArrow = null;
    target.avatar = null;
    target.tvMasterName = null;
    target.tvMasterDesc = null;
    target.tvMasterTags = null;
    target.btnConsult = null;
    target.masterLayout = null;
    target.tvContent = null;
    target.tvBtnRight = null;
    target.llError = null;
    target.constelLayout = null;
    target.relationLayout = null;
    target.baikeLayout = null;
    // giftLayout is the last field bound in the constructor, so the clearing ends here too.
    target.giftLayout = null;
  }
}
