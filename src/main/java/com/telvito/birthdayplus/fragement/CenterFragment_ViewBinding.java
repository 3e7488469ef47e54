/*
 * Binds the views of a CenterFragment layout into the fragment's fields and wires their click
 * handlers, then undoes both in unbind. The constructor looks up each required view by its
 * resource id under source and casts it to the field's declared type before assigning it on the
 * target. For clickable views it also keeps the view in a private field here and attaches a
 * DebouncingOnClickListener that calls a no-argument method on the target. unbind nulls every
 * target field, removes each stored listener and forgets the target, so a second call throws
 * IllegalStateException.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.talnedor.framework.widget.roundedimageview.RoundedImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.litepal.R;

/**
 * Implements Butter Knife's Unbinder so the fragment can hold one object and release every binding
 * and click listener with a single unbind call.
 */
public class CenterFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is non-null from construction until the first unbind, and
     * nulling it is what makes a repeated unbind fail.
     */
    private CenterFragment target;

    /**
     * Each View field from here on keeps one clickable view so unbind can detach its listener.
     * unbind nulls the target's own field first, which leaves these as the only references for
     * that step.
     */
    private View homePageView;
    private View shoppingCarView;
    private View orderView;
    private View walletView;
    private View collectView;
    private View couponView;
    private View helpView;
    private View settingView;
    private View remindView;
    /**
     * Holds the view found by R.id.message. It is cleared in unbind like the other fields here.
     */
    private View viewMessage;
    private View forumCenterView;
    private View editInfoView;
    private View loginView;
    private View profileView;
    private View askMeView;
    private View myAskView;
    private View myQuestionView;
    private View myFollowView;


    /**
     * Runs on the UI thread. A missing id or a view of the wrong type makes Butter Knife throw,
     * and the quoted description (for example "field 'infoTv' and method 'gotoHomePage'") names
     * the member in that error.
     */
    @UiThread
    public CenterFragment_ViewBinding(final CenterFragment target, View source) {
        // Stored before any lookup so unbind can later reach the same fragment.
        this.target = target;

        target.avatarImg = Utils.findRequiredViewAsType(source, 2131296543, "field 'avatarImg'", RoundedImageView.class);
        target.levelTv = Utils.findRequiredViewAsType(source, 2131298248, "field 'levelTv'", TextView.class);
        target.avatarLayout = Utils.findRequiredViewAsType(source, 2131296544, "field 'avatarLayout'", FrameLayout.class);
        target.nameTv = Utils.findRequiredViewAsType(source, 2131298789, "field 'nameTv'", TextView.class);
        // Reused for each clickable view. The view is found once as a plain View, cast for the
        // target field, kept in a binder field for unbind, and given the listener.
        View view;
        // Uses findRequiredView and then castView rather than findRequiredViewAsType, because the
        // untyped View is needed both for the listener and for the stored field.
        view = Utils.findRequiredView(source, 2131297760, "field 'infoTv' and method 'gotoHomePage'");
        target.infoTv = Utils.castView(view, 2131297760, "field 'infoTv'", TextView.class);
        homePageView = view;
        // In Butter Knife, one debounce flag is shared by all DebouncingOnClickListener instances
        // and is re-enabled by a runnable posted to the view. Two taps in the same frame, even on
        // different views bound here, therefore fire only the first handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls through the final constructor parameter, not this.target, so the reference
                // inside the listener does not change when unbind clears the field. unbind removes
                // the listener itself.
                target.gotoHomePage();
            }
        });
        view = Utils.findRequiredView(source, 2131299554, "field 'shoppingCarLayout' and method 'gotoShoppingCar'");
        target.shoppingCarLayout = Utils.castView(view, 2131299554, "field 'shoppingCarLayout'", FrameLayout.class);
        shoppingCarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoShoppingCar();
            }
        });
        view = Utils.findRequiredView(source, 2131298921, "field 'orderLayout' and method 'gotoOrder'");
        target.orderLayout = Utils.castView(view, 2131298921, "field 'orderLayout'", FrameLayout.class);
        orderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoOrder();
            }
        });
        view = Utils.findRequiredView(source, 2131301006, "field 'walletLayout' and method 'gotoWallet'");
        target.walletLayout = Utils.castView(view, 2131301006, "field 'walletLayout'", LinearLayout.class);
        walletView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoWallet();
            }
        });
        view = Utils.findRequiredView(source, 2131296996, "field 'collectLayout' and method 'gotoCollect'");
        target.collectLayout = Utils.castView(view, 2131296996, "field 'collectLayout'", FrameLayout.class);
        collectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoCollect();
            }
        });
        view = Utils.findRequiredView(source, 2131297082, "field 'couponLayout' and method 'gotoCoupon'");
        target.couponLayout = Utils.castView(view, 2131297082, "field 'couponLayout'", LinearLayout.class);
        couponView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoCoupon();
            }
        });
        // toolLayout has no click handler, so one typed lookup is enough, and unbind only nulls
        // it.
        target.toolLayout = Utils.findRequiredViewAsType(source, 2131299913, "field 'toolLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, 2131297635, "field 'helpLayout' and method 'gotoHelp'");
        target.helpLayout = Utils.castView(view, 2131297635, "field 'helpLayout'", LinearLayout.class);
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoHelp();
            }
        });
        view = Utils.findRequiredView(source, 2131299526, "field 'settingLayout' and method 'gotoSetting'");
        target.settingLayout = Utils.castView(view, 2131299526, "field 'settingLayout'", LinearLayout.class);
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoSetting();
            }
        });
        view = Utils.findRequiredView(source, 2131299231, "field 'remindLayout' and method 'gotoRemind'");
        target.remindLayout = Utils.castView(view, 2131299231, "field 'remindLayout'", LinearLayout.class);
        remindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoRemind();
            }
        });
        target.msgHint = Utils.findRequiredViewAsType(source, 2131298753, "field 'msgHint'", TextView.class);
        // Same find, cast and listen pattern as the views above, with a resource constant as the
        // id instead of a literal. The lookup still searches only under source.
        view = Utils.findRequiredView(source, R.id.message, "field 'message' and method 'gotoMessage'");
        target.message = Utils.castView(view, R.id.message, "field 'message'", RelativeLayout.class);
        viewMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoMessage();
            }
        });
        // Display-only views bound between clickable ones need no binder field, because unbind has
        // no listener to remove from them.
        target.tvFocHint = Utils.findRequiredViewAsType(source, 2131300331, "field 'tvFocHint'", TextView.class);
        view = Utils.findRequiredView(source, 2131297481, "field 'forumLayout' and method 'gotoForumCenter'");
        target.forumLayout = Utils.castView(view, 2131297481, "field 'forumLayout'", LinearLayout.class);
        forumCenterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoForumCenter();
            }
        });
        target.tvReward = Utils.findRequiredViewAsType(source, 2131300655, "field 'tvReward'", TextView.class);
        target.tvFocTitle = Utils.findRequiredViewAsType(source, 2131300332, "field 'tvFocTitle'", TextView.class);
        // The field and the handler share the name editInfo, and the description names both so a
        // failed lookup reports each.
        view = Utils.findRequiredView(source, 2131297279, "field 'editInfo' and method 'editInfo'");
        target.editInfo = Utils.castView(view, 2131297279, "field 'editInfo'", TextView.class);
        editInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editInfo();
            }
        });
        view = Utils.findRequiredView(source, 2131298587, "field 'logBtn' and method 'gotoLogin'");
        target.logBtn = Utils.castView(view, 2131298587, "field 'logBtn'", Button.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoLogin();
            }
        });
        target.arrow = Utils.findRequiredViewAsType(source, 2131296503, "field 'arrow'", ImageView.class);
        // The click handler is attached to the whole topLayout container, and it calls
        // viewProfile.
        view = Utils.findRequiredView(source, 2131299919, "field 'topLayout' and method 'viewProfile'");
        target.topLayout = Utils.castView(view, 2131299919, "field 'topLayout'", RelativeLayout.class);
        profileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewProfile();
            }
        });
        target.tvAskMeDot = Utils.findRequiredViewAsType(source, 2131300124, "field 'tvAskMeDot'", TextView.class);
        view = Utils.findRequiredView(source, 2131297425, "field 'flAskMe' and method 'gotoAskMe'");
        target.flAskMe = Utils.castView(view, 2131297425, "field 'flAskMe'", FrameLayout.class);
        askMeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoAskMe();
            }
        });
        view = Utils.findRequiredView(source, 2131297441, "field 'flMyAsk' and method 'gotoMyAsk'");
        target.flMyAsk = Utils.castView(view, 2131297441, "field 'flMyAsk'", FrameLayout.class);
        myAskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoMyAsk();
            }
        });
        view = Utils.findRequiredView(source, 2131297443, "field 'flMyQuestion' and method 'gotoMyQuestion'");
        target.flMyQuestion = Utils.castView(view, 2131297443, "field 'flMyQuestion'", FrameLayout.class);
        myQuestionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoMyQuestion();
            }
        });
        view = Utils.findRequiredView(source, 2131297442, "field 'flMyFollow' and method 'gotoMyFollow'");
        target.flMyFollow = Utils.castView(view, 2131297442, "field 'flMyFollow'", FrameLayout.class);
        myFollowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoMyFollow();
            }
        });
        // The remaining views are display-only. Each is type-checked on bind and nulled on unbind,
        // with no listener.
        target.luckyCoinLayout = Utils.findRequiredViewAsType(source, 2131298593, "field 'luckyCoinLayout'", LinearLayout.class);
        target.tvBirthDate = Utils.findRequiredViewAsType(source, 2131300152, "field 'tvBirthDate'", TextView.class);
        target.tvBirthDateLine = Utils.findRequiredViewAsType(source, 2131300154, "field 'tvBirthDateLine'", TextView.class);
        target.tvXinyi = Utils.findRequiredViewAsType(source, 2131300822, "field 'tvXinyi'", TextView.class);
        target.tvTest = Utils.findRequiredViewAsType(source, 2131300746, "field 'tvTest'", TextView.class);
        target.tvAskOtherDot = Utils.findRequiredViewAsType(source, 2131300126, "field 'tvAskOtherDot'", TextView.class);
        target.lineEntrance = Utils.findRequiredViewAsType(source, 2131298261, "field 'lineEntrance'", ImageView.class);
        target.listEntrance = Utils.findRequiredViewAsType(source, 2131298305, "field 'listEntrance'", RecyclerView.class);
        target.listAction = Utils.findRequiredViewAsType(source, 2131298293, "field 'listAction'", RecyclerView.class);
        // This id comes from another module's R class, but the view is still looked up under
        // source like the rest.
        target.actionLayout = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.actionLayout, "field 'actionLayout'",
                LinearLayout.class);
        target.tvMyQuestionDot = Utils.findRequiredViewAsType(source, 2131300499, "field 'tvMyQuestionDot'", TextView.class);
        target.rlVip = Utils.findRequiredViewAsType(source, 2131299387, "field 'rlVip'", RelativeLayout.class);
        target.ivLeft = Utils.findRequiredViewAsType(source, 2131298038, "field 'ivLeft'", ImageView.class);
        target.tvVip = Utils.findRequiredViewAsType(source, 2131300789, "field 'tvVip'", TextView.class);
        target.ivArrowVip = Utils.findRequiredViewAsType(source, 2131297900, "field 'ivArrowVip'", ImageView.class);
        target.floatingIcon = Utils.findRequiredViewAsType(source, 2131297462, "field 'floatingIcon'", ImageView.class);
    }

    /**
     * Steps run in order: this.target is cleared first so a repeated call trips the check, then
     * the fragment's fields, then the listeners. The listener views are dereferenced without null
     * checks, which depends on the constructor having assigned every one.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copied into a local so the field can be cleared at once while the fragment's fields stay
        // reachable through the local.
        CenterFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this block the fragment holds no references into the bound hierarchy. It must not
        // use these fields again until it is bound anew.
        target.avatarImg = null;
        target.levelTv = null;
        target.avatarLayout = null;
        target.nameTv = null;
        target.infoTv = null;
        target.shoppingCarLayout = null;
        target.orderLayout = null;
        target.walletLayout = null;
        target.collectLayout = null;
        target.couponLayout = null;
        target.toolLayout = null;
        target.helpLayout = null;
        target.settingLayout = null;
        target.remindLayout = null;
        target.msgHint = null;
        target.message = null;
        target.tvFocHint = null;
        target.forumLayout = null;
        target.tvReward = null;
        target.tvFocTitle = null;
        target.editInfo = null;
        target.logBtn = null;
        target.arrow = null;
        target.topLayout = null;
        target.tvAskMeDot = null;
        target.flAskMe = null;
        target.flMyAsk = null;
        target.flMyQuestion = null;
        target.flMyFollow = null;
        target.luckyCoinLayout = null;
        target.tvBirthDate = null;
        target.tvBirthDateLine = null;
        target.tvXinyi = null;
        target.tvTest = null;
        target.tvAskOtherDot = null;
        target.lineEntrance = null;
        target.listEntrance = null;
        target.listAction = null;
        target.actionLayout = null;
        target.tvMyQuestionDot = null;
        target.rlVip = null;
        target.ivLeft = null;
        target.tvVip = null;
        target.ivArrowVip = null;
        target.floatingIcon = null;

        // Each listener is removed before its view is dropped. This breaks the link from a view to
        // the anonymous listener and on to the fragment, so a view that outlives unbind can no
        // longer call a handler on it.
        homePageView.setOnClickListener(null);
        homePageView = null;
        shoppingCarView.setOnClickListener(null);
        shoppingCarView = null;
        orderView.setOnClickListener(null);
        orderView = null;
        walletView.setOnClickListener(null);
        walletView = null;
        collectView.setOnClickListener(null);
        collectView = null;
        couponView.setOnClickListener(null);
        couponView = null;
        helpView.setOnClickListener(null);
        helpView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        remindView.setOnClickListener(null);
        remindView = null;
        viewMessage.setOnClickListener(null);
        viewMessage = null;
        forumCenterView.setOnClickListener(null);
        forumCenterView = null;
        editInfoView.setOnClickListener(null);
        editInfoView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        profileView.setOnClickListener(null);
        profileView = null;
        askMeView.setOnClickListener(null);
        askMeView = null;
        myAskView.setOnClickListener(null);
        myAskView = null;
        myQuestionView.setOnClickListener(null);
        myQuestionView = null;
        myFollowView.setOnClickListener(null);
        myFollowView = null;
    }
}
