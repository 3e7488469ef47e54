/*
 * Connects NumerologyInfoActivity's @BindView fields to views in a layout and later releases them.
 * The constructor looks up each view in source by id and casts it to the field's declared type,
 * except titleLine, which is a plain View. unbind sets every field back to null. The constructor
 * has to run before the activity touches any bound field, and each instance can be unbound only
 * once.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.view.mScrollview;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class NumerologyInfoActivity_ViewBinding implements Unbinder {
    private NumerologyInfoActivity target;

    @UiThread
    public NumerologyInfoActivity_ViewBinding(NumerologyInfoActivity target, View source) {
        this.target = target;

        // Must be an mScrollview in the layout, because the activity calls setOnScrollListener on
        // this field.
        target.scrollLayout = Utils.findRequiredViewAsType(source, 2131299442, "field 'scrollLayout'", mScrollview.class);
        target.indicatorLeft = Utils.findRequiredViewAsType(source, 2131297751, "field 'indicatorLeft'", TextView.class);
        target.indicatorRight = Utils.findRequiredViewAsType(source, 2131297752, "field 'indicatorRight'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.numerologyShip = Utils.findRequiredViewAsType(source, 2131298895, "field 'numerologyShip'", TextView.class);
        target.numerologyDesc = Utils.findRequiredViewAsType(source, 2131298892, "field 'numerologyDesc'", TextView.class);
        target.contactNumerology = Utils.findRequiredViewAsType(source, 2131297025, "field 'contactNumerology'", TextView.class);
        target.contactNumerologyName = Utils.findRequiredViewAsType(source, 2131297026, "field 'contactNumerologyName'", TextView.class);
        target.meNumerology = Utils.findRequiredViewAsType(source, 2131298659, "field 'meNumerology'", TextView.class);
        target.meNumerologyName = Utils.findRequiredViewAsType(source, 2131298660, "field 'meNumerologyName'", TextView.class);
        target.numerologyScore = Utils.findRequiredViewAsType(source, 2131298894, "field 'numerologyScore'", TextView.class);
        target.contactAvatar = Utils.findRequiredViewAsType(source, 2131297019, "field 'contactAvatar'", CircleImageView.class);
        target.meAvatar = Utils.findRequiredViewAsType(source, 2131298658, "field 'meAvatar'", CircleImageView.class);
        target.tv_scoreTitle = Utils.findRequiredViewAsType(source, 2131300667, "field 'tv_scoreTitle'", TextView.class);
        target.tv_impactDesc = Utils.findRequiredViewAsType(source, 2131300395, "field 'tv_impactDesc'", TextView.class);
        target.tv_impactInfo = Utils.findRequiredViewAsType(source, 2131300396, "field 'tv_impactInfo'", TextView.class);
        target.tv_relationDesc = Utils.findRequiredViewAsType(source, 2131300632, "field 'tv_relationDesc'", TextView.class);
        target.tv_relationInfo = Utils.findRequiredViewAsType(source, 2131300633, "field 'tv_relationInfo'", TextView.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.iv_share = Utils.findRequiredViewAsType(source, 2131298129, "field 'iv_share'", ImageView.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, 2131299895, "field 'titleLayout'", RelativeLayout.class);
        target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
        // titleLine is declared as View, so no cast is needed and only the presence check applies.
        target.titleLine = Utils.findRequiredView(source, 2131299902, "field 'titleLine'");
        target.ivQR = Utils.findRequiredViewAsType(source, 2131297883, "field 'ivQR'", ImageView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, 2131300400, "field 'tvInfo'", TextView.class);
        target.pointer = Utils.findRequiredViewAsType(source, 2131299027, "field 'pointer'", ImageView.class);
        target.llContainer = Utils.findRequiredViewAsType(source, 2131298433, "field 'llContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NumerologyInfoActivity target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the view tree. Code that reads
        // these fields afterwards gets null.
        target.scrollLayout = null;
        target.indicatorLeft = null;
        target.indicatorRight = null;
        target.tv_title = null;
        target.numerologyShip = null;
        target.numerologyDesc = null;
        target.contactNumerology = null;
        target.contactNumerologyName = null;
        target.meNumerology = null;
        target.meNumerologyName = null;
        target.numerologyScore = null;
        target.contactAvatar = null;
        target.meAvatar = null;
        target.tv_scoreTitle = null;
        target.tv_impactDesc = null;
        target.tv_impactInfo = null;
        target.tv_relationDesc = null;
        target.tv_relationInfo = null;
        target.iv_back = null;
        target.iv_share = null;
        target.titleLayout = null;
        target.title = null;
        target.titleLine = null;
        target.ivQR = null;
        target.tvInfo = null;
        target.pointer = null;
        target.llContainer = null;
    }
}
