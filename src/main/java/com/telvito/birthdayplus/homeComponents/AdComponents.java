/*
 * Renders one tappable ad image. The image height is read from the "height" style attribute as a
 * percent of screen width. The picture is loaded with Glide, and a tap opens the block's "uri"
 * through the shared click listener.
 */
package com.telvito.birthdayplus.homeComponents;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.utils.AppConfig;

import org.json.JSONObject;

import viewholder.BaseViewHolder;

public class AdComponents extends HomeComponent {
    public AdComponents(JSONObject component, Activity activity) {
        super(component, activity);
    }

    @Override
    public void bindViewHolder(Activity activity, BaseViewHolder holder, int i) {
        // The ad's image and link are parsed again from the block JSON on every bind; nothing is
        // cached between binds.
        AdData adData = (AdData) createData();
        AdHolder h = (AdHolder) holder;
        // "ad_0" is the only supported type, and getType falls back to the first supported type,
        // so this branch runs for every block that has data.
        if (getType().equals(getSupportedTypes()[0])) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) h.image.getLayoutParams();
            // Height is a percent of screen width, e.g. 40 on a 1080px-wide screen gives 432px;
            // with no "height" attribute the image collapses to 0.
            lp.height = hasAttribute("height") ? percentToPixels(getAttributeDouble("height")) : 0;
            h.image.setLayoutParams(lp);
            Glide.with(activity).load(adData.img + AppConfig.suffixW6).fitCenter().dontAnimate().placeholder(R.drawable.image_placeholder).into(h.image);
            h.image.setOnClickListener(new UriClickListener(adData.uri));
        }
    }

    @Override
    public String[] getSupportedTypes() {
        return new String[]{"ad_0"};
    }

    @Override
    public BaseViewHolder createViewHolder(Activity activity, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.component_ad, parent, false);
        return new AdHolder(view);
    }

    public ComponentData.AdapterItem createData() {
        return new AdData(data.optJSONObject("data"));
    }

    class AdData implements ComponentData.AdapterItem {
        String img;
        String uri;

        public AdData(JSONObject jsonObject) {
            this.img = jsonObject.optString("img");
            this.uri = jsonObject.optString("uri");
        }
    }

    static class AdHolder extends BaseViewHolder {
        ImageView image;

        public AdHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.image);
        }
    }
}
