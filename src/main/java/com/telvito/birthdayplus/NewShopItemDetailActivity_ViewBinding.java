/*
 * Binds the views of the shop item detail screen to fields of NewShopItemDetailActivity and clears
 * them again. The constructor looks up each of 48 view IDs inside the given root view, checks its
 * class and assigns it to the matching activity field. Butter Knife's Utils throws an
 * IllegalStateException, naming the quoted field text, if an ID is missing or the view has another
 * class. unbind nulls the same 48 fields and the target reference; a second call finds the target
 * already null and throws.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.telvito.birthdayplus.view.AdaptiveViewPager;
import com.telvito.birthdayplus.view.LoadMoreViewPager;
import com.telvito.birthdayplus.view.MyGridView;
import com.telvito.birthdayplus.view.MyListView;
import com.telvito.birthdayplus.view.mScrollview;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class NewShopItemDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; unbind uses its null state to detect a
     * repeated call.
     */
    private NewShopItemDetailActivity target;

    /**
     * Must run on the UI thread with view as a root that contains every ID bound below; a single
     * missing or mistyped view aborts the whole binding with an exception.
     */
    @UiThread
    public NewShopItemDetailActivity_ViewBinding(NewShopItemDetailActivity newShopItemDetailActivity, View view) {
        this.target = newShopItemDetailActivity;
        // actionLayout, and further down tvPrice, ivBack and tvTitle, are resolved through the
        // com.netease.nim.uikit R class rather than this app's R. Their IDs use that class's
        // names, such as tv_price and iv_back.
        newShopItemDetailActivity.actionLayout = Utils.findRequiredViewAsType(view, com.netease.nim.uikit.R.id.actionLayout, "field 'actionLayout'", LinearLayout.class);
        newShopItemDetailActivity.customLayout = Utils.findRequiredViewAsType(view, R.id.customLayout, "field 'customLayout'", LinearLayout.class);
        newShopItemDetailActivity.collectLayout = Utils.findRequiredViewAsType(view, R.id.collectLayout, "field 'collectLayout'", LinearLayout.class);
        newShopItemDetailActivity.shoppingLayout = Utils.findRequiredViewAsType(view, R.id.shoppingLayout, "field 'shoppingLayout'", RelativeLayout.class);
        newShopItemDetailActivity.buyLayout = Utils.findRequiredViewAsType(view, R.id.buyLayout, "field 'buyLayout'", LinearLayout.class);
        newShopItemDetailActivity.giftLayout = Utils.findRequiredViewAsType(view, R.id.giftLayout, "field 'giftLayout'", LinearLayout.class);
        // The three buttons are checked only as Button, so any Button subclass in the layout
        // passes the type check.
        newShopItemDetailActivity.btnLeft = Utils.findRequiredViewAsType(view, R.id.btnLeft, "field 'btnLeft'", Button.class);
        newShopItemDetailActivity.btnRight = Utils.findRequiredViewAsType(view, R.id.btnRight, "field 'btnRight'", Button.class);
        newShopItemDetailActivity.btnSellOut = Utils.findRequiredViewAsType(view, R.id.btnSellOut, "field 'btnSellOut'", Button.class);
        // scrollLayout, pagerShop, gridCoupon, listCoupon and pagerShopDesc expect this app's own
        // view classes. The layout must declare those classes or subclasses of them, or the type
        // check throws.
        newShopItemDetailActivity.scrollLayout = Utils.findRequiredViewAsType(view, R.id.scrollLayout, "field 'scrollLayout'", mScrollview.class);
        newShopItemDetailActivity.pagerShop = Utils.findRequiredViewAsType(view, R.id.pagerShop, "field 'pagerShop'", LoadMoreViewPager.class);
        newShopItemDetailActivity.indicatorLayout = Utils.findRequiredViewAsType(view, R.id.indicatorLayout, "field 'indicatorLayout'", LinearLayout.class);
        newShopItemDetailActivity.tvExplain = Utils.findRequiredViewAsType(view, R.id.tvExplain, "field 'tvExplain'", TextView.class);
        newShopItemDetailActivity.tvShopType = Utils.findRequiredViewAsType(view, R.id.tvShopType, "field 'tvShopType'", TextView.class);
        newShopItemDetailActivity.tvPrice = Utils.findRequiredViewAsType(view, com.netease.nim.uikit.R.id.tv_price, "field 'tvPrice'", TextView.class);
        newShopItemDetailActivity.tvOriPrice = Utils.findRequiredViewAsType(view, R.id.tvOriPrice, "field 'tvOriPrice'", TextView.class);
        newShopItemDetailActivity.tvPriceExplain = Utils.findRequiredViewAsType(view, R.id.tvPriceExplain, "field 'tvPriceExplain'", TextView.class);
        newShopItemDetailActivity.tvShopExplain = Utils.findRequiredViewAsType(view, R.id.tvShopExplain, "field 'tvShopExplain'", TextView.class);
        newShopItemDetailActivity.gridCoupon = Utils.findRequiredViewAsType(view, R.id.gridCoupon, "field 'gridCoupon'", MyGridView.class);
        newShopItemDetailActivity.tvAssure = Utils.findRequiredViewAsType(view, R.id.tvAssure, "field 'tvAssure'", TextView.class);
        // recyclerAssure must be an androidx RecyclerView, matching the import, or the class check
        // fails.
        newShopItemDetailActivity.recyclerAssure = Utils.findRequiredViewAsType(view, R.id.recyclerAssure, "field 'recyclerAssure'", RecyclerView.class);
        newShopItemDetailActivity.tvPriceTrend = Utils.findRequiredViewAsType(view, R.id.tvPriceTrend, "field 'tvPriceTrend'", TextView.class);
        newShopItemDetailActivity.tvActivity = Utils.findRequiredViewAsType(view, R.id.tvActivity, "field 'tvActivity'", TextView.class);
        newShopItemDetailActivity.tvSpec = Utils.findRequiredViewAsType(view, R.id.tvSpec, "field 'tvSpec'", TextView.class);
        newShopItemDetailActivity.tvDeliverAddress = Utils.findRequiredViewAsType(view, R.id.tvDeliverAddress, "field 'tvDeliverAddress'", TextView.class);
        // The field name tvDeliverExplainl and its ID tvDeliverExplain differ, so searching for
        // one spelling will not find the other.
        newShopItemDetailActivity.tvDeliverExplainl = Utils.findRequiredViewAsType(view, R.id.tvDeliverExplain, "field 'tvDeliverExplainl'", TextView.class);
        newShopItemDetailActivity.tvCommentCount = Utils.findRequiredViewAsType(view, R.id.tvCommentCount, "field 'tvCommentCount'", TextView.class);
        newShopItemDetailActivity.tvCommentScore = Utils.findRequiredViewAsType(view, R.id.tvCommentScore, "field 'tvCommentScore'", TextView.class);
        // ivAvatarComment must be a CircleImageView from the hdodenhof library.
        newShopItemDetailActivity.ivAvatarComment = Utils.findRequiredViewAsType(view, R.id.ivAvatarComment, "field 'ivAvatarComment'", CircleImageView.class);
        newShopItemDetailActivity.tvUserComment = Utils.findRequiredViewAsType(view, R.id.tvUserComment, "field 'tvUserComment'", TextView.class);
        newShopItemDetailActivity.tvComment = Utils.findRequiredViewAsType(view, R.id.tvComment, "field 'tvComment'", TextView.class);
        newShopItemDetailActivity.gridComment = Utils.findRequiredViewAsType(view, R.id.gridComment, "field 'gridComment'", MyGridView.class);
        newShopItemDetailActivity.tvBrandName = Utils.findRequiredViewAsType(view, R.id.tvBrandName, "field 'tvBrandName'", TextView.class);
        newShopItemDetailActivity.tvBrandExplain = Utils.findRequiredViewAsType(view, R.id.tvBrandExplain, "field 'tvBrandExplain'", TextView.class);
        newShopItemDetailActivity.ivBrandLogo = Utils.findRequiredViewAsType(view, R.id.ivBrandLogo, "field 'ivBrandLogo'", ImageView.class);
        // Two TabLayouts from the Material components library are bound: tabShopDesc here and
        // tabShopFloat further down.
        newShopItemDetailActivity.tabShopDesc = Utils.findRequiredViewAsType(view, R.id.tabShopDesc, "field 'tabShopDesc'", TabLayout.class);
        newShopItemDetailActivity.pagerShopDesc = Utils.findRequiredViewAsType(view, R.id.pagerShopDesc, "field 'pagerShopDesc'", AdaptiveViewPager.class);
        newShopItemDetailActivity.titleLayout = Utils.findRequiredViewAsType(view, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
        newShopItemDetailActivity.ivBack = Utils.findRequiredViewAsType(view, com.netease.nim.uikit.R.id.iv_back, "field 'ivBack'", ImageView.class);
        newShopItemDetailActivity.ivShare = Utils.findRequiredViewAsType(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
        newShopItemDetailActivity.tvTitle = Utils.findRequiredViewAsType(view, com.netease.nim.uikit.R.id.tv_title, "field 'tvTitle'", TextView.class);
        // titleLine and dividerFloat use findRequiredView with no type, so the only check is that
        // the ID exists in the layout.
        newShopItemDetailActivity.titleLine = Utils.findRequiredView(view, R.id.titleLine, "field 'titleLine'");
        newShopItemDetailActivity.ivFavour = Utils.findRequiredViewAsType(view, R.id.ivFavour, "field 'ivFavour'", ImageView.class);
        newShopItemDetailActivity.tvFavour = Utils.findRequiredViewAsType(view, R.id.tvFavour, "field 'tvFavour'", TextView.class);
        newShopItemDetailActivity.tabShopFloat = Utils.findRequiredViewAsType(view, R.id.tabShopFloat, "field 'tabShopFloat'", TabLayout.class);
        newShopItemDetailActivity.dividerFloat = Utils.findRequiredView(view, R.id.dividerFloat, "field 'dividerFloat'");
        newShopItemDetailActivity.tvCarNum = Utils.findRequiredViewAsType(view, R.id.tvCarNum, "field 'tvCarNum'", TextView.class);
        newShopItemDetailActivity.listCoupon = Utils.findRequiredViewAsType(view, R.id.listCoupon, "field 'listCoupon'", MyListView.class);
    }

    /**
     * Call at most once per binding. Afterwards all 48 view fields of the activity are null, so
     * any code that reads them later gets null.
     */
    @Override
    @CallSuper
    public void unbind() {
        NewShopItemDetailActivity newShopItemDetailActivity = this.target;
        if (newShopItemDetailActivity != null) {
            // Nulling target before the fields means a second unbind reads null and reaches the
            // throw instead of clearing again.
            this.target = null;
            // Fields are cleared in the same order they were bound. A view added to or removed
            // from the constructor needs the same change here.
            newShopItemDetailActivity.actionLayout = null;
            newShopItemDetailActivity.customLayout = null;
            newShopItemDetailActivity.collectLayout = null;
            newShopItemDetailActivity.shoppingLayout = null;
            newShopItemDetailActivity.buyLayout = null;
            newShopItemDetailActivity.giftLayout = null;
            newShopItemDetailActivity.btnLeft = null;
            newShopItemDetailActivity.btnRight = null;
            newShopItemDetailActivity.btnSellOut = null;
            newShopItemDetailActivity.scrollLayout = null;
            newShopItemDetailActivity.pagerShop = null;
            newShopItemDetailActivity.indicatorLayout = null;
            newShopItemDetailActivity.tvExplain = null;
            newShopItemDetailActivity.tvShopType = null;
            newShopItemDetailActivity.tvPrice = null;
            newShopItemDetailActivity.tvOriPrice = null;
            newShopItemDetailActivity.tvPriceExplain = null;
            newShopItemDetailActivity.tvShopExplain = null;
            newShopItemDetailActivity.gridCoupon = null;
            newShopItemDetailActivity.tvAssure = null;
            newShopItemDetailActivity.recyclerAssure = null;
            newShopItemDetailActivity.tvPriceTrend = null;
            newShopItemDetailActivity.tvActivity = null;
            newShopItemDetailActivity.tvSpec = null;
            newShopItemDetailActivity.tvDeliverAddress = null;
            newShopItemDetailActivity.tvDeliverExplainl = null;
            newShopItemDetailActivity.tvCommentCount = null;
            newShopItemDetailActivity.tvCommentScore = null;
            newShopItemDetailActivity.ivAvatarComment = null;
            newShopItemDetailActivity.tvUserComment = null;
            newShopItemDetailActivity.tvComment = null;
            newShopItemDetailActivity.gridComment = null;
            newShopItemDetailActivity.tvBrandName = null;
            newShopItemDetailActivity.tvBrandExplain = null;
            newShopItemDetailActivity.ivBrandLogo = null;
            newShopItemDetailActivity.tabShopDesc = null;
            newShopItemDetailActivity.pagerShopDesc = null;
            newShopItemDetailActivity.titleLayout = null;
            newShopItemDetailActivity.ivBack = null;
            newShopItemDetailActivity.ivShare = null;
            newShopItemDetailActivity.tvTitle = null;
            newShopItemDetailActivity.titleLine = null;
            newShopItemDetailActivity.ivFavour = null;
            newShopItemDetailActivity.tvFavour = null;
            newShopItemDetailActivity.tabShopFloat = null;
            newShopItemDetailActivity.dividerFloat = null;
            newShopItemDetailActivity.tvCarNum = null;
            newShopItemDetailActivity.listCoupon = null;
            // This return is the only normal exit; reaching the throw means the bindings were
            // already cleared.
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
