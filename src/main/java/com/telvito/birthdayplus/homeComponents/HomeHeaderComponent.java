package com.telvito.birthdayplus.homeComponents;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import viewholder.BaseViewHolder;

/**
 * Home component for an empty spacer block with the style "space_0" (JSON class "space"). Its
 * height is the "height" attribute as a percentage of screen width; without it the height is 0.
 */
public class HomeHeaderComponent extends HomeComponent {
    public HomeHeaderComponent(JSONObject component, Activity activity) {
        super(component, activity);
    }

    @Override
    public void bindViewHolder(Activity activity, BaseViewHolder holder, int i) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        lp.height = hasAttribute("height") ? percentToPixels(getAttributeDouble("height")) : 0;
        holder.itemView.setLayoutParams(lp);
    }

    @Override
    public String[] getSupportedTypes() {
        return new String[]{"space_0"};
    }

    @Override
    public BaseViewHolder createViewHolder(Activity activity, ViewGroup parent) {
        View view = new View(activity);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return new BaseViewHolder(view);
    }
}
