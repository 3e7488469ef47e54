/*
 * Shows a list of MasterListItem entries, one card per item with avatar, nickname, price, star
 * rating, tag chips and counters, and opens MasterDivinationDetailActivity for a tapped card. The
 * adapter keeps its own list, filled from the constructor argument. appendData and clear change
 * that list without notifying RecyclerView, so the caller triggers the refresh. serviceId from the
 * constructor and src from setSrc are read only when a card is clicked, and are put on the detail
 * Intent as extras.
 */
package com.telvito.birthdayplus.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.MasterDivinationDetailActivity;
import com.telvito.birthdayplus.entity.MasterListItem;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.view.FlowLayout;
import com.telvito.birthdayplus.view.RoundTextView;
import com.willy.ratingbar.ScaleRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MasterListAdapter extends RecyclerView.Adapter<MasterListAdapter.MasterListHolder> {
    /**
     * Used for Glide requests, resource lookups, inflation and starting the detail activity, so it
     * must stay valid while the list is shown.
     */
    private Context context;
    /**
     * Owned by the adapter; callers' lists are copied in with addAll, so later changes to a
     * caller's list do not reach it.
     */
    private List<MasterListItem> masterListItems = new ArrayList<>();
    /**
     * Sent as the "serviceId" extra only when greater than zero; zero or a negative value leaves
     * the extra out.
     */
    private int serviceId;
    /**
     * Stays null until setSrc is called; it is read at click time, so a value set after binding
     * still reaches the Intent.
     */
    private String src;

    /**
     * Copies the given items rather than keeping the reference; a null list makes addAll throw a
     * NullPointerException.
     */
    public MasterListAdapter(Context context,List<MasterListItem> masterListItems, int serviceId){
        this.context = context;
        this.masterListItems.clear();
        this.masterListItems.addAll(masterListItems);
        this.serviceId = serviceId;
    }

    /**
     * Appends to the end of the list but does not notify; a caller wanting the new rows drawn
     * calls a notify method afterwards.
     */
    public void appendData(List<MasterListItem> masterListItems){
        if (this.masterListItems == null) {
            this.masterListItems = new ArrayList<>();
        }

        this.masterListItems.addAll(masterListItems);
    }

    /**
     * Empties the list without notifying RecyclerView, so the old rows stay on screen until the
     * caller refreshes.
     */
    public void clear(){
        if (this.masterListItems == null) {
            this.masterListItems = new ArrayList<>();
        }
        this.masterListItems.clear();
    }


    @Override
    public int getItemCount() {
        return masterListItems.size();
    }

    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * Binds one card. When the item at position is null, nothing is set and the holder keeps
     * whatever it showed when last bound.
     */
    @Override
    public void onBindViewHolder(MasterListHolder holder, int position) {
        if(masterListItems.get(position) != null){
            if(masterListItems.get(position).getProfile() != null){
                if (!TextUtils.isEmpty(masterListItems.get(position).getProfile().getAvatar())) {
                    // The avatar is loaded only for a non-empty URL; an empty one leaves the image
                    // from the holder's previous binding.
                    Glide.with(context).load(masterListItems.get(position).getProfile().getAvatar()).dontAnimate().centerCrop().into(holder.mCiv_head);
                }

                if(!TextUtils.isEmpty(masterListItems.get(position).getProfile().getNickname())){
                    holder.mTv_name.setText(masterListItems.get(position).getProfile().getNickname());
                }

                //进入详情
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(context, MasterDivinationDetailActivity.class);
                        in.putExtra("r", src);
                        // The uid is turned into a String by concatenation, so the detail screen
                        // receives it as text. It is read again from the list at click time, not
                        // at bind time.
                        in.putExtra("uid", masterListItems.get(position).getProfile().getUid() + "");
                        if (serviceId > 0) {
                            in.putExtra("serviceId", serviceId);
                        }
                        context.startActivity(in);
                    }
                });
            } else {
                // Loading a null model through Glide clears the image view, so a recycled card
                // without a profile does not show the previous avatar.
                Glide.with(context).load((String) null).into(holder.mCiv_head);
                holder.mTv_name.setText("");
                // Removing the listener keeps a recycled card without a profile from opening the
                // detail screen of an earlier item.
                holder.itemView.setOnClickListener(null);
            }

            //选中标签
            if (masterListItems.get(position).getOrderCount() == 1) {
                holder.mTv_selected.setVisibility(View.VISIBLE);
            } else {
                holder.mTv_selected.setVisibility(View.GONE);
            }

            //为0时显示满额标签
            if (masterListItems.get(position).getScore() == 0) {
                holder.mTv_full.setVisibility(View.VISIBLE);
            } else {
                holder.mTv_full.setVisibility(View.GONE);
            }

            holder.mTv_des.setText(masterListItems.get(position).getCity());

            // The value from getAge is divided by 100.0 before formatting, so 1999 becomes 19.99
            // and is shown after the ￥ sign.
            holder.mTv_price.setText("￥" + BirthdayUtils.formatUpToTwoDecimals(masterListItems.get(position).getAge() / 100.0));
            // The bar is rounded up while the text below keeps the raw value, so a rating of 4.2
            // shows five stars next to "4.2".
            holder.mSrb_arvg.setRating((float) Math.ceil(masterListItems.get(position).getRating()));
            holder.mTv_mark_num.setText("" + masterListItems.get(position).getRating());

            setupServiceName(masterListItems.get(position).getTags(), holder);

            // Each counter is the raw number followed by a fixed suffix, for example 12 becomes
            // "12解答".
            holder.mTv_answer.setText(masterListItems.get(position).getServiceCount() + "解答");
            holder.mTv_mark.setText(masterListItems.get(position).getExperience() + "评价");
            holder.mTv_reply.setText(masterListItems.get(position).getLevel() + "分钟回复");
        }
    }

    /**
     * Inflated without a parent, so the root's XML layout parameters are dropped and
     * RecyclerView's layout manager supplies defaults.
     */
    @Override
    public MasterListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context,R.layout.item_master_list_layout,null);
        return new MasterListHolder(view);
    }

    /**
     * Rebuilds the tag chips on every bind. A null list or an empty list clears the previous
     * item's chips.
     */
    private void setupServiceName(List<String> services, MasterListHolder holder) {
        holder.mFl_service_name.removeAllViews();
        if (services == null) {
            return;
        }
        holder.mFl_service_name.setVisibility(View.VISIBLE);
        for (int i=0;i<services.size();i++){
            // Each tag gets a new RoundTextView with theme-coloured text, a 2-unit theme-coloured
            // border on white and padding of 7 by 3 dp.
            RoundTextView key = new RoundTextView(context);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            key.setTextColor(context.getResources().getColor(R.color.theme_color));
            key.setRtvRadius(100);
            key.setRtvBorderWidth(2);
            key.setGravity(Gravity.CENTER);
            key.setRtvBgColor(context.getResources().getColor(R.color.white));
            key.setRtvBorderColor(context.getResources().getColor(R.color.theme_color));
            key.setPadding(getPx(7), getPx(3), getPx(7), getPx(3));
            key.setText(services.get(i));
            holder.mFl_service_name.addView(key);
        }
    }
    /**
     * The argument is passed to BirthdayUtils.dipToPx as a dp value and converted with the
     * context's display metrics.
     */
    private int getPx(int px) {
        return BirthdayUtils.dipToPx(context, px);
    }


    /**
     * Looks up all row views once when the holder is created, so onBindViewHolder only sets their
     * contents.
     */
    class MasterListHolder extends RecyclerView.ViewHolder{
        private CircleImageView mCiv_head;
        private TextView mTv_name;
        private RoundTextView mTv_selected;
        private RoundTextView mTv_full;
        private ScaleRatingBar mSrb_arvg;
        private TextView mTv_mark_num;
        private FlowLayout mFl_service_name;
        private TextView mTv_des;
        private RelativeLayout mRl_bottom;
        private TextView mTv_answer;
        private TextView mTv_mark;
        private TextView mTv_reply;
        private TextView mTv_price;

        public MasterListHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            mCiv_head = (CircleImageView) itemView.findViewById(R.id.civ_head);
            mTv_name = (TextView) itemView.findViewById(R.id.tv_name);
            mTv_selected = (RoundTextView) itemView.findViewById(R.id.tv_selected);
            mTv_full = (RoundTextView) itemView.findViewById(R.id.tv_full);
            mSrb_arvg = (ScaleRatingBar) itemView.findViewById(R.id.srb_arvg);
            mTv_mark_num = (TextView) itemView.findViewById(R.id.tv_mark_num);
            mFl_service_name = (FlowLayout) itemView.findViewById(R.id.fl_service_name);
            mTv_des = (TextView) itemView.findViewById(R.id.tv_des);
            mRl_bottom = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
            mTv_answer = (TextView) itemView.findViewById(R.id.tv_answer);
            mTv_mark = (TextView) itemView.findViewById(R.id.tv_mark);
            mTv_reply = (TextView) itemView.findViewById(R.id.tv_reply);
            mTv_price = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
