/*
 * Binds the many views of HappyBirthdayFragment from its inflated layout into the fragment's
 * fields, and clears them again on unbind. Each lookup goes through Butterknife's
 * findRequiredViewAsType, which fails with IllegalStateException naming the field if the id is
 * missing or the view has another type, so the layout and the fragment's field types must stay in
 * step. No listeners are set, so unbind only nulls fields; the fragment is kept in target only to
 * detect a second call, which throws.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import de.hdodenhof.circleimageview.CircleImageView;
import com.google.android.flexbox.FlexboxLayout;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.view.MyAutoSwitchPager;
import com.telvito.birthdayplus.view.MyListView;
import com.ruffian.library.widget.RTextView;

import butterknife.internal.Utils;

public class HappyBirthdayFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared on the first unbind; null afterwards marks the binding as
     * released.
     */
    private HappyBirthdayFragment target;

    @UiThread
    public HappyBirthdayFragment_ViewBinding(HappyBirthdayFragment happyBirthdayFragment, View view) {
        // target is stored before any lookup; if a lookup throws, the constructor does not
        // complete and no binding object is returned.
        this.target = happyBirthdayFragment;
        // Each class argument must match both the fragment's field type and the view in the
        // layout; a CircleImageView field bound to a plain ImageView, for example, fails the type
        // check at binding time.
        happyBirthdayFragment.avatar = Utils.findRequiredViewAsType(view, R.id.avatar, "field 'avatar'", CircleImageView.class);
        happyBirthdayFragment.avatar2 = Utils.findRequiredViewAsType(view, 2131296539, "field 'avatar2'", CircleImageView.class);
        happyBirthdayFragment.ivHeadwear = Utils.findRequiredViewAsType(view, 2131298011, "field 'ivHeadwear'", ImageView.class);
        happyBirthdayFragment.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
        happyBirthdayFragment.ivBirth = Utils.findRequiredViewAsType(view, 2131297923, "field 'ivBirth'", ImageView.class);
        happyBirthdayFragment.tvDayLabel = Utils.findRequiredViewAsType(view, 2131300249, "field 'tvDayLabel'", TextView.class);
        happyBirthdayFragment.tvAstro = Utils.findRequiredViewAsType(view, 2131300129, "field 'tvAstro'", TextView.class);
        // The wish text views and the flexbox are bound the same way; none of them gets a listener
        // here.
        happyBirthdayFragment.tvWishMsg = Utils.findRequiredViewAsType(view, 2131300809, "field 'tvWishMsg'", TextView.class);
        happyBirthdayFragment.tvWish = Utils.findRequiredViewAsType(view, 2131300807, "field 'tvWish'", TextView.class);
        happyBirthdayFragment.tvWishInfo = Utils.findRequiredViewAsType(view, 2131300808, "field 'tvWishInfo'", TextView.class);
        happyBirthdayFragment.flexbox = Utils.findRequiredViewAsType(view, 2131297455, "field 'flexbox'", FlexboxLayout.class);
        happyBirthdayFragment.tvChange = Utils.findRequiredViewAsType(view, 2131300189, "field 'tvChange'", TextView.class);
        // Three RelativeLayouts and the share LinearLayout are checked against the class passed in
        // each call, so changing a container's class in the layout means changing the field and
        // this argument together.
        happyBirthdayFragment.redpacketLayout = Utils.findRequiredViewAsType(view, 2131299212, "field 'redpacketLayout'", RelativeLayout.class);
        happyBirthdayFragment.cardLayout = Utils.findRequiredViewAsType(view, 2131296815, "field 'cardLayout'", RelativeLayout.class);
        happyBirthdayFragment.cakeLayout = Utils.findRequiredViewAsType(view, 2131296797, "field 'cakeLayout'", RelativeLayout.class);
        happyBirthdayFragment.shareLayout = Utils.findRequiredViewAsType(view, 2131299534, "field 'shareLayout'", LinearLayout.class);
        happyBirthdayFragment.birthWish = Utils.findRequiredViewAsType(view, 2131296591, "field 'birthWish'", LinearLayout.class);
        // Both lists are checked against MyListView itself, the project view class named here.
        happyBirthdayFragment.listWish = Utils.findRequiredViewAsType(view, 2131298346, "field 'listWish'", MyListView.class);
        happyBirthdayFragment.listMovement = Utils.findRequiredViewAsType(view, 2131298320, "field 'listMovement'", MyListView.class);
        happyBirthdayFragment.avatarLayout = Utils.findRequiredViewAsType(view, 2131296544, "field 'avatarLayout'", FrameLayout.class);
        happyBirthdayFragment.userLayout = Utils.findRequiredViewAsType(view, 2131300862, "field 'userLayout'", LinearLayout.class);
        happyBirthdayFragment.ivShare = Utils.findRequiredViewAsType(view, 2131298129, "field 'ivShare'", ImageView.class);
        happyBirthdayFragment.movementTitle = Utils.findRequiredViewAsType(view, 2131298751, "field 'movementTitle'", FrameLayout.class);
        happyBirthdayFragment.ivHongbao = Utils.findRequiredViewAsType(view, 2131298012, "field 'ivHongbao'", ImageView.class);
        happyBirthdayFragment.tvShare = Utils.findRequiredViewAsType(view, 2131300688, "field 'tvShare'", TextView.class);
        happyBirthdayFragment.bannerLayout = Utils.findRequiredViewAsType(view, 2131296569, "field 'bannerLayout'", RelativeLayout.class);
        // Every lookup starts from the same root view, so a view's nesting in the layout does not
        // matter as long as its id is unique in that tree.
        happyBirthdayFragment.banner = Utils.findRequiredViewAsType(view, 2131296568, "field 'banner'", MyAutoSwitchPager.class);
        happyBirthdayFragment.indicator = Utils.findRequiredViewAsType(view, 2131297749, "field 'indicator'", LinearLayout.class);
        // The no-network, loading and loading-error views and their buttons are bound like the
        // rest; the two buttons are RTextView from the ruffian widget library.
        happyBirthdayFragment.noNetworkView = Utils.findRequiredViewAsType(view, 2131298850, "field 'noNetworkView'", LinearLayout.class);
        // root is a ScrollView; if this id points to a view of another type in the layout, binding
        // fails here.
        happyBirthdayFragment.root = Utils.findRequiredViewAsType(view, R.id.root, "field 'root'", ScrollView.class);
        happyBirthdayFragment.notNetworkBt = Utils.findRequiredViewAsType(view, 2131298861, "field 'notNetworkBt'", RTextView.class);
        happyBirthdayFragment.networkLoadingView = Utils.findRequiredViewAsType(view, 2131298810, "field 'networkLoadingView'", LinearLayout.class);
        happyBirthdayFragment.networkLoadingErrorView = Utils.findRequiredViewAsType(view, 2131298808, "field 'networkLoadingErrorView'", LinearLayout.class);
        happyBirthdayFragment.networkLoadingErrorBt = Utils.findRequiredViewAsType(view, 2131298807, "field 'networkLoadingErrorBt'", RTextView.class);
        happyBirthdayFragment.networkLoadingIv = Utils.findRequiredViewAsType(view, 2131298809, "field 'networkLoadingIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local and nulling it first means a second unbind call reaches the
        // throw below.
        HappyBirthdayFragment happyBirthdayFragment = this.target;
        if (happyBirthdayFragment != null) {
            this.target = null;
            // Nulling every field lets the fragment drop its view references when it outlives its
            // view; any use of these fields after unbind meets null.
            happyBirthdayFragment.avatar = null;
            happyBirthdayFragment.avatar2 = null;
            happyBirthdayFragment.ivHeadwear = null;
            happyBirthdayFragment.tvName = null;
            happyBirthdayFragment.ivBirth = null;
            happyBirthdayFragment.tvDayLabel = null;
            happyBirthdayFragment.tvAstro = null;
            happyBirthdayFragment.tvWishMsg = null;
            happyBirthdayFragment.tvWish = null;
            happyBirthdayFragment.tvWishInfo = null;
            happyBirthdayFragment.flexbox = null;
            happyBirthdayFragment.tvChange = null;
            happyBirthdayFragment.redpacketLayout = null;
            happyBirthdayFragment.cardLayout = null;
            happyBirthdayFragment.cakeLayout = null;
            happyBirthdayFragment.shareLayout = null;
            happyBirthdayFragment.birthWish = null;
            happyBirthdayFragment.listWish = null;
            happyBirthdayFragment.listMovement = null;
            happyBirthdayFragment.avatarLayout = null;
            happyBirthdayFragment.userLayout = null;
            happyBirthdayFragment.ivShare = null;
            happyBirthdayFragment.movementTitle = null;
            happyBirthdayFragment.ivHongbao = null;
            happyBirthdayFragment.tvShare = null;
            happyBirthdayFragment.bannerLayout = null;
            happyBirthdayFragment.banner = null;
            happyBirthdayFragment.indicator = null;
            happyBirthdayFragment.noNetworkView = null;
            happyBirthdayFragment.root = null;
            happyBirthdayFragment.notNetworkBt = null;
            happyBirthdayFragment.networkLoadingView = null;
            happyBirthdayFragment.networkLoadingErrorView = null;
            happyBirthdayFragment.networkLoadingErrorBt = null;
            happyBirthdayFragment.networkLoadingIv = null;
            return;
        }
        // Reached only when target is already null, that is, after an earlier unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
