/*
 * Connects MasterDivinationDetailActivity's view fields to a view hierarchy and later disconnects
 * them, as a ButterKnife Unbinder. The constructor looks up each view in the given source by
 * resource id and casts it to the field's declared widget type. It then writes it straight into
 * the activity's field. A missing view or a wrong type makes ButterKnife's Utils throw an
 * IllegalStateException that quotes the field description. unbind may run once: it forgets the
 * activity and sets each of those fields back to null. Most ids come from the app's own R class;
 * three come from the com.netease.nim.uikit R class.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.google.android.flexbox.FlexboxLayout;
import com.telvito.birthdayplus.view.FlowLayout;
import com.telvito.birthdayplus.view.MyGridView;
import com.willy.ratingbar.ScaleRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The object lives as long as the bindings do and is the handle on which unbind is later called;
 * ButterKnife.bind on an activity finds this class by its name and calls the two-argument
 * constructor.
 */
public class MasterDivinationDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. The constructor sets it and unbind clears it; a null
   * here is how unbind tells that the bindings were already released.
   */
  private MasterDivinationDetailActivity target;

  /**
   * Must run on the main thread, after the layout holding all these ids has been inflated under
   * source. For an activity bound through ButterKnife, source is its window's decor view. Lookups
   * run top to bottom, so the first missing view aborts binding and leaves the earlier fields
   * already assigned.
   */
  @UiThread
  public MasterDivinationDetailActivity_ViewBinding(MasterDivinationDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup passes a text such as "field 'llHead'" that serves only the exception message. A
    // failure therefore names the field whose view is absent or of another type.
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", RelativeLayout.class);
    target.civHead = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'civHead'", CircleImageView.class);
    // This id comes from the com.netease.nim.uikit R class, so the view must carry the id that
    // class defines for tv_name.
    target.tvName = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSelected = Utils.findRequiredViewAsType(source, R.id.tv_selected, "field 'tvSelected'", TextView.class);
    target.llPlatHint = Utils.findRequiredViewAsType(source, R.id.ll_plat_hint, "field 'llPlatHint'", FlexboxLayout.class);
    target.tvAskNum = Utils.findRequiredViewAsType(source, R.id.tv_ask_num, "field 'tvAskNum'", TextView.class);
    target.tvAsk = Utils.findRequiredViewAsType(source, R.id.tv_ask, "field 'tvAsk'", TextView.class);
    // findRequiredView does no cast. viewLeft, viewRight and the two block fields are typed as
    // plain View, and any widget with the id satisfies them.
    target.viewLeft = Utils.findRequiredView(source, R.id.view_left, "field 'viewLeft'");
    target.tvMarkNum = Utils.findRequiredViewAsType(source, R.id.tv_mark_num, "field 'tvMarkNum'", TextView.class);
    target.tvMark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tvMark'", TextView.class);
    target.viewRight = Utils.findRequiredView(source, R.id.view_right, "field 'viewRight'");
    target.tvReplyNum = Utils.findRequiredViewAsType(source, R.id.tv_reply_num, "field 'tvReplyNum'", TextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
    target.rlNum = Utils.findRequiredViewAsType(source, R.id.rl_num, "field 'rlNum'", RelativeLayout.class);
    target.viewFirstBlock = Utils.findRequiredView(source, R.id.view_first_block, "field 'viewFirstBlock'");
    target.tvWorkYear = Utils.findRequiredViewAsType(source, R.id.tv_work_year, "field 'tvWorkYear'", TextView.class);
    target.tvWorkYearNum = Utils.findRequiredViewAsType(source, R.id.tv_work_year_num, "field 'tvWorkYearNum'", TextView.class);
    // FlowLayout and MyGridView are the app's own view classes. As with the platform widgets, the
    // inflated view must be of the declared class or binding fails here.
    target.flLabel = Utils.findRequiredViewAsType(source, R.id.fl_label, "field 'flLabel'", FlowLayout.class);
    target.viewSecondBlock = Utils.findRequiredView(source, R.id.view_second_block, "field 'viewSecondBlock'");
    target.tvField = Utils.findRequiredViewAsType(source, R.id.tv_field, "field 'tvField'", TextView.class);
    target.flField = Utils.findRequiredViewAsType(source, R.id.fl_field, "field 'flField'", FlowLayout.class);
    target.ivSeal = Utils.findRequiredViewAsType(source, R.id.iv_seal, "field 'ivSeal'", ImageView.class);
    target.rlCertify = Utils.findRequiredViewAsType(source, R.id.rl_certify, "field 'rlCertify'", RelativeLayout.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    target.tvIntroduceDescribe = Utils.findRequiredViewAsType(source, R.id.tv_introduce_describe, "field 'tvIntroduceDescribe'", TextView.class);
    target.tvTrainExperience = Utils.findRequiredViewAsType(source, R.id.tv_train_experience, "field 'tvTrainExperience'", TextView.class);
    target.rlTrainContent = Utils.findRequiredViewAsType(source, R.id.rl_train_content, "field 'rlTrainContent'", LinearLayout.class);
    target.rlTruth = Utils.findRequiredViewAsType(source, R.id.rl_truth, "field 'rlTruth'", TextView.class);
    target.tvServiceNum = Utils.findRequiredViewAsType(source, R.id.tv_service_num, "field 'tvServiceNum'", TextView.class);
    target.mgvServiceFactory = Utils.findRequiredViewAsType(source, R.id.mgv_service_factory, "field 'mgvServiceFactory'", MyGridView.class);
    target.llServiceExp = Utils.findRequiredViewAsType(source, R.id.ll_service_exp, "field 'llServiceExp'", LinearLayout.class);
    target.llForecastExample = Utils.findRequiredViewAsType(source, R.id.ll_forecast_example, "field 'llForecastExample'", LinearLayout.class);
    target.llForecast = Utils.findRequiredViewAsType(source, R.id.ll_forecast, "field 'llForecast'", LinearLayout.class);
    target.tvUserMark = Utils.findRequiredViewAsType(source, R.id.tv_user_mark, "field 'tvUserMark'", TextView.class);
    target.tvAnswerQuality = Utils.findRequiredViewAsType(source, R.id.tv_answer_quality, "field 'tvAnswerQuality'", TextView.class);
    // The id and field keep the spelling srb_answer_auality and srbAnswerAuality, and the layout
    // must use exactly that id.
    target.srbAnswerAuality = Utils.findRequiredViewAsType(source, R.id.srb_answer_auality, "field 'srbAnswerAuality'", ScaleRatingBar.class);
    target.tvAnswerQualityNum = Utils.findRequiredViewAsType(source, R.id.tv_answer_quality_num, "field 'tvAnswerQualityNum'", TextView.class);
    target.llAnswerQuality = Utils.findRequiredViewAsType(source, R.id.ll_answer_quality, "field 'llAnswerQuality'", RelativeLayout.class);
    target.tvAnswerAttitude = Utils.findRequiredViewAsType(source, R.id.tv_answer_attitude, "field 'tvAnswerAttitude'", TextView.class);
    target.srbAnswerAttitude = Utils.findRequiredViewAsType(source, R.id.srb_answer_attitude, "field 'srbAnswerAttitude'", ScaleRatingBar.class);
    target.tvAnswerAttitudeNum = Utils.findRequiredViewAsType(source, R.id.tv_answer_attitude_num, "field 'tvAnswerAttitudeNum'", TextView.class);
    target.llAnswerAttitude = Utils.findRequiredViewAsType(source, R.id.ll_answer_attitude, "field 'llAnswerAttitude'", RelativeLayout.class);
    target.tvAnswerSpeed = Utils.findRequiredViewAsType(source, R.id.tv_answer_speed, "field 'tvAnswerSpeed'", TextView.class);
    target.srbAnswerSpeed = Utils.findRequiredViewAsType(source, R.id.srb_answer_speed, "field 'srbAnswerSpeed'", ScaleRatingBar.class);
    target.tvAnswerSpeedNum = Utils.findRequiredViewAsType(source, R.id.tv_answer_speed_num, "field 'tvAnswerSpeedNum'", TextView.class);
    target.llAnswerSpeed = Utils.findRequiredViewAsType(source, R.id.ll_answer_speed, "field 'llAnswerSpeed'", RelativeLayout.class);
    target.ircvMark = Utils.findRequiredViewAsType(source, R.id.ircv_mark, "field 'ircvMark'", IRecyclerView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", RelativeLayout.class);
    target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
    // Both iv_back here and tv_follow below also take their ids from the com.netease.nim.uikit R
    // class.
    target.ivBack = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.rl_actionbar, "field 'rlActionbar'", RelativeLayout.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.tv_follow, "field 'tvFollow'", TextView.class);
    target.tvComeonMoney = Utils.findRequiredViewAsType(source, R.id.tv_comeon_money, "field 'tvComeonMoney'", TextView.class);
    target.rlBottombar = Utils.findRequiredViewAsType(source, R.id.rl_bottombar, "field 'rlBottombar'", RelativeLayout.class);
    target.tvComeonMoneyWait = Utils.findRequiredViewAsType(source, R.id.tv_comeon_money_wait, "field 'tvComeonMoneyWait'", TextView.class);
    target.ivIntroduce = Utils.findRequiredViewAsType(source, R.id.iv_introduce, "field 'ivIntroduce'", ImageView.class);
    target.tvServiceCompany = Utils.findRequiredViewAsType(source, R.id.tv_service_company, "field 'tvServiceCompany'", TextView.class);
    target.tvMarkMore = Utils.findRequiredViewAsType(source, R.id.tv_mark_more, "field 'tvMarkMore'", TextView.class);
    target.llComeonMoneyGo = Utils.findRequiredViewAsType(source, R.id.ll_comeon_money_go, "field 'llComeonMoneyGo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the binder drop its own reference before the activity's fields are
    // cleared.
    MasterDivinationDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling here is what makes any later call fail the check above.
    this.target = null;

    // Setting each bound field to null drops the activity's references to views of the released
    // hierarchy. Code that touches them after unbind gets a NullPointerException rather than a
    // stale view. The fields cleared are the same ones, in the same order, as those set in the
    // constructor.
    target.llHead = null;
    target.civHead = null;
    target.tvName = null;
    target.tvSelected = null;
    target.llPlatHint = null;
    target.tvAskNum = null;
    target.tvAsk = null;
    target.viewLeft = null;
    target.tvMarkNum = null;
    target.tvMark = null;
    target.viewRight = null;
    target.tvReplyNum = null;
    target.tvReply = null;
    target.rlNum = null;
    target.viewFirstBlock = null;
    target.tvWorkYear = null;
    target.tvWorkYearNum = null;
    target.flLabel = null;
    target.viewSecondBlock = null;
    target.tvField = null;
    target.flField = null;
    target.ivSeal = null;
    target.rlCertify = null;
    target.tvIntroduce = null;
    target.tvIntroduceDescribe = null;
    target.tvTrainExperience = null;
    target.rlTrainContent = null;
    target.rlTruth = null;
    target.tvServiceNum = null;
    target.mgvServiceFactory = null;
    target.llServiceExp = null;
    target.llForecastExample = null;
    target.llForecast = null;
    target.tvUserMark = null;
    target.tvAnswerQuality = null;
    target.srbAnswerAuality = null;
    target.tvAnswerQualityNum = null;
    target.llAnswerQuality = null;
    target.tvAnswerAttitude = null;
    target.srbAnswerAttitude = null;
    target.tvAnswerAttitudeNum = null;
    target.llAnswerAttitude = null;
    target.tvAnswerSpeed = null;
    target.srbAnswerSpeed = null;
    target.tvAnswerSpeedNum = null;
    target.llAnswerSpeed = null;
    target.ircvMark = null;
    target.llContent = null;
    target.svContent = null;
    target.ivBack = null;
    target.rlActionbar = null;
    target.tvFollow = null;
    target.tvComeonMoney = null;
    target.rlBottombar = null;
    target.tvComeonMoneyWait = null;
    target.ivIntroduce = null;
    target.tvServiceCompany = null;
    target.tvMarkMore = null;
    target.llComeonMoneyGo = null;
  }
}
