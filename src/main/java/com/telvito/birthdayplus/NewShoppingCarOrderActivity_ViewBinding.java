/*
 * Binds the 16 views of the shopping cart order screen to NewShoppingCarOrderActivity fields and
 * clears them on unbind. The constructor resolves each ID under the given root with a class check
 * and throws if a view is missing or has another class. unbind nulls the target and all 16 fields,
 * and throws IllegalStateException when called again.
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

import com.telvito.birthdayplus.view.MyListView;

import butterknife.internal.Utils;

public class NewShoppingCarOrderActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null until unbind; its null state marks a binding that has already been cleared.
     */
    private NewShoppingCarOrderActivity target;

    /**
     * Runs on the UI thread with view as a root that holds every ID below; all of these IDs come
     * from this app's R class.
     */
    @UiThread
    public NewShoppingCarOrderActivity_ViewBinding(NewShoppingCarOrderActivity newShoppingCarOrderActivity, View view) {
        this.target = newShoppingCarOrderActivity;
        newShoppingCarOrderActivity.badge = Utils.findRequiredViewAsType(view, R.id.badge, "field 'badge'", ImageView.class);
        // rootLayout must be a ScrollView, and lvPrivilege further down must be the app's
        // MyListView, or the type check throws.
        newShoppingCarOrderActivity.rootLayout = Utils.findRequiredViewAsType(view, R.id.rootLayout, "field 'rootLayout'", ScrollView.class);
        newShoppingCarOrderActivity.scoreLayout = Utils.findRequiredViewAsType(view, R.id.scoreLayout, "field 'scoreLayout'", LinearLayout.class);
        newShoppingCarOrderActivity.tvScore = Utils.findRequiredViewAsType(view, R.id.tvScore, "field 'tvScore'", TextView.class);
        newShoppingCarOrderActivity.consigneeLayout = Utils.findRequiredViewAsType(view, R.id.consigneeLayout, "field 'consigneeLayout'", RelativeLayout.class);
        newShoppingCarOrderActivity.tvConsignee = Utils.findRequiredViewAsType(view, R.id.tvConsignee, "field 'tvConsignee'", TextView.class);
        newShoppingCarOrderActivity.tvAddress = Utils.findRequiredViewAsType(view, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        newShoppingCarOrderActivity.tvAllPrice = Utils.findRequiredViewAsType(view, R.id.tvAllPrice, "field 'tvAllPrice'", TextView.class);
        newShoppingCarOrderActivity.tvLuckyPrice = Utils.findRequiredViewAsType(view, R.id.tvLuckyPrice, "field 'tvLuckyPrice'", TextView.class);
        newShoppingCarOrderActivity.lvPrivilege = Utils.findRequiredViewAsType(view, R.id.lvPrivilege, "field 'lvPrivilege'", MyListView.class);
        newShoppingCarOrderActivity.couponTips = Utils.findRequiredViewAsType(view, R.id.couponTips, "field 'couponTips'", TextView.class);
        newShoppingCarOrderActivity.payLayout = Utils.findRequiredViewAsType(view, R.id.payLayout, "field 'payLayout'", LinearLayout.class);
        newShoppingCarOrderActivity.payIcon = Utils.findRequiredViewAsType(view, R.id.payIcon, "field 'payIcon'", ImageView.class);
        newShoppingCarOrderActivity.payName = Utils.findRequiredViewAsType(view, R.id.payName, "field 'payName'", TextView.class);
        newShoppingCarOrderActivity.payIcons = Utils.findRequiredViewAsType(view, R.id.payIcons, "field 'payIcons'", LinearLayout.class);
        newShoppingCarOrderActivity.tvLeaveState = Utils.findRequiredViewAsType(view, R.id.tvLeaveState, "field 'tvLeaveState'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewShoppingCarOrderActivity newShoppingCarOrderActivity = this.target;
        if (newShoppingCarOrderActivity != null) {
            // The target is cleared before the fields, so a repeated call reaches the throw.
            this.target = null;
            // The 16 fields are cleared in the order they were bound; keep both lists in step when
            // a view is added or removed.
            newShoppingCarOrderActivity.badge = null;
            newShoppingCarOrderActivity.rootLayout = null;
            newShoppingCarOrderActivity.scoreLayout = null;
            newShoppingCarOrderActivity.tvScore = null;
            newShoppingCarOrderActivity.consigneeLayout = null;
            newShoppingCarOrderActivity.tvConsignee = null;
            newShoppingCarOrderActivity.tvAddress = null;
            newShoppingCarOrderActivity.tvAllPrice = null;
            newShoppingCarOrderActivity.tvLuckyPrice = null;
            newShoppingCarOrderActivity.lvPrivilege = null;
            newShoppingCarOrderActivity.couponTips = null;
            newShoppingCarOrderActivity.payLayout = null;
            newShoppingCarOrderActivity.payIcon = null;
            newShoppingCarOrderActivity.payName = null;
            newShoppingCarOrderActivity.payIcons = null;
            newShoppingCarOrderActivity.tvLeaveState = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
