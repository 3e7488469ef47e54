/*
 * Feeds a list of wish entries into list rows and picks one of three row layouts from each entry's
 * type: plain text, red packet or card. getView inflates or reuses a row, keeps that row's
 * looked-up views in a holder stored as the view's tag, and fills the shared name and avatar
 * before the type-specific views. Tapping a red packet image opens one full-screen dialog, built
 * lazily and held in redDialog, which is refilled for each entry. Tapping a card image launches
 * whatever activity handles the entry's background string as a URI. isShouxing, set at
 * construction, switches the dialog's caption, background and margins.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.entity.WishDynamicEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class NewWishAdapter extends BaseAdapter {


    /**
     * These values are compared against WishDynamicEntity.getType(), and getView draws any other
     * value with the text layout.
     */
    public static final int WISH_TYPE_TEXT = 1;
    public static final int WISH_TYPE_REDPACKET = 2;
    public static final int WISH_TYPE_CARD = 3;
    private Activity activity;
    /**
     * In the red packet dialog this flag chooses between the two captions, the two background
     * drawables and the two sets of top margins.
     */
    private boolean isShouxing;
    /**
     * The constructor replaces this empty list with the caller's list object, so entries the
     * caller adds or removes show up at the next redraw.
     */
    private ArrayList<WishDynamicEntity> momentList = new ArrayList<>();
    /**
     * Built on the first red packet tap and reused after that, so every tap shares one window and
     * one set of dialog views.
     */
    private Dialog redDialog;

    public NewWishAdapter(Activity activity, boolean isShouxing, ArrayList<WishDynamicEntity> entities) {
        this.activity = activity;
        this.isShouxing = isShouxing;
        this.momentList = entities;
    }

    @Override
    public int getCount() {
        return momentList.size();
    }

    @Override
    public Object getItem(int position) {
        return momentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return momentList.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = momentList.get(position).getType();
        WishHolder holder = new WishHolder();
        switch (type) {
            // unknown types use the text layout
            case WISH_TYPE_TEXT:
            default:
                // A recycled row is reused only when its tag is a WishTextHolder. A row built for
                // a red packet or card carries a sibling holder subclass, fails this instanceof
                // test and causes a fresh text layout to be inflated. The other two cases apply
                // the same test with their own holder class.
                if (convertView == null || !(convertView.getTag() instanceof WishTextHolder)) {
                    convertView = View.inflate(activity, R.layout.new_wish_item_text, null);
                    WishTextHolder textHolder = new WishTextHolder();
                    textHolder.avator = convertView.findViewById(R.id.avator);
                    textHolder.tvName = convertView.findViewById(R.id.tv_name);
                    textHolder.tvTitle = convertView.findViewById(R.id.tv_title);
                    textHolder.tvContent = convertView.findViewById(R.id.tv_content);
                    convertView.setTag(textHolder);
                    holder = textHolder;
                } else {
                    holder = (WishTextHolder) convertView.getTag();
                }
                break;
            case WISH_TYPE_REDPACKET:
                if (convertView == null || !(convertView.getTag() instanceof WishRedHolder)) {
                    convertView = View.inflate(activity, R.layout.new_wish_item_redpacket, null);
                    WishRedHolder textHolder = new WishRedHolder();
                    textHolder.avator = convertView.findViewById(R.id.avator);
                    textHolder.tvName = convertView.findViewById(R.id.tv_name);
                    textHolder.tvTitle = convertView.findViewById(R.id.tv_title);
                    textHolder.ivHongbao = convertView.findViewById(R.id.iv_hongbao);
                    convertView.setTag(textHolder);
                    holder = textHolder;
                } else {
                    holder = (WishRedHolder) convertView.getTag();
                }
                break;
            case WISH_TYPE_CARD:
                if (convertView == null || !(convertView.getTag() instanceof WishCardHolder)) {
                    convertView = View.inflate(activity, R.layout.new_wish_item_card, null);
                    WishCardHolder textHolder = new WishCardHolder();
                    textHolder.avator = convertView.findViewById(R.id.avator);
                    textHolder.tvName = convertView.findViewById(R.id.tv_name);
                    textHolder.tvTitle = convertView.findViewById(R.id.tv_title);
                    textHolder.ivCard = convertView.findViewById(R.id.iv_card);
                    convertView.setTag(textHolder);
                    holder = textHolder;
                } else {
                    holder = (WishCardHolder) convertView.getTag();
                }
                break;
        }
        final WishDynamicEntity entity = momentList.get(position);
        // Name and avatar live on the WishHolder base, so they are filled the same way for all
        // three layouts. The avatar shows default_avator until Glide finishes loading getAvatar().
        holder.tvName.setText(entity.getName());
        Glide.with(activity).load(entity.getAvatar()).placeholder(R.drawable.default_avator).centerCrop().into(holder.avator);

        // As in the first switch, unknown types fall to the text case, so title and content are
        // always set.
        switch (type) {
            case WISH_TYPE_TEXT:
            default:
                holder.tvTitle.setText(entity.getTime());
                ((WishTextHolder) holder).tvContent.setText(entity.getLocation());
                break;
            case WISH_TYPE_REDPACKET:
                // The click listener captures this entry, so each rebind swaps in a listener for
                // the entry now shown in the row.
                holder.tvTitle.setText(entity.getVideo());
                ((WishRedHolder) holder).ivHongbao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showHongbaoDialog(entity);
                    }
                });
                break;
            case WISH_TYPE_CARD:
                holder.tvTitle.setText(entity.getComment());
                // The card image loads getTheme() with R.drawable.test as its placeholder, and a
                // tap hands getBackground() to gotoAction.
                Glide.with(activity).load(entity.getTheme()).centerCrop().placeholder(R.drawable.test).into(((WishCardHolder) holder).ivCard);
                ((WishCardHolder) holder).ivCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoAction(entity.getBackground());
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Sends an intent that carries only a data URI, so the system resolves an activity from the
     * URI alone. FLAG_ACTIVITY_NO_USER_ACTION stops the current activity from getting
     * onUserLeaveHint for this switch. Any exception, such as ActivityNotFoundException when
     * nothing handles the URI, is caught and dropped, so the tap then has no visible effect.
     */
    private void gotoAction(String url) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * The window setup runs only on the first call. The view lookups, texts, background, margins
     * and close listener are redone on every call so they match the entry being shown. The dialog
     * is shown only if it is not already on screen.
     */
    private void showHongbaoDialog(final WishDynamicEntity entity) {
        RelativeLayout rootView;
        LinearLayout contentView;
        TextView nameTv;
        TextView amountTv;
        TextView target;
        TextView blessingTv;
        CircleImageView avatar;
        ImageView ivClose;
        TextView name;
        if (redDialog == null) {
            redDialog = new Dialog(activity, R.style.dialog);
            WindowManager.LayoutParams lp = redDialog.getWindow().getAttributes();
            // The dialog window fills the screen.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.x = 0;
            lp.y = 0;
            lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0.7f;
            redDialog.getWindow().setAttributes(lp);
            // FLAG_DIM_BEHIND makes the dimAmount above take effect.
            redDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            redDialog.setContentView(R.layout.dimission_dialog);
            redDialog.setCanceledOnTouchOutside(false);
        }
        rootView = redDialog.findViewById(R.id.root);
        contentView = redDialog.findViewById(R.id.content);
        avatar = redDialog.findViewById(R.id.avatar);
        ivClose = redDialog.findViewById(R.id.iv_close);
        name = redDialog.findViewById(R.id.tv_name);
        target = redDialog.findViewById(R.id.target);
        amountTv = redDialog.findViewById(R.id.amount);
        blessingTv = redDialog.findViewById(R.id.blessing);
        nameTv = redDialog.findViewById(R.id.tv_desc);
        Glide.with(activity).load(entity.getAvatar()).centerCrop().into(avatar);
        name.setText(entity.getName());
        target.setText(isShouxing ? "给你发了一个生日红包" : "给寿星发了一个生日红包");
        // Two nested big tags make Html.fromHtml render the getPhoto() value larger than the
        // trailing 元. For example, 52 appears as an enlarged 52 followed by a normal-size 元.
        amountTv.setText(Html.fromHtml("<big><big>" + entity.getPhoto() + "</big></big>元"));
        blessingTv.setText(entity.getLocation());
        rootView.setBackgroundResource(isShouxing ? R.drawable.wish_remind_dialog_bg_for_shouxing_bg : R.drawable.wish_remind_dialog_bg);
        RelativeLayout.LayoutParams lp;
        // Margins are given in dp and passed through BirthdayUtils.dip2px. With isShouxing the
        // close image gets 95 and the content 150; otherwise they get 0 and 55. Both branches set
        // both margins because the reused dialog would otherwise keep the values from the previous
        // call.
        if (isShouxing) {
            lp = (RelativeLayout.LayoutParams) (ivClose.getLayoutParams());
            lp.topMargin = BirthdayUtils.dip2px(activity, 95);
            ivClose.setLayoutParams(lp);
            lp = (RelativeLayout.LayoutParams) (contentView.getLayoutParams());
            lp.topMargin = BirthdayUtils.dip2px(activity, 150);
            contentView.setLayoutParams(lp);
        } else {
            lp = (RelativeLayout.LayoutParams) (ivClose.getLayoutParams());
            lp.topMargin = BirthdayUtils.dip2px(activity, 0);
            ivClose.setLayoutParams(lp);
            lp = (RelativeLayout.LayoutParams) (contentView.getLayoutParams());
            lp.topMargin = BirthdayUtils.dip2px(activity, 55);
            contentView.setLayoutParams(lp);
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redDialog.dismiss();
            }
        });
        if (!redDialog.isShowing()) {
            redDialog.show();
        }
    }


    /**
     * Holds the views common to every row layout, and each subclass adds the one view its layout
     * needs. getView uses the holder class found in a row's tag to decide whether that row can be
     * reused for a given type.
     */
    class WishHolder {
        CircleImageView avator;
        TextView tvName;
        TextView tvTitle;
    }

    class WishTextHolder extends WishHolder {
        TextView tvContent;
    }

    class WishRedHolder extends WishHolder {
        ImageView ivHongbao;
    }

    class WishCardHolder extends WishHolder {
        ImageView ivCard;
    }
}
