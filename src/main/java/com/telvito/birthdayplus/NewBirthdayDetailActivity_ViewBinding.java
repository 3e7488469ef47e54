/*
 * Binds the views of a birthday detail screen to fields on an activity and wires three click
 * actions, then undoes both on unbind. The constructor looks up each view by id inside the given
 * source view, casts it to the field's type and stores it on the target. Three of those views also
 * get debouncing click listeners that call the target's goBack, goEdit and addAnni. The binding
 * keeps the target and those three clicked views as its own state so that unbind can null every
 * field and detach every listener, and unbind can run only once per binding.
 */
package com.telvito.birthdayplus;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvito.birthdayplus.view.mScrollview;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type parameter lets the same binding fill the fields of NewBirthdayDetailActivity or any
 * subclass of it, and every assignment below writes straight into the target's fields, which
 * therefore must be accessible from this package.
 */
public class NewBirthdayDetailActivity_ViewBinding<T extends NewBirthdayDetailActivity> implements Unbinder {
    /**
     * Holds the activity from construction until unbind; unbind sets it to null and uses that null
     * as its marker that the bindings are already cleared.
     */
    protected T target;

    /**
     * Kept separately from target.ivBack so unbind can still reach the view and remove its
     * listener after the target's field has been nulled.
     */
    private View backView;

    /**
     * Same role as backView, for the edit icon whose listener calls goEdit.
     */
    private View editView;

    /**
     * The only reference this code keeps to the tv_anni view, because that view is bound to a
     * method and has no field on the target.
     */
    private View anniView;

    /**
     * Must be called on the UI thread with the root view of the activity's layout as source, since
     * every lookup below searches that view. Ids are resolved in order; if a required view is
     * missing, Butterknife throws at that lookup, so fields assigned before it stay set and later
     * ones do not.
     */
    @UiThread
    public NewBirthdayDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Scratch variable reused for the three clickable views; each value is copied into
        // backView, editView or anniView before the variable is overwritten by the next lookup.
        View view;
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", LinearLayout.class);
        target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.scrollLayout, "field 'scrollLayout'", mScrollview.class);
        // Uses findRequiredView and a separate castView instead of findRequiredViewAsType because
        // the same view is needed twice: as a plain View for the listener and as an ImageView for
        // the field. The description names both the field and the method so Butterknife's error
        // message can point at either.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'goBack'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = view;
        // The debouncing listener drops extra taps that come before it re-enables itself, so a
        // fast double tap calls goBack only once. The clicked view p0 is ignored; the handler
        // always acts on the captured target.
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.goBack();
                                    }
                                }
        );
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.titleAvatar = Utils.findRequiredViewAsType(source, R.id.avatarTitle, "field 'titleAvatar'", CircleImageView.class);
        // Bound as a plain View without a cast, so any view type in the layout under title_line is
        // accepted.
        target.titleLine = Utils.findRequiredView(source, R.id.title_line, "field 'titleLine'");
        // Same find-then-cast pattern as the back icon, here for the edit icon and goEdit.
        view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'goEdit'");
        target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.goEdit();
                                    }
                                }
        );
        // From here down each field takes one findRequiredViewAsType call, which both finds the
        // view and checks that it has the given class; a layout whose view under an id has another
        // type fails here instead of later in the activity.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'tvBirth'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
        target.numerologyInfo = Utils.findRequiredViewAsType(source, R.id.tv_numerologyInfo, "field 'numerologyInfo'", TextView.class);
        target.numerologyScore = Utils.findRequiredViewAsType(source, R.id.tv_numerologyScore, "field 'numerologyScore'", TextView.class);
        target.friendAvatar = Utils.findRequiredViewAsType(source, R.id.avatar_friend, "field 'friendAvatar'", CircleImageView.class);
        target.meAvatar = Utils.findRequiredViewAsType(source, R.id.avatar_me, "field 'meAvatar'", CircleImageView.class);
        target.friendNumerology = Utils.findRequiredViewAsType(source, R.id.numerology_friend, "field 'friendNumerology'", TextView.class);
        target.meNumerology = Utils.findRequiredViewAsType(source, R.id.numerology_me, "field 'meNumerology'", TextView.class);
        target.friendNumerologyName = Utils.findRequiredViewAsType(source, R.id.friend_numerologyName, "field 'friendNumerologyName'", TextView.class);
        target.meNumerologyName = Utils.findRequiredViewAsType(source, R.id.me_numerologyName, "field 'meNumerologyName'", TextView.class);
        target.tvBlessCnt = Utils.findRequiredViewAsType(source, R.id.tv_blessCnt, "field 'tvBlessCnt'", TextView.class);
        target.blessLayout = Utils.findRequiredViewAsType(source, R.id.blessLayout, "field 'blessLayout'", RelativeLayout.class);
        target.baikeLayout = Utils.findRequiredViewAsType(source, R.id.baikeLayout, "field 'baikeLayout'", RelativeLayout.class);
        target.baikeBirth = Utils.findRequiredViewAsType(source, R.id.baike_birth, "field 'baikeBirth'", TextView.class);
        target.baikeTitle = Utils.findRequiredViewAsType(source, R.id.baike_title, "field 'baikeTitle'", TextView.class);
        target.baikeInfo = Utils.findRequiredViewAsType(source, R.id.baike_info, "field 'baikeInfo'", TextView.class);
        target.noteSolarBirth = Utils.findRequiredViewAsType(source, R.id.note_solarBirth, "field 'noteSolarBirth'", TextView.class);
        target.noteLunarBirth = Utils.findRequiredViewAsType(source, R.id.note_lunarBirth, "field 'noteLunarBirth'", TextView.class);
        target.noteConstellation = Utils.findRequiredViewAsType(source, R.id.note_constellation, "field 'noteConstellation'", TextView.class);
        target.relationLayout = Utils.findRequiredViewAsType(source, R.id.relationLayout, "field 'relationLayout'", LinearLayout.class);
        target.addressLayout = Utils.findRequiredViewAsType(source, R.id.addressLayout, "field 'addressLayout'", LinearLayout.class);
        target.remarkLayout = Utils.findRequiredViewAsType(source, R.id.remarkLayout, "field 'remarkLayout'", LinearLayout.class);
        target.noteRelation = Utils.findRequiredViewAsType(source, R.id.note_relation, "field 'noteRelation'", TextView.class);
        target.noteAddress = Utils.findRequiredViewAsType(source, R.id.note_address, "field 'noteAddress'", TextView.class);
        target.noteRemark = Utils.findRequiredViewAsType(source, R.id.note_remark, "field 'noteRemark'", TextView.class);
        target.luckyScore = Utils.findRequiredViewAsType(source, R.id.lucky_score, "field 'luckyScore'", TextView.class);
        target.luckyLayout = Utils.findRequiredViewAsType(source, R.id.luckyLayout, "field 'luckyLayout'", RelativeLayout.class);
        target.rememberLayout = Utils.findRequiredViewAsType(source, R.id.rememberLayout, "field 'rememberLayout'", RelativeLayout.class);
        target.recyclerCountdayCard = Utils.findRequiredViewAsType(source, R.id.recycler_countdayCard, "field 'recyclerCountdayCard'", RecyclerView.class);
        target.numerologyTitle = Utils.findRequiredViewAsType(source, R.id.numerologyTitle, "field 'numerologyTitle'", TextView.class);
        target.numerologyShip = Utils.findRequiredViewAsType(source, R.id.numerologyShip, "field 'numerologyShip'", TextView.class);
        target.numerologyLayout = Utils.findRequiredViewAsType(source, R.id.numerologyLayout, "field 'numerologyLayout'", LinearLayout.class);
        target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
        target.tvBlessDesc = Utils.findRequiredViewAsType(source, R.id.tv_blessDesc, "field 'tvBlessDesc'", TextView.class);
        target.rememberTitle = Utils.findRequiredViewAsType(source, R.id.remember_title, "field 'rememberTitle'", TextView.class);
        target.rememberDesc = Utils.findRequiredViewAsType(source, R.id.remember_desc, "field 'rememberDesc'", TextView.class);
        target.noteRelationLayout = Utils.findRequiredViewAsType(source, R.id.noteRelationLayout, "field 'noteRelationLayout'", RelativeLayout.class);
        target.actionLayout = Utils.findRequiredViewAsType(source, R.id.actionLayout, "field 'actionLayout'", LinearLayout.class);
        // Like titleLine, bgShade stays an untyped View because the code only needs View methods
        // on it.
        target.bgShade = Utils.findRequiredView(source, R.id.bg_shade, "field 'bgShade'");
        target.homeLayout = Utils.findRequiredViewAsType(source, R.id.homeLayout, "field 'homeLayout'", LinearLayout.class);
        target.homeAddress = Utils.findRequiredViewAsType(source, R.id.home_address, "field 'homeAddress'", TextView.class);
        target.feelLayout = Utils.findRequiredViewAsType(source, R.id.feelLayout, "field 'feelLayout'", LinearLayout.class);
        target.feelState = Utils.findRequiredViewAsType(source, R.id.feel_state, "field 'feelState'", TextView.class);
        target.companyLayout = Utils.findRequiredViewAsType(source, R.id.companyLayout, "field 'companyLayout'", LinearLayout.class);
        target.companyInfo = Utils.findRequiredViewAsType(source, R.id.company_info, "field 'companyInfo'", TextView.class);
        target.jobLayout = Utils.findRequiredViewAsType(source, R.id.jobLayout, "field 'jobLayout'", LinearLayout.class);
        target.jobInfo = Utils.findRequiredViewAsType(source, R.id.job_info, "field 'jobInfo'", TextView.class);
        // The description mentions only the method, because tv_anni is bound for its click alone
        // and no field on the target receives it.
        view = Utils.findRequiredView(source, R.id.tv_anni, "method 'addAnni'");
        anniView = view;
        // Debounced like the other two listeners; a tap calls addAnni on the target captured by
        // this constructor.
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.addAnni();
                                    }
                                }
        );
    }

    /**
     * Must be called at most once, usually when the activity's views go away; after it returns,
     * every bound field on the activity is null.
     */
    @Override
    public void unbind() {
        // Reads the field into a local before clearing it, so the nulling below still reaches the
        // activity while this.target is already null.
        T target = this.target;
        // A second unbind finds target null and throws here, before touching any view reference
        // that was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled here, so a binding added above needs a
        // matching line in this list.
        target.titleLayout = null;
        target.scrollLayout = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.titleAvatar = null;
        target.titleLine = null;
        target.ivEdit = null;
        target.tvName = null;
        target.tvBirth = null;
        target.tvAddress = null;
        target.avatar = null;
        target.numerologyInfo = null;
        target.numerologyScore = null;
        target.friendAvatar = null;
        target.meAvatar = null;
        target.friendNumerology = null;
        target.meNumerology = null;
        target.friendNumerologyName = null;
        target.meNumerologyName = null;
        target.tvBlessCnt = null;
        target.blessLayout = null;
        target.baikeLayout = null;
        target.baikeBirth = null;
        target.baikeTitle = null;
        target.baikeInfo = null;
        target.noteSolarBirth = null;
        target.noteLunarBirth = null;
        target.noteConstellation = null;
        target.relationLayout = null;
        target.addressLayout = null;
        target.remarkLayout = null;
        target.noteRelation = null;
        target.noteAddress = null;
        target.noteRemark = null;
        target.luckyScore = null;
        target.luckyLayout = null;
        target.rememberLayout = null;
        target.recyclerCountdayCard = null;
        target.numerologyTitle = null;
        target.numerologyShip = null;
        target.numerologyLayout = null;
        target.ivGender = null;
        target.tvBlessDesc = null;
        target.rememberTitle = null;
        target.rememberDesc = null;
        target.noteRelationLayout = null;
        target.actionLayout = null;
        target.bgShade = null;
        target.homeLayout = null;
        target.homeAddress = null;
        target.feelLayout = null;
        target.feelState = null;
        target.companyLayout = null;
        target.companyInfo = null;
        target.jobLayout = null;
        target.jobInfo = null;

        // The listeners are removed through the saved views because the target's fields are
        // already null and tv_anni never had a field. Each saved view is nulled after its listener
        // is removed, so the order here must stay as it is.
        backView.setOnClickListener(null);
        backView = null;
        editView.setOnClickListener(null);
        editView = null;
        anniView.setOnClickListener(null);
        anniView = null;
    }
}
