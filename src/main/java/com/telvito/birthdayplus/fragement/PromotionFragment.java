/*
 * A bottom dialog that slides up and lists promotion items with an image, name, price and count.
 * Tapping a row hands the item's link to AppConfig.openUri. newInstance serializes the list under
 * "data". onCreateView removes the title bar, keeps the inflater for the adapter, wires the
 * dismiss button, grabs the list and starts the slide-in. onActivityCreated attaches the adapter,
 * and onStart stretches the window across the bottom edge on a transparent background. Rows are
 * inflated with the stored inflater, so the adapter depends on onCreateView having run first.
 */
package com.telvito.birthdayplus.fragement;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.PromotionItem;
import com.telvito.birthdayplus.utils.AppConfig;

import java.util.ArrayList;

public class PromotionFragment extends DialogFragment {
    /**
     * Stored from onCreateView so PromotionAdapter's getView can inflate rows with it.
     */
    LayoutInflater layoutInflater;
    ListView listView;

    public static PromotionFragment newInstance(ArrayList<PromotionItem> promotionItems) {
        PromotionFragment f = new PromotionFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", promotionItems);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The deserialized list reference goes straight to the adapter, which keeps that same
        // reference.
        setupList((ArrayList) getArguments().getSerializable("data"));
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // A window feature must be requested before the dialog's content is set. Inside
        // onCreateView the DialogFragment has created the dialog but has not yet given it a
        // content view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.layoutInflater = layoutInflater;
        View view = layoutInflater.inflate(R.layout.fragment_promotion_list, null);
        view.findViewById(R.id.kown_it_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
        listView = (ListView) view.findViewById(R.id.listView);
        playEnterAnimation(view);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The dialog spans the screen width at the bottom edge.
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setupList(ArrayList<PromotionItem> promotionItems) {
        listView.setAdapter(new PromotionAdapter(promotionItems));
    }

    class PromotionAdapter extends BaseAdapter {
        ArrayList<PromotionItem> items;

        public PromotionAdapter(ArrayList<PromotionItem> promotionItems) {
            items = promotionItems;
        }

        /**
         * The price comes from the discount field with a yuan sign in front. A discount of 12.0
         * becomes "￥12" and 12.5 becomes "￥12.5".
         */
        private String formatPrice(PromotionItem promotionItem) {
            return "￥" + formatNumber(promotionItem.getDiscount());
        }

        /**
         * Whole numbers lose the ".0". For 3.0 the cast gives 3, which equals d, so the result is
         * "3". For 3.25 the cast gives 3, which differs, so Double's form "3.25" is returned.
         * Values beyond int range make the cast saturate, the comparison fails, and Double's text
         * such as "3.0E9" is used.
         */
        public String formatNumber(double d) {
            int i = (int) d;
            if (((double) i) == d) {
                return "" + i;
            }
            return "" + d;
        }


        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.promotion_item_view, null);
                viewHolder.iconView = (ImageView) view.findViewById(R.id.icon_view);
                viewHolder.nameView = (TextView) view.findViewById(R.id.name_tv);
                viewHolder.priceView = (TextView) view.findViewById(R.id.price_view);
                viewHolder.countView = (TextView) view.findViewById(R.id.count_view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            PromotionItem promotionItem = items.get(position);
            ((RequestBuilder) Glide.with(PromotionFragment.this).load(promotionItem.getCode()).centerCrop()).into(viewHolder.iconView);
            viewHolder.nameView.setText(promotionItem.getName());
            viewHolder.priceView.setText(formatPrice(promotionItem));
            // The count shows the item's sort order with an "x" prefix, for example "x2".
            viewHolder.countView.setText("x" + promotionItem.getSortOrder());
            // Each bind creates a new listener carrying the current item's link, so a recycled row
            // never keeps an earlier item's link.
            view.setOnClickListener(new ItemClickListener(promotionItem.getLink()));
            return view;
        }

        class ViewHolder {
            ImageView iconView;
            TextView countView;
            TextView priceView;
            TextView nameView;

            ViewHolder() {
            }
        }

        class ItemClickListener implements View.OnClickListener {
            String url;

            public ItemClickListener(String url) {
                this.url = url;
            }

            @Override
            public void onClick(View view) {
                AppConfig.openUri(getActivity(), url);
            }
        }
    }

    public void playEnterAnimation(View view) {
        // Type 1 is Animation.RELATIVE_TO_SELF. X stays at 0, and Y moves from 1.0 times the
        // view's own height down to 0. The view therefore slides up from one full height below
        // into place over 400 ms. Fill-after keeps it at its end position. The listener is
        // attached after the start, and all its callbacks are empty.
        TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
        translateAnimation.setDuration(400);
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillEnabled(true);
        view.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }
}
