/*
 * Pages banner images in a ViewPager. It builds one ImageView per banner up front, plus a copy of
 * the last banner at the front and a copy of the first at the end. For banners A, B, C the pages
 * are C, A, B, C, A, so each end has a neighbour that mirrors the opposite end. Each image loads
 * through Glide and has a click listener that passes its BannerEntity to handleAction.
 * handleAction records a statistics event and opens the banner's URI with a source tag attached.
 */
package com.telvito.birthdayplus.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.telvito.birthdayplus.entity.BannerEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;

import java.util.ArrayList;

import statistics.StatFacade;

public class bannerAdapter extends PagerAdapter {
    ArrayList<View> views = new ArrayList<View>();
    private Context context;
    private String trace;

    /**
     * Needs at least one banner, because an empty list makes banners.get(-1) throw. With one
     * banner, all three pages show it.
     */
    public bannerAdapter(ArrayList<BannerEntity> banners,
                         Context context, String trace) {
        views.clear();
        this.context = context;
        this.trace = trace;
        // The index passed is the banner's position in the source list, not its page position, so
        // each copy shares its original's index.
        views.add(getImageView(banners.get(banners.size() - 1), context,
                banners.size() - 1));
        for (int i = 0; i < banners.size(); i++) {
            views.add(getImageView(banners.get(i), context, i));
        }
        views.add(getImageView(banners.get(0), context, 0));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are built once in the constructor, so this only detaches the view, and
        // instantiateItem later reattaches the same object.
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public ImageView getImageView(BannerEntity item, Context context, int index) {
        ImageView iv = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        iv.setLayoutParams(layoutParams);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setLayoutParams(layoutParams);
        // The picture is loaded from the entity's image url, and the entity is stored as the view
        // tag.
        com.bumptech.glide.Glide.with(context).load(item.getImageUrl()).into(iv);
        iv.setTag(item);
        iv.setOnClickListener(new BannerItemClickListener(item, index));
        return iv;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page view itself is returned as the key, and isViewFromObject compares it by
        // identity.
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    class BannerItemClickListener implements View.OnClickListener {
        BannerEntity resp;
        int index;

        BannerItemClickListener(BannerEntity response, int index) {
            resp = response;
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            if (resp == null && StringUtils.isBlank(resp.getUri())) {
                return;
            }
            index++;

            handleAction(resp);
        }
    }

    public void handleAction(BannerEntity resp) {
        if (resp == null)
            return;

        // The label is the title concatenated onto an empty string, so a null title is recorded as
        // "null".
        StatFacade.trackEventWithLabel(context, "onbanner", ""
                + resp.getTitle());
        // Parse and launch errors are caught and printed, so a bad banner link does not crash the
        // pager.
        try {
            if (StringUtils.isNotBlank(resp.getUri())) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // bindSrcToUri attaches a source to the URI. The entity's own src is used when
                // present, and the adapter's trace only when src is blank.
                intent.setData(Uri.parse(BirthdayUtils.bindSrcToUri(
                        resp.getUri(),
                        StringUtils.isBlank(resp.getSrc()) ? trace : resp.getSrc())));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
