/*
 * Binds nine views of the new-year fortune screen to NewYearLuckyDetailActivity fields and clears
 * them on unbind. Each lookup checks the view's class and throws if the ID is missing or the type
 * differs. A second unbind throws IllegalStateException.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class NewYearLuckyDetailActivity_ViewBinding implements Unbinder {
    private NewYearLuckyDetailActivity target;

    /**
     * Runs on the UI thread; view must be a root that holds every ID bound below.
     */
    @UiThread
    public NewYearLuckyDetailActivity_ViewBinding(NewYearLuckyDetailActivity newYearLuckyDetailActivity, View view) {
        this.target = newYearLuckyDetailActivity;
        newYearLuckyDetailActivity.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
        newYearLuckyDetailActivity.keyword = Utils.findRequiredViewAsType(view, R.id.keyword, "field 'keyword'", TextView.class);
        newYearLuckyDetailActivity.keywords = Utils.findRequiredViewAsType(view, R.id.keywords, "field 'keywords'", TextView.class);
        // The field jiyu is bound to the blessing ID, so the field name and ID differ.
        newYearLuckyDetailActivity.jiyu = Utils.findRequiredViewAsType(view, R.id.blessing, "field 'jiyu'", TextView.class);
        newYearLuckyDetailActivity.words = Utils.findRequiredViewAsType(view, R.id.words, "field 'words'", TextView.class);
        // avatar and ivBack are resolved through the com.netease.nim.uikit R class, not this app's
        // R.
        newYearLuckyDetailActivity.avatar = Utils.findRequiredViewAsType(view, com.netease.nim.uikit.R.id.avatar, "field 'avatar'", CircleImageView.class);
        newYearLuckyDetailActivity.ivShare = Utils.findRequiredViewAsType(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
        newYearLuckyDetailActivity.listTime = Utils.findRequiredViewAsType(view, R.id.listTime, "field 'listTime'", RecyclerView.class);
        newYearLuckyDetailActivity.ivBack = Utils.findRequiredViewAsType(view, com.netease.nim.uikit.R.id.iv_back, "field 'ivBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewYearLuckyDetailActivity newYearLuckyDetailActivity = this.target;
        if (newYearLuckyDetailActivity != null) {
            // Clearing target first makes any repeated call fall through to the throw.
            this.target = null;
            newYearLuckyDetailActivity.name = null;
            newYearLuckyDetailActivity.keyword = null;
            newYearLuckyDetailActivity.keywords = null;
            newYearLuckyDetailActivity.jiyu = null;
            newYearLuckyDetailActivity.words = null;
            newYearLuckyDetailActivity.avatar = null;
            newYearLuckyDetailActivity.ivShare = null;
            newYearLuckyDetailActivity.listTime = null;
            newYearLuckyDetailActivity.ivBack = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
