/*
 * Shows a single forum topic as a banner card. setData stores a ForumTopicEntity and asks for a
 * rebind. bindHolder fills the title, avatar and banner image, sizes the banner from the screen
 * width and wires the taps. The action icon opens the module's action dialog keyed forum, and the
 * card opens the topic's link.
 */
package com.telvito.birthdayplus.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.ForumTopicEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;

public class ForumMovementModule extends BaseMovementModule {

    private ForumTopicEntity forumEntity;

    public static ForumMovementModule getInstance() {
        return new ForumMovementModule();
    }

    /**
     * Builds a data-only intent. Any exception from parsing or launching is swallowed, so a link
     * with no handler does nothing.
     */
    private void gotoAction(String url) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void bindHolder(BaseViewHolder viewHolder) {
        // Until setData supplies a topic, the holder keeps its inflated content.
        if (forumEntity == null) {
            return;
        }

        ForumHolder holder = (ForumHolder) viewHolder;
        holder.tvTitle.setText(forumEntity.getTitle());

        Glide.with(activity).load(forumEntity.getIcon()).placeholder(R.drawable.default_icon_head).centerCrop().into(holder.icon);
        Glide.with(activity).load(forumEntity.getImage()).placeholder(R.drawable.icon_sign_placeholder).centerCrop().into(holder.ivImg);

        // keep the banner at a 315:110 aspect ratio of the available width
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ivImg.getLayoutParams();
        // Width minus 60dp, scaled by 110/315. For example, on a 1080px screen with 60dp as 180px,
        // 900 / 315 * 110 ≈ 314.3.
        float height = (BirthdayUtils.getDisplayWidth(activity) - BirthdayUtils.dipToPx(activity, 60)) / 315f * 110;
        // intValue truncates, so 314.3 becomes 314 pixels.
        params.height = Float.valueOf(height).intValue();
        holder.ivImg.setLayoutParams(params);

        holder.ivAction.setOnClickListener(v -> showActionDialog("forum"));
        // Reads forumEntity at tap time, so a later setData changes the target without a rebind.
        holder.itemLayout.setOnClickListener(v -> gotoAction(forumEntity.getUri()));
    }

    @Override
    protected BaseViewHolder getHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_cm_forum_banner, null);
        return new ForumHolder(view);
    }

    @Override
    public void setData(Object ob) {
        // Null or anything other than a ForumTopicEntity is ignored, and the previous topic is
        // kept.
        if (ob != null && ob instanceof ForumTopicEntity) {
            forumEntity = (ForumTopicEntity) ob;
            notifyDataSetChanged();
        }
    }

    class ForumHolder extends BaseViewHolder {
        LinearLayout itemLayout;
        ImageView ivImg;
        ImageView icon;
        ImageView ivAction;
        TextView tvTitle;

        ForumHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.layout_item);
            icon = view.findViewById(R.id.icon);
            ivAction = view.findViewById(R.id.iv_action);
            ivImg = view.findViewById(R.id.iv_img);
            tvTitle = view.findViewById(R.id.tv_title);
        }
    }
}
