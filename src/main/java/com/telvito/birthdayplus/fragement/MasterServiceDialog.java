/*
 * Shows a bottom dialog listing a master's service items, lets the user pick one by tapping a row,
 * and on confirm opens MasterOrderActivity with the chosen item plus the source, profile and order
 * id read from the fragment arguments. The item list is a static field that newInstance fills and
 * the dialog's own buttons empty on close, and both the adapter and scrollToSelected read that
 * shared list. Selection lives in each item's selected flag. onBindViewHolder copies the flagged
 * item into selectedItem, which the confirm handler checks before launching.
 */
package com.telvito.birthdayplus.fragement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.blankj.utilcode.util.ToastUtils;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.MasterOrderActivity;
import com.telvito.birthdayplus.entity.MasterInfo;
import com.telvito.birthdayplus.entity.ProfileEntity;

import java.util.ArrayList;
import java.util.List;

public class MasterServiceDialog extends BottomDialog {

    private ImageView closeButton;
    private IRecyclerView serviceList;


    /**
     * Static, so every instance of this dialog reads the same list: newInstance replaces its
     * contents and clearAndDismiss empties it, and a newInstance call with null items keeps
     * whatever an earlier dialog left.
     */
    private static List<MasterInfo.ServiceItem> serviceItems = new ArrayList<>();
    /**
     * Set only while binding a row whose item is flagged selected, so it stays null until such a
     * row has been bound.
     */
    private MasterInfo.ServiceItem selectedItem;
    private Button confirmButton;
    private ProfileEntity profile;
    /**
     * Read from the "src" argument and passed on to the order screen as the "r" extra.
     */
    private String src;
    /**
     * Read from the "orderId" argument, which newInstance does not put, and forwarded only when
     * non-null.
     */
    private String orderId;


    private void buildViews(View view) {
        RelativeLayout root = view.findViewById(R.id.root);
        closeButton = view.findViewById(R.id.btn_close);
        serviceList = view.findViewById(R.id.irv_services);
        confirmButton = view.findViewById(R.id.confirm_btn);
    }

    /**
     * Items go into the shared static list rather than the Bundle, while src and the profile go
     * into the arguments that initView reads back; a null profile is not stored, so
     * getSerializable later returns null.
     */
    public static MasterServiceDialog newInstance(String r, List<MasterInfo.ServiceItem> items, ProfileEntity profile) {
        MasterServiceDialog fragment = new MasterServiceDialog();
        if (items != null) {
            serviceItems.clear();
            serviceItems.addAll(items);
        }
        Bundle args = new Bundle();
        args.putString("src", r);
        if (profile != null) {
            args.putSerializable("profile", profile);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Emptying the shared list before dismissing keeps a later dialog created with null items from
     * showing these items again.
     */
    private void clearAndDismiss() {
        serviceItems.clear();
        dismiss();
    }

    /**
     * Finds the selected index and compares it with the layout positions of the first and last
     * attached children: outside that window it smooth-scrolls to the position, and inside it
     * scrolls by the matching child's top offset so that row moves to the top.
     */
    private void scrollToSelected(RecyclerView recyclerView) {
        int selectPos = 0;
        if (serviceItems != null) {
            // There is no break, so if several items are flagged the last one wins; with none
            // flagged the target stays 0.
            for (int i = 0; i < serviceItems.size(); i++) {
                if (serviceItems.get(i).getSelected()) {
                    selectPos = i;
                }
            }
        }

        int firstPos = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastPos = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (selectPos < firstPos) {
            recyclerView.smoothScrollToPosition(selectPos);
        } else if (selectPos <= lastPos) {
            // Child views are indexed from the first attached one, so with rows 3 to 7 attached
            // and item 5 selected, top is 2 and the list scrolls by child 2's top.
            int top = selectPos - firstPos;
            if (top >= 0 && top < recyclerView.getChildCount()) {
                recyclerView.smoothScrollBy(0, recyclerView.getChildAt(top).getTop());
            }
        } else {
            recyclerView.smoothScrollToPosition(selectPos);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        profile = (ProfileEntity) getArguments().getSerializable("profile");
        src = getArguments().getString("src");
        orderId = getArguments().getString("orderId");
        buildViews(view);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAndDismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag check catches a selectedItem whose flag a later tap has cleared before
                // that row was bound again.
                if (selectedItem == null || !selectedItem.getSelected()) {
                    ToastUtils.showShort("请选择服务项目");
                    return;
                }
                Intent intent = new Intent(getContext(), MasterOrderActivity.class);
                intent.putExtra("r", src);
                if (selectedItem != null) {
                    intent.putExtra("serviceItem", selectedItem);
                }

                if (profile != null) {
                    intent.putExtra("profileEntity", profile);
                }
                if (orderId != null) {
                    intent.putExtra("orderId", orderId);
                }
                // All extras are set before clearAndDismiss empties the shared list and closes the
                // dialog.
                startActivityForResult(intent, 1);
                clearAndDismiss();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        serviceList.setLayoutManager(linearLayoutManager);
        serviceList.setIAdapter(new ServiceAdapter());

        // Runs right after the adapter is attached and uses whatever children the list has at that
        // moment to choose between the two scroll calls.
        scrollToSelected(serviceList);
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_master;
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView priceView;

        private ImageView iconView;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            nameView = view.findViewById(R.id.tv_name);
            priceView = view.findViewById(R.id.tv_price);
            iconView = view.findViewById(R.id.checked_img);
        }
    }

    private class ServiceAdapter extends RecyclerView.Adapter<ServiceViewHolder> {


        @Override
        public void onBindViewHolder(ServiceViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // An empty or null name leaves the text view as it was.
            if (!TextUtils.isEmpty(serviceItems.get(position).getName())) {
                holder.nameView.setText(serviceItems.get(position).getName());
            }

            // price is stored in cents
            float price = serviceItems.get(position).getPrice() / 100f;
            // Float division followed by string concatenation, so a price of 1990 shows as
            // "19.9元/次" and 2000 shows as "20.0元/次".
            holder.priceView.setText(price + "元/次");

            // Binding a flagged row is what records selectedItem; unflagged rows get the grey ring
            // icon.
            if (serviceItems.get(position).getSelected()) {
                holder.iconView.setImageResource(R.mipmap.icon_write_hook);
                selectedItem = serviceItems.get(position);
            } else {
                holder.iconView.setImageResource(R.drawable.light_gray_ring);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Every flag is cleared first so only the tapped item stays selected, then
                    // notifyDataSetChanged binds the rows again, which refreshes the icons and
                    // selectedItem.
                    for (int i = 0; i < serviceItems.size(); i++) {
                        serviceItems.get(i).setSelected(false);
                    }
                    // position was captured at bind time, so the size check skips the update if
                    // the list has shrunk since then, for example after clearAndDismiss emptied
                    // it.
                    if (serviceItems.size() > position) {
                        serviceItems.get(position).setSelected(true);
                        ServiceAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getContext(), R.layout.master_address_item, null);
            return new ServiceViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return serviceItems.size();
        }
    }
}
