/*
 * Shows a coupon panel inside a caller's LinearLayout. showCoupons inflates the panel, wires its
 * close and claim buttons, then fetches coupons asynchronously. On success it fills the ListView
 * through CouponAdapter and swaps the panel into the container. The fetch response supplies the
 * coupon id that the claim button reads, and the activity field set by showCoupons is what the
 * adapter inflates rows from, so the adapter only works after showCoupons has run.
 */
package com.telvito.birthdayplus.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.R;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.CouponsResp;
import com.telvito.birthdayplus.entity.CouponItem;

import callback.ApiCallback;

import java.util.ArrayList;

public class CouponDialogHelper {

    /**
     * Keeps a row's three text views in the row's tag so that recycled rows skip the findViewById
     * lookups.
     */
    class CouponViewHolder {
        TextView titleView;
        TextView nameView;
        TextView infoView;
    }

    /**
     * The field initializer is replaced by the constructor argument, and each position doubles as
     * the item id.
     */
    class CouponAdapter extends BaseAdapter {
        ArrayList<CouponItem> items = new ArrayList<>();

        public CouponAdapter(ArrayList<CouponItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            CouponViewHolder holder;
            View v = view;
            // A null view means there is no recycled row, so one is inflated and its holder is
            // stored as the tag; otherwise the holder comes back from the tag.
            if (v == null) {
                holder = new CouponViewHolder();
                v = activity.getLayoutInflater().inflate(2131494002, null);
                holder.titleView = (TextView) v.findViewById(2131298879);
                holder.nameView = (TextView) v.findViewById(2131297163);
                holder.infoView = (TextView) v.findViewById(R.id.info);
                v.setTag(holder);
            } else {
                holder = (CouponViewHolder) v.getTag();
            }

            CouponItem ci = items.get(i);
            holder.titleView.setText(ci.getTitle());
            holder.nameView.setText(ci.getName());
            holder.infoView.setText(ci.getInfo());

            return v;
        }
    }

    Activity activity;

    /**
     * Stays -1 until the coupon fetch completes; while it is -1 the claim button does nothing.
     */
    private int selectedCouponId = -1;

    public void showCoupons(final Activity context, final LinearLayout container) {
        if (context == null) {
            return;
        }
        // Must be set before any CouponAdapter is created, because getView inflates rows from this
        // activity.
        activity = context;
        final View v = context.getLayoutInflater().inflate(2131494003, null);
        final TextView titleView = (TextView) v.findViewById(R.id.title);
        final ListView listView = (ListView) v.findViewById(2131298602);
        Button button = (Button) v.findViewById(2131297515);

        // The container is shown at once, with whatever it already holds, until the fetch result
        // replaces its content.
        container.setVisibility(View.VISIBLE);

        v.findViewById(2131296640).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    container.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedCouponId == -1) {
                    return;
                }
                // On failure the server message is toasted and the panel stays open; on success
                // the container is hidden.
                BirthdayApi.receiveCoupon(selectedCouponId, new ApiCallback<BaseResp>() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(int id, BaseResp content) {
                        Toast.makeText(context, "领取成功", Toast.LENGTH_SHORT).show();
                        try {
                            container.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        BirthdayApi.getCoupons(1, new ApiCallback<CouponsResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(int id, CouponsResp resp) {
                // Drops the result if the activity is already finishing, so no views are touched
                // after it starts closing.
                if (context == null || context.isFinishing()) {
                    return;
                }

                // The id is stored before the item check, so it is set even when the response has
                // no item list.
                selectedCouponId = resp.getCouponId();

                try {
                    ArrayList<CouponItem> items = resp.getItems();
                    // A null list hides the container; an empty list still shows the panel with a
                    // count of 0, and with 3 items the count 3 fills the %d in the title.
                    if (items == null) {
                        container.setVisibility(View.GONE);
                        return;
                    }
                    titleView.setText(String.format("您获得 %d 张优惠券", items.size()));
                    CouponAdapter adapter = new CouponAdapter(items);
                    listView.setAdapter(adapter);

                    // Clears earlier content first so that repeated calls do not stack several
                    // panels in the container.
                    container.removeAllViews();
                    container.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    container.setVisibility(View.VISIBLE);

                } catch (Exception e) {

                }
            }
        });
    }

}
