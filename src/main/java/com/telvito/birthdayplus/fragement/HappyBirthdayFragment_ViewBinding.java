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

import com.talnedor.framework.widget.CircleImageView;
import com.google.android.flexbox.FlexboxLayout;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.view.MyAutoSwitchPager;
import com.telvito.birthdayplus.view.MyListView;
import com.ruffian.library.widget.RTextView;

import binding.ViewFinder;

/**
 * Binds 35 views of HappyBirthdayFragment by id. No listeners are attached, so unbind() only has
 * to null the fields.
 */
public class HappyBirthdayFragment_ViewBinding implements Unbinder {
    private HappyBirthdayFragment target;

    @UiThread
    public HappyBirthdayFragment_ViewBinding(HappyBirthdayFragment happyBirthdayFragment, View view) {
        this.target = happyBirthdayFragment;
        // avatar and avatar2 are separate CircleImageViews with different ids; both must exist in
        // the layout.
        happyBirthdayFragment.avatar = ViewFinder.findRequiredViewAsType(view, R.id.avatar, "field 'avatar'", CircleImageView.class);
        happyBirthdayFragment.avatar2 = ViewFinder.findRequiredViewAsType(view, 2131296539, "field 'avatar2'", CircleImageView.class);
        happyBirthdayFragment.ivHeadwear = ViewFinder.findRequiredViewAsType(view, 2131298011, "field 'ivHeadwear'", ImageView.class);
        happyBirthdayFragment.tvName = ViewFinder.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
        happyBirthdayFragment.ivBirth = ViewFinder.findRequiredViewAsType(view, 2131297923, "field 'ivBirth'", ImageView.class);
        happyBirthdayFragment.tvDayLabel = ViewFinder.findRequiredViewAsType(view, 2131300249, "field 'tvDayLabel'", TextView.class);
        happyBirthdayFragment.tvAstro = ViewFinder.findRequiredViewAsType(view, 2131300129, "field 'tvAstro'", TextView.class);
        happyBirthdayFragment.tvWishMsg = ViewFinder.findRequiredViewAsType(view, 2131300809, "field 'tvWishMsg'", TextView.class);
        happyBirthdayFragment.tvWish = ViewFinder.findRequiredViewAsType(view, 2131300807, "field 'tvWish'", TextView.class);
        happyBirthdayFragment.tvWishInfo = ViewFinder.findRequiredViewAsType(view, 2131300808, "field 'tvWishInfo'", TextView.class);
        happyBirthdayFragment.flexbox = ViewFinder.findRequiredViewAsType(view, 2131297455, "field 'flexbox'", FlexboxLayout.class);
        happyBirthdayFragment.tvChange = ViewFinder.findRequiredViewAsType(view, 2131300189, "field 'tvChange'", TextView.class);
        // The red packet, card and cake entries are each bound as a RelativeLayout; changing the
        // layout's container type requires changing the class here.
        happyBirthdayFragment.redpacketLayout = ViewFinder.findRequiredViewAsType(view, 2131299212, "field 'redpacketLayout'", RelativeLayout.class);
        happyBirthdayFragment.cardLayout = ViewFinder.findRequiredViewAsType(view, 2131296815, "field 'cardLayout'", RelativeLayout.class);
        happyBirthdayFragment.cakeLayout = ViewFinder.findRequiredViewAsType(view, 2131296797, "field 'cakeLayout'", RelativeLayout.class);
        happyBirthdayFragment.shareLayout = ViewFinder.findRequiredViewAsType(view, 2131299534, "field 'shareLayout'", LinearLayout.class);
        happyBirthdayFragment.birthWish = ViewFinder.findRequiredViewAsType(view, 2131296591, "field 'birthWish'", LinearLayout.class);
        happyBirthdayFragment.listWish = ViewFinder.findRequiredViewAsType(view, 2131298346, "field 'listWish'", MyListView.class);
        happyBirthdayFragment.listMovement = ViewFinder.findRequiredViewAsType(view, 2131298320, "field 'listMovement'", MyListView.class);
        happyBirthdayFragment.avatarLayout = ViewFinder.findRequiredViewAsType(view, 2131296544, "field 'avatarLayout'", FrameLayout.class);
        happyBirthdayFragment.userLayout = ViewFinder.findRequiredViewAsType(view, 2131300862, "field 'userLayout'", LinearLayout.class);
        happyBirthdayFragment.ivShare = ViewFinder.findRequiredViewAsType(view, 2131298129, "field 'ivShare'", ImageView.class);
        happyBirthdayFragment.movementTitle = ViewFinder.findRequiredViewAsType(view, 2131298751, "field 'movementTitle'", FrameLayout.class);
        happyBirthdayFragment.ivHongbao = ViewFinder.findRequiredViewAsType(view, 2131298012, "field 'ivHongbao'", ImageView.class);
        happyBirthdayFragment.tvShare = ViewFinder.findRequiredViewAsType(view, 2131300688, "field 'tvShare'", TextView.class);
        happyBirthdayFragment.bannerLayout = ViewFinder.findRequiredViewAsType(view, 2131296569, "field 'bannerLayout'", RelativeLayout.class);
        happyBirthdayFragment.banner = ViewFinder.findRequiredViewAsType(view, 2131296568, "field 'banner'", MyAutoSwitchPager.class);
        happyBirthdayFragment.indicator = ViewFinder.findRequiredViewAsType(view, 2131297749, "field 'indicator'", LinearLayout.class);
        // The no-network, loading and loading-error views, with their buttons, are bound as one
        // group.
        happyBirthdayFragment.noNetworkView = ViewFinder.findRequiredViewAsType(view, 2131298850, "field 'noNetworkView'", LinearLayout.class);
        // root is bound as a ScrollView, so the layout's view with that id must be a ScrollView.
        happyBirthdayFragment.root = ViewFinder.findRequiredViewAsType(view, R.id.root, "field 'root'", ScrollView.class);
        happyBirthdayFragment.notNetworkBt = ViewFinder.findRequiredViewAsType(view, 2131298861, "field 'notNetworkBt'", RTextView.class);
        happyBirthdayFragment.networkLoadingView = ViewFinder.findRequiredViewAsType(view, 2131298810, "field 'networkLoadingView'", LinearLayout.class);
        happyBirthdayFragment.networkLoadingErrorView = ViewFinder.findRequiredViewAsType(view, 2131298808, "field 'networkLoadingErrorView'", LinearLayout.class);
        happyBirthdayFragment.networkLoadingErrorBt = ViewFinder.findRequiredViewAsType(view, 2131298807, "field 'networkLoadingErrorBt'", RTextView.class);
        happyBirthdayFragment.networkLoadingIv = ViewFinder.findRequiredViewAsType(view, 2131298809, "field 'networkLoadingIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HappyBirthdayFragment happyBirthdayFragment = this.target;
        // A second call finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (happyBirthdayFragment != null) {
            // target is cleared first, so a repeat call reaches the exception below.
            this.target = null;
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
        throw new IllegalStateException("Bindings already cleared.");
    }
}
