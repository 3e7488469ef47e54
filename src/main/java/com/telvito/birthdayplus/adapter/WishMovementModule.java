/*
 * Shows a single wish card in a feed. setData stores a WishesEntity and asks for a rebind,
 * getHolder inflates the card, and bindHolder fills in the name, wish text and avatar. bindHolder
 * then picks one of three lower sections from the login state. Logged-out users see an underlined
 * prompt that leads to LoginActivity. Logged-in users without a phone see a prompt that leads to
 * RegisterByPhoneActivity. Users with a phone see up to three wisher avatars in a horizontal list
 * through AvatarAdapter. The card click repeats the same login and phone checks, so tapping the
 * card follows the same branch as the prompt.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.BirthdayDetailActivity;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.RegisterByPhoneActivity;
import com.telvito.birthdayplus.entity.WishesEntity;
import com.telvito.birthdayplus.utils.TintUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class WishMovementModule extends BaseMovementModule {

    /**
     * Current entity. It stays null until setData receives a WishesEntity, and a null value hides
     * the whole card in bindHolder.
     */
    private WishesEntity wishEntity;

    /**
     * Returns a new module on every call rather than a shared instance, so each caller gets its
     * own wishEntity.
     */
    public static WishMovementModule getInstance(){
        return new WishMovementModule();
    }

    @Override
    public void setData(Object data) {
        // Anything that is not a WishesEntity, including null, is ignored, and the previous entity
        // and views stay as they were.
        if (null == data || !(data instanceof WishesEntity)) {
            return;
        }
        wishEntity = (WishesEntity) data;
        notifyDataSetChanged();
    }

    @Override
    protected BaseViewHolder getHolder(ViewGroup parent) {
        // The layout is inflated with no parent, so its root layout params are not resolved
        // against a parent at inflation time.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_wishes_view, null);
        return new WishHolder(view);
    }

    @Override
    protected void bindHolder(BaseViewHolder baseHolder) {
        final WishHolder holder = (WishHolder) baseHolder;
        // Without an entity the root is hidden and no listeners are set, since the click handlers
        // read wishEntity.
        if (wishEntity == null) {
            holder.itemLayout.setVisibility(View.GONE);
            return;
        }
        holder.itemLayout.setVisibility(View.VISIBLE);
        holder.tvName.setText(wishEntity.getName());
        holder.tvWish.setText(wishEntity.getWish());
        Glide.with(activity).load(wishEntity.getAvatar()).placeholder(R.drawable.default_avator).centerCrop().into(holder.avatar);

        // Login state is read from the application singleton at bind time. Every branch sets the
        // visibility of both tvInfo and wishesLayout, so a reused holder does not keep the
        // previous state.
        if (!MyApplication.getInstance().isLogin()) {
            holder.tvInfo.setVisibility(View.VISIBLE);
            holder.wishesLayout.setVisibility(View.GONE);
            holder.tvInfo.setText(Html.fromHtml("<u>用手机号注册收集好友祝福</u>"));
            holder.tvInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoLogin();
                }
            });
        } else if (TextUtils.isEmpty(MyApplication.getInstance().getAccount().getPhone())) {
            holder.tvInfo.setVisibility(View.VISIBLE);
            holder.wishesLayout.setVisibility(View.GONE);
            holder.tvInfo.setText(Html.fromHtml("<u>绑定手机号收集祝福</u>"));
            holder.tvInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoModify();
                }
            });
        } else {
            // When a phone is bound but there are no wishers, nothing is shown below the wish
            // text.
            if (wishEntity.getWishList() == null || wishEntity.getWishList().size() == 0) {
                holder.tvInfo.setVisibility(View.GONE);
                holder.wishesLayout.setVisibility(View.GONE);
            } else {
                holder.tvInfo.setVisibility(View.GONE);
                holder.wishesLayout.setVisibility(View.VISIBLE);
                // The more label and the arrow appear only past three entries, matching
                // AvatarAdapter's cap of three. For example, five wishers show three avatars plus
                // the more indicator, while exactly three show no indicator.
                holder.tvMore.setVisibility(wishEntity.getWishList().size() > 3 ? View.VISIBLE : View.GONE);
                holder.ivArrow.setVisibility(wishEntity.getWishList().size() > 3 ? View.VISIBLE : View.GONE);
                // A new adapter is created on each bind, and it holds the entity's own list rather
                // than a copy.
                holder.listWish.setAdapter(new AvatarAdapter(wishEntity.getWishList()));
            }
        }

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDetail();
            }
        });
        // The checks run again at click time, so a login or phone binding done after the bind is
        // still routed correctly.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!MyApplication.getInstance().isLogin()) {
                    gotoLogin();
                } else if (TextUtils.isEmpty(MyApplication.getInstance().getAccount().getPhone())) {
                    gotoModify();
                } else {
                    try {
                        // The intent has no component or action, only the entity's URI as data
                        // plus the shouxing and src extras, so the system resolves the target from
                        // the URI. A failure to parse or resolve it is caught, and the tap then
                        // does nothing.
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(wishEntity.getUri()));
                        intent.putExtra("shouxing", wishEntity.getShouxing());
                        intent.putExtra("src", "dynamic");
                        activity.startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * Opens BirthdayDetailActivity for the entity's uuid. The avatar click calls this without any
     * login check.
     */
    private void gotoDetail() {
        if (wishEntity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, BirthdayDetailActivity.class);
        intent.putExtra("uuid", wishEntity.getUuid());
        activity.startActivity(intent);
    }

    private void gotoLogin() {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens phone registration with type 1. FLAG_ACTIVITY_NO_USER_ACTION stops the current
     * activity's onUserLeaveHint callback from firing for this launch.
     */
    private void gotoModify() {
        Intent intent = new Intent();
        intent.setClass(activity, RegisterByPhoneActivity.class);
        intent.putExtra("type", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        activity.startActivity(intent);
    }

    /**
     * Looks up the card's child views once per inflated view, so bindHolder only has to set
     * content.
     */
    class WishHolder extends BaseViewHolder {
        LinearLayout itemLayout;
        ImageView avatar;
        TextView tvName;
        TextView tvWish;
        TextView tvInfo;
        LinearLayout wishesLayout;
        RecyclerView listWish;
        TextView tvMore;
        ImageView ivArrow;

        WishHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            avatar = itemView.findViewById(R.id.avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvWish = itemView.findViewById(R.id.tv_should);
            tvInfo = itemView.findViewById(R.id.tv_action_info);
            wishesLayout = itemView.findViewById(R.id.wishes_layout);
            listWish = itemView.findViewById(R.id.list_wish);
            tvMore = itemView.findViewById(R.id.tv_more);
            ivArrow = itemView.findViewById(R.id.iv_arrow);
            // The arrow bitmap is tinted gray once, when the holder is created, instead of on
            // every bind.
            ivArrow.setImageBitmap(TintUtils.createTintedBitmapFromRes(activity, R.drawable.arrow_gray, activity.getResources().getColor(
                R.color.gray)));

            // A horizontal layout manager lays the wisher avatars out in a row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            listWish.setLayoutManager(layoutManager);
        }
    }

    class AvatarAdapter extends RecyclerView.Adapter<AvatarHolder> {

        /**
         * This initial list is replaced by the constructor argument, which the holder only passes
         * after checking it is non-empty.
         */
        private ArrayList<String> wishList = new ArrayList<>();

        AvatarAdapter(ArrayList<String> wishes) {
            wishList = wishes;
        }

        @NonNull @Override public AvatarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(activity, R.layout.item_avatar_cirle, null);
            return new AvatarHolder(view);
        }

        @Override public void onBindViewHolder(@NonNull AvatarHolder holder, int position) {
            String wish = wishList.get(position);
            // Each entry is treated as an image URL, and a failed load shows the default avatar.
            Glide.with(activity).load(wish).centerCrop().error(R.drawable.default_avator).into(holder.ivAvatar);
        }

        @Override public int getItemCount() {
            // Caps the visible count at three: a list of 2 shows 2, and a list of 7 shows 3.
            return wishList.size() <= 3 ? wishList.size() : 3;
        }
    }

    class AvatarHolder extends RecyclerView.ViewHolder {
        CircleImageView ivAvatar;

        AvatarHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
        }
    }

}
