/*
 * Feeds a TagCloudView with one view per TagsEntity and shows a details popup when a tag is
 * tapped. getView inflates item_stars with the entity's name and icon. Tapping a tag calls
 * setManualScroll(false) and setOnTouch(true) on the cloud and opens a PopupWindow near the icon;
 * the popup's dismiss listener calls setManualScroll(true) and setOnTouch(false). The popup shows
 * the icon, name, detail text and one #-prefixed label per keyword. The cloud also asks this
 * adapter for each tag's popularity and calls onThemeColorChanged to fade each icon with a white
 * filter.
 */
package com.telvito.birthdayplus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.TagsEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.view.threeDTagCloud.TagCloudView;
import com.telvito.birthdayplus.view.threeDTagCloud.TagCloudAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ViewTagsAdapter extends TagCloudAdapter {

    private TagCloudView tagCloudView;
    /**
     * Replaced by the constructor's list, which is kept by reference, so changes the caller makes
     * show up in getCount and getItem.
     */
    private List<TagsEntity> dataSet = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private boolean canStop = true;
    /**
     * These popup views are reassigned on every showDialog call and then read by initDialog, so
     * initDialog must only run after showDialog has looked them up.
     */
    private CircleImageView iv_icon;
    private TextView tv_dice_name;
    private FlexboxLayout lv_keyword;
    private TextView tv_detail;
    private PopupWindow commPop;
    private View commView;

    /**
     * 构造
     *
     * @param context 上下文
     * @param data    标签数据集合
     */
    public ViewTagsAdapter(Context context, List<TagsEntity> data, TagCloudView tagCloudView) {
        this.context = context;
        this.dataSet = data;
        this.tagCloudView = tagCloudView;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public View getView(Context context, final int position, ViewGroup parent) {
        // Inflated against the cloud's parent without attaching, so the item's layout params come
        // from that parent type.
        View view = LayoutInflater.from(context).inflate(R.layout.item_stars, parent, false);
        TextView textView = view.findViewById(R.id.tv_star_name);
        if (textView != null && dataSet.get(position).getName() != null) {
            textView.setText(dataSet.get(position).getName());
        }
        // The icon is found by the same numeric id that onThemeColorChanged uses, so the fade
        // filter applies to this image; both places check it for null.
        final CircleImageView imageView = view.findViewById(2131297839);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked position and icon view are captured here so the popup is filled from
                // this entry and placed next to this tag.
                tagCloudView.setManualScroll(false);
                tagCloudView.setOnTouch(true);
                showDialog(position, imageView);
            }
        });
        if (imageView != null && dataSet.get(position).getIcon() != null) {
            // BirthdayUtils.getDrawableId turns the icon string into a drawable resource id.
            imageView.setImageResource(BirthdayUtils.getDrawableId(dataSet.get(position).getIcon()));
        }
        return view;
    }

    @Override
    public int getPopularity(int position) {
        // Popularity cycles through 0 to 6 by position alone, for example position 9 gives 2,
        // regardless of the tag's data.
        return position % 7;
    }

    @Override
    public void onThemeColorChanged(View view, int themeColor, float alpha) {
        // The filter alpha is the inverse of the cloud's alpha. Alpha 0.25 gives (int)(0.75 * 255)
        // = 191, a mostly opaque white; alpha 1 gives 0, leaving the icon untinted; alpha 0 gives
        // 255, which turns the icon solid white.
        int color = (int) ((1 - alpha) * 255);
        int theme = Color.argb(color, 255, 255, 255);
        ImageView imageView = view.findViewById(2131297839);
        if (imageView != null) {
            imageView.setColorFilter(theme);
        }
    }


    public boolean isCanStop() {
        return canStop;
    }

    public void setCanStop(boolean canStop) {
        this.canStop = canStop;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_keyword);
        }
    }

    private class KeyAdapter extends RecyclerView.Adapter<ViewHolder> {
        private List<String> list = new ArrayList<>();

        public KeyAdapter(List<String> list) {
            // The keywords are copied into this adapter's own list, so later changes to the
            // caller's list do not reach it.
            this.list.clear();
            this.list.addAll(list);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            // Each keyword is shown with a leading "#", and a null entry leaves the row's text as
            // it was.
            if (viewHolder.textView != null && list.get(position) != null)
                viewHolder.textView.setText("#" + list.get(position));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view=View.inflate(context,R.layout.item_star_keyword,null);
            ViewHolder holder=new ViewHolder(view);
            return holder;

        }

        @Override
        public long getItemId(int position) {
            // Item ids are the positions themselves.
            return position;
        }
    }


    private void showDialog(final int position, final View v) {
        // A new view and PopupWindow are built on every tap, replacing the fields left by any
        // earlier popup.
        commView = inflater.inflate(R.layout.popuwindow_star_info, null, false);
        commPop = new PopupWindow(commView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable together with setOutsideTouchable(true) lets a touch outside the
        // popup dismiss it, which runs the listener below and hands scrolling back to the cloud.
        commPop.setBackgroundDrawable(new BitmapDrawable());
        commPop.setOutsideTouchable(true);
        commPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tagCloudView.setManualScroll(true);
                tagCloudView.setOnTouch(false);
            }
        });
        iv_icon = commView.findViewById(R.id.iv_icon);
        tv_dice_name = commView.findViewById(R.id.tv_dice_name);
        lv_keyword = commView.findViewById(R.id.lv_keyword);
        tv_detail = commView.findViewById(R.id.tv_detail);
        initDialog(position);

        if (commPop.isShowing()) {
            commPop.dismiss();
        } else {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int xLocation = location[0];
            int yLocation = location[1];
            // API 24 positions the popup at absolute screen coordinates instead of as a drop-down:
            // 86dp to the left of the icon and 13dp above the icon's bottom edge.
            if (Build.VERSION.SDK_INT == 24) {
                commPop.showAtLocation(v, Gravity.NO_GRAVITY, xLocation - BirthdayUtils.dipToPx(context, 86), yLocation + v.getHeight() + BirthdayUtils.dipToPx(context, -13));
            } else {
                // Here the same offsets are passed relative to the anchor's bottom-left corner:
                // 86dp to the left and 13dp up.
                commPop.showAsDropDown(v, -BirthdayUtils.dipToPx(context, 86), BirthdayUtils.dipToPx(context, -13));
            }
        }

    }

    private void initDialog(int position) {
        iv_icon.setImageResource(BirthdayUtils.getDrawableId(dataSet.get(position).getIcon()));
        tv_dice_name.setText(dataSet.get(position).getName());
        tv_detail.setText(dataSet.get(position).getDetail());
        // The keyword container is emptied before one label per keyword is added. For example,
        // keywords calm and bold give "#calm" and "#bold", each in 10sp shallow orange with a 10dp
        // right margin.
        lv_keyword.removeAllViews();
        for (int i = 0; i < dataSet.get(position).getKeywords().size(); i++) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = BirthdayUtils.dipToPx(context, 10);
            textView.setLayoutParams(params);
            textView.setTextColor(context.getResources().getColor(R.color.shallow_orange));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textView.setText("#" + dataSet.get(position).getKeywords().get(i));
            lv_keyword.addView(textView);
        }

    }
}
