/*
 * Shows a banner carousel in one of three variants. The constructor parses the block JSON once
 * into slideData and creates a BannerController. For "slide_0" and "slide_1", bindViewHolder hands
 * the parsed data to that controller. "slide_2" instead feeds the banners to an InfiniteViewPager
 * and drives the dot indicators itself. createViewHolder and bindViewHolder must resolve the same
 * type, since bind casts the holder to the class that create built for that type.
 */
package com.telvito.birthdayplus.homeComponents;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.BannerEntity;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.BannerController;
import com.telvito.birthdayplus.view.InfiniteViewPager;
import com.telvito.birthdayplus.view.MyAutoSwitchPager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import viewholder.BaseViewHolder;

public class SlideComponents extends HomeComponent {
    /**
     * Created in the constructor along with slideData; its flag is set when the type is "slide_1"
     * or the birthPos attribute is -1.
     */
    private BannerController pagerHelper;
    private SlideData slideData;

    public SlideComponents() {
    }

    @Override
    public void bindViewHolder(Activity activity, BaseViewHolder holder, int i) {

        if ((getType()).equals("slide_0") || (getType()).equals("slide_1")) {
            AutoPagerHolder h = (AutoPagerHolder) holder;
            if (pagerHelper != null) {
                // The controller receives birthPos, the view parts and the parsed data on each
                // bind; the null check covers instances made with the no-argument constructor.
                pagerHelper.bind(slideData.birthPos, h.root, h.pager, h.dotsLayout, slideData);
            }
        } else if ((getType()).equals("slide_2")) {
            final PagerHolder h = (PagerHolder) holder;
            // The container and resolved type are passed along with the banner list, and a tap
            // anywhere on the item view opens the block-level uri.
            h.pager.setData(h.pagerContainer, getType(), slideData.banners);
            holder.itemView.setOnClickListener(new UriClickListener(slideData.uri));
            // Each page change recolours the dots so the one at the selected index is highlighted.
            h.pager.setInfinitePageChangeListener(new InfiniteViewPager.InfinitePageChangeListener() {
                @Override
                public void onPageSelected(int i) {
                    updateIndicators(h.dotsLayout, slideData.banners.size(), i);
                }
            });
        }


    }

    @Override
    public String[] getSupportedTypes() {
        return new String[]{"slide_0", "slide_1", "slide_2"};
    }

    @Override
    public BaseViewHolder createViewHolder(Activity activity, ViewGroup parent) {
        if ((getType()).equals("slide_0") || (getType()).equals("slide_1")) {
            View v = View.inflate(activity, R.layout.component_slide_autopager, null);
            return new AutoPagerHolder(v);
        } else if ((getType()).equals("slide_2")) {
            View v = View.inflate(activity, R.layout.component_slide_pager, null);
            PagerHolder holder = new PagerHolder(v);
            // Dots are drawn here with the first one selected, so the indicator shows before any
            // page change.
            updateIndicators(holder.dotsLayout, slideData.banners.size(), 0);
            return holder;
        }
        return null;
    }

    public ComponentData.AdapterItem createData() {


        return new SlideData(data.optJSONObject("data"));
    }

    /**
     * Reuses the existing dots when their count equals size and only recolours them; otherwise it
     * rebuilds them as 5dp squares with a 7dp left margin. E.g. size 3 and pos 1 on an empty
     * layout adds three dots with the middle one selected; a later call with pos 2 just recolours.
     */
    public void updateIndicators(LinearLayout indicators, int size, int pos) {
        int pager_size = indicators.getChildCount();
        if (pager_size == size) {
            for (int i = 0; i < size; ++i) {
                ImageView iv = (ImageView) indicators.getChildAt(i);
                iv.setBackgroundResource(pos == i ? R.drawable.oval_selected : R.drawable.oval_grey);
            }
        } else {
            indicators.removeAllViews();
            for (int i = 0; i < size; ++i) {
                ImageView iv = new ImageView(activity);
                iv.setBackgroundResource(pos == i ? R.drawable.oval_selected : R.drawable.oval_grey);
                int size_px = AppConfig.dipToPx(activity, 5);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size_px, size_px);
                lp.leftMargin = AppConfig.dipToPx(activity, 7);
                iv.setLayoutParams(lp);
                indicators.addView(iv);
            }
        }
    }

    public class SlideData implements ComponentData.AdapterItem {

        public double getHeight() {
            return height;
        }

        public ArrayList<BannerEntity> getBanners() {
            return banners;
        }

        public void setHeight(double height) {
            this.height = height;
        }

        public void setBanners(ArrayList<BannerEntity> banners) {
            this.banners = banners;
        }

        /**
         * Stays 0 when the attribute is absent; a value of -1 changes the flag the
         * BannerController is constructed with.
         */
        int birthPos;
        double height;

        ArrayList<BannerEntity> banners = new ArrayList<>();
        String uri;

        public SlideData() {

        }

        public SlideData(JSONObject jo) {

            // With no "data" object the block has no banners and no uri, but height and birthPos
            // are still read from the style attributes.
            if (jo != null) {
                uri = jo.optString("uri");
                JSONArray itemses = jo.optJSONArray("items");
                if (itemses != null && itemses.length() > 0) {
                    for (int i = 0; i < itemses.length(); ++i) {
                        JSONObject j = itemses.optJSONObject(i);
                        if (j == null) continue;
                        BannerEntity b = new BannerEntity();
                        b.setUrl(j.optString("img"));
                        // An item without its own "uri" falls back to the block's uri; entries
                        // that are not JSON objects are skipped.
                        b.setTarget(j.optString("uri", uri));
                        banners.add(b);
                    }
                }
            }
            if (hasAttribute("height")) {
                // Stored in pixels as a percent of screen width: 50 on a 720px-wide screen gives
                // 360.
                this.height = percentToPixels(getAttributeDouble("height"));
            }
            if (hasAttribute("birthPos")) {
                this.birthPos = getAttributeInt("birthPos");
            }
        }
    }

    static class PagerHolder extends BaseViewHolder {
        LinearLayout pagerContainer;
        InfiniteViewPager pager;
        LinearLayout dotsLayout;

        PagerHolder(View v) {
            super(v);
            pagerContainer = v.findViewById(R.id.pagerContainer);
            pager = v.findViewById(R.id.pager);
            dotsLayout = v.findViewById(R.id.dots_layout);
        }
    }

    static class AutoPagerHolder extends BaseViewHolder {
        RelativeLayout root;
        MyAutoSwitchPager pager;
        LinearLayout dotsLayout;

        AutoPagerHolder(View v) {
            super(v);
            root = v.findViewById(R.id.root);
            pager = v.findViewById(R.id.banner_pager);
            dotsLayout = v.findViewById(R.id.dots_layout);
        }
    }


    public SlideComponents(JSONObject o, Activity a) {
        super(o, a);
        slideData = (SlideData) createData();
        pagerHelper = new BannerController(a, (getType()).equals("slide_1") || slideData.birthPos == -1);
    }
}
