/*
 * Base for the home-screen blocks, each built from one JSON object and the hosting Activity. A
 * block's variant comes from style.class, checked against the subclass's supported types, and its
 * tuning values come from style.attributes. The variant feeds getKey and the subclasses' create
 * and bind methods. The class also supplies screen-width sizing, the subtitle arrow and a click
 * listener that opens a URI.
 */
package com.telvito.birthdayplus.homeComponents;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.utils.AppConfig;

import org.json.JSONObject;

import viewholder.BaseViewHolder;

public abstract class HomeComponent {

    public JSONObject data;
    public Activity activity;

    public abstract void bindViewHolder(Activity activity, BaseViewHolder h1, int pos);

    public abstract String[] getSupportedTypes();

    public abstract BaseViewHolder createViewHolder(Activity activity, ViewGroup parent);

    /**
     * Returns 0 when style or style.attributes is missing; when only the key is missing,
     * org.json's optDouble yields NaN, so callers check hasAttribute first.
     */
    public double getAttributeDouble(String key) {
        JSONObject style = data.optJSONObject("style");
        if (style != null) {
            JSONObject attrs = style.optJSONObject("attributes");
            if (attrs != null) return attrs.optDouble(key);
        }
        return 0;
    }

    /**
     * Gives 0 both for an absent key and for missing style or attributes, so a stored 0 cannot be
     * told apart from an unset value.
     */
    public int getAttributeInt(String key) {
        JSONObject style = data.optJSONObject("style");
        if (style != null) {
            JSONObject attrs = style.optJSONObject("attributes");
            if (attrs != null)
                return attrs.optInt(key);
        }
        return 0;
    }

    /**
     * Truncates toward zero: 33.3 on a 1080px-wide screen gives 359.64, returned as 359.
     */
    public int percentToPixels(double p) {
        int width = getScreenWidth();
        return (int) (width * p / 100);
    }

    public int getScreenWidth() {
        if (activity == null) return 0;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * With data set, an absent or unsupported style.class resolves to the first supported type, so
     * the result is one of getSupportedTypes; with no data it is empty.
     */
    public String getType() {
        if (data == null) return "";
        String type;
        JSONObject style = data.optJSONObject("style");
        if (style == null) {
            type = "";
        } else {
            type = style.optString("class");
        }
        for (String s : getSupportedTypes()) {
            if (s.equals(type)) return type;
        }
        return getSupportedTypes()[0];
    }

    public int getKey() {
        // Blocks with the same top-level class and resolved type get the same key, e.g. "slide"
        // plus "slide_2", so they share a view type.
        return (data.optString("class") + getType()).hashCode();
    }

    /** The RecyclerView view type of the block: the same as getKey. */
    public int getViewType() {
        return getKey();
    }

    public boolean hasAttribute(String key) {
        JSONObject style = data.optJSONObject("style");
        if (style == null) return false;
        JSONObject attributes = style.optJSONObject("attributes");
        if (attributes == null) return false;
        return attributes.has(key);
    }

    public void showArrow(TextView textView) {
        updateArrow(textView, true);
    }

    public void updateArrow(TextView textView, boolean show) {

        Drawable drawable = activity.getResources().getDrawable(R.drawable.fix_mine_dialog);
        // setCompoundDrawables draws with the bounds exactly as set, so the drawable is sized to
        // its minimum dimensions first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        textView.setCompoundDrawables(null, null, show ? drawable : null, null);
    }

    public void openUri(String uri) {
        // Any exception from opening the link is dropped, so a failed tap leaves the screen as it
        // was.
        try {
            AppConfig.openUri(activity, uri);
        } catch (Exception e) {
        }
    }

    class UriClickListener implements View.OnClickListener {
        String uri;

        public UriClickListener(String uri) {
            this.uri = uri;
        }

        @Override
        public void onClick(View v) {
            HomeComponent.this.openUri(uri);
        }
    }

    public boolean isType(String... types) {
        if (types == null || types.length == 0) return false;
        String type = getType();
        for (int i = 0; i < types.length; ++i) {
            if (type.equals(types[i])) return true;
        }
        return false;
    }

    public HomeComponent() {
    }

    public HomeComponent(JSONObject data, Activity activity) {
        this.data = data;
        this.activity = activity;

    }
}
