/*
 * Shows a notification banner carousel as one module of a larger list, using BaseMovementModule's
 * hooks for holder creation and binding. setData stores a NotifyBannerResp and asks for a rebind.
 * bindHolder then hides the slide view when there are no banners, or builds SlideData and hands
 * the views to a new BannerController. Inflation and binding errors are caught and printed.
 */
package com.telvito.birthdayplus.adapter;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import viewholder.BaseViewHolder;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.api.NotifyBannerResp;
import com.telvito.birthdayplus.homeComponents.SlideComponents;
import com.telvito.birthdayplus.utils.BannerController;
import com.telvito.birthdayplus.view.MyAutoSwitchPager;

public class NotifyMovementModule extends BaseMovementModule{
    private NotifyBannerResp resp;
    private BannerController helper;
    /**
     * Returns a new module on every call, so each caller gets its own response and controller.
     */
    public static NotifyMovementModule getInstance() {
        return new NotifyMovementModule();
    }

    @Override
    protected BaseViewHolder getHolder(ViewGroup parent) {
        // If inflation fails, the stack trace is printed and null is returned, which bindHolder
        // checks for.
        try{
            View view = LayoutInflater.from(activity).inflate(R.layout.slide_component, null);
            return new SlideHolder(view);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void bindHolder(BaseViewHolder viewHolder) {
        if(viewHolder == null){
            return;
        }
        try{
            SlideHolder sHolder = (SlideHolder)viewHolder;
            if(resp == null || resp.getBanners().size() ==0){
                sHolder.itemView.setVisibility(View.GONE);
            }else{
                sHolder.itemView.setVisibility(View.VISIBLE);
                sHolder.divider.setVisibility(View.VISIBLE);
                SlideComponents components = new SlideComponents();
                SlideComponents.SlideData slideData = components.new SlideData();
                // The height is the screen width in pixels times resp.getDisplayDuration(); for
                // example, 1080 × 2 gives 2160. With no activity the width is 0, and so is the
                // height.
                slideData.setHeight(getScreenWidth() * resp.getDisplayDuration());
                slideData.setBanners(resp.getBanners());
                // A new controller is created on every bind and replaces the previous one in
                // helper.
                helper = new BannerController(activity,false);
                helper.bind(0,sHolder.itemView,sHolder.banner,sHolder.indicator,slideData);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void setData(Object data) {
        // Null or any other type is ignored, so the previous response and view stay in place.
        if(data != null &&  data instanceof NotifyBannerResp){
            resp = (NotifyBannerResp)data;
            notifyDataSetChanged();
        }
    }

    static class SlideHolder extends BaseViewHolder {

        RelativeLayout itemView;
        MyAutoSwitchPager banner;
        LinearLayout indicator;
        View divider;

        SlideHolder(View convertView) {
            super(convertView);
            this.itemView = convertView.findViewById(R.id.slide);
            this.banner = convertView.findViewById(R.id.banner);
            this.indicator = convertView.findViewById(R.id.indicator);
            this.divider = convertView.findViewById(R.id.divider);
        }
    }

    /**
     * Reads widthPixels from the default display of the host activity's window manager.
     */
    public int getScreenWidth(){
        if(activity == null){
            return 0;
        }
        int width;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        return width;
    }
}
