/*
 * Lists ChatMarkNewEntity records in a RecyclerView using item_mark rows, each with avatar, name,
 * update time, a tag strip, the content and an optional reply. A row's reply button opens
 * AccMarkReplyActivity for a result. The host activity passes that result to onActivityResult,
 * which writes the reply into the matching entry and redraws. When isSelf is set and the host is
 * not HomepageActivity, a more button opens a popup whose top and hide options confirm with a
 * dialog and then call BirthdayApi.markChatUser.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.telvito.birthdayplus.AccMarkReplyActivity;
import com.telvito.birthdayplus.HomepageActivity;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.ChatMarkNewEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.EventTracker;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.popup.AnchoredPopup;

public class AccMarkAdapter extends RecyclerView.Adapter<AccMarkAdapter.AccMarkHolder> {

    /**
     * Passed to startActivityForResult by the reply button and checked again in onActivityResult.
     */
    private static final int REQUEST_MARK_REPLY = 10;
    /**
     * List owned by the adapter; setData replaces its contents and appendData extends them.
     */
    private List<ChatMarkNewEntity> marksList = new ArrayList<>();
    private Activity context;
    private boolean isSelf;
    private AnchoredPopup showPopHelper;
    private String r;

    /**
     * Copies element references, so the adapter never keeps the caller's list.
     */
    public AccMarkAdapter(Activity context, List<ChatMarkNewEntity> marksList) {
        this.context = context;
        this.marksList.clear();
        this.marksList.addAll(marksList);
    }

    /**
     * The server call runs only from each dialog's confirm callback; the popup closes as soon as
     * the dialog opens, whatever the user then picks.
     */
    private void initListener(View view, final String markId) {
        view.findViewById(R.id.topChat_tv).setOnClickListener(clickedView -> {
            DialogUtils2.showConfirmDialog(context, "", "确定将此评价置顶吗？", "确定", dialogInterface -> top("priority", true, markId), "取消", null);
            if (showPopHelper != null) {
                showPopHelper.dismiss();
            }
        });
        view.findViewById(R.id.hide_tv).setOnClickListener(clickedView -> {
            DialogUtils2.showConfirmDialog(context, "", "隐藏后只有您能看到此评价，确定隐藏吗？", "确定", dialogInterface -> top("is_hide", false, markId), "取消", null);
            if (showPopHelper != null) {
                showPopHelper.dismiss();
            }
        });
    }

    /**
     * Rebuilds the row's tag strip from the entity. Score tags come first as plain text, then the
     * other tags parsed as HTML, each with a 5dp right margin.
     */
    private void setupTags(ChatMarkNewEntity entity, AccMarkHolder holder) {
        // Holders are recycled, so tags from the row's previous entry must be cleared before the
        // new ones are added.
        holder.fl_tag.removeAllViews();
        for (int i = 0; i < entity.getScoreTags().size(); i++) {
            View viewScore = View.inflate(context, R.layout.item_tag_score, null);
            TextView tvScore = viewScore.findViewById(R.id.tv_score);
            tvScore.setText(entity.getScoreTags().get(i));
            LinearLayout.LayoutParams marginLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            marginLayoutParams.rightMargin = BirthdayUtils.dipToPx(context, 5.0f);
            viewScore.setLayoutParams(marginLayoutParams);
            holder.fl_tag.addView(viewScore);
        }

        for (int i = 0; i < entity.getTags().size(); i++) {
            View viewRemove = View.inflate(context, R.layout.item_tag_remove, null);
            TextView tvReove = viewRemove.findViewById(R.id.tv_score);
            tvReove.setText(Html.fromHtml(entity.getTags().get(i)));
            LinearLayout.LayoutParams marginLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            marginLayoutParams.rightMargin = BirthdayUtils.dipToPx(context, 5.0f);
            viewRemove.setLayoutParams(marginLayoutParams);
            holder.fl_tag.addView(viewRemove);
        }
    }

    /**
     * Places the popup above the anchor when its top edge is below half the display height in
     * pixels, otherwise below. With 1920 pixels the split is 960, so an anchor at y=1500 opens
     * upward.
     */
    private void showPopup(View v, String markId) {
        View viewPopup = LayoutInflater.from(context).inflate(R.layout.popwindow_long_click, null, false);
        initListener(viewPopup, markId);
        showPopHelper = AnchoredPopup.FACTORY.create(context, viewPopup);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        Log.i("AccmarkAdapter", Arrays.toString(location));
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final int SCREEN_DPI = dm.heightPixels;   //取屏高
        if (location[1] > SCREEN_DPI / 2) {
            //控件位于屏幕下方
            showPopHelper.showAbove(v);
        } else {
            //控件位于屏幕上方
            showPopHelper.showBelow(v);
        }
    }

    /**
     * Toast and tracking run on the callback: the server's msg appears only for status "0", and a
     * refreshMark event is tracked after every completed call. Exceptions give a retry toast.
     */
    private void top(String type, boolean isPriority, String id) {
        BirthdayApi.markChatUser(type, isPriority, id, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException e) {
                Toast.makeText(context, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(int i, BaseResp response) {
                if ("0".equals(response.get("status"))) {
                    Toast.makeText(context, response.get("msg"), Toast.LENGTH_SHORT).show();
                }
                EventTracker.trackEvent("refreshMark", "refreshMark");
            }
        });
    }

    /**
     * Ignores null or empty input; otherwise appends and redraws all rows.
     */
    public void appendData(List<ChatMarkNewEntity> datas) {
        if (datas == null || datas.size() == 0) return;
        marksList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return marksList.size();
    }

    public boolean isSelf() {
        return isSelf;
    }

    /**
     * Runs only when the host activity forwards its result. It needs result code -1
     * (Activity.RESULT_OK), request code REQUEST_MARK_REPLY and a non-null intent. It then sets
     * the reply on the first entry whose string id matches markId and stops.
     */
    public void onActivityResult(int r, int p, Intent data) {
        if (p == -1) {
            if (r == REQUEST_MARK_REPLY && data != null) {
                String markId = data.getStringExtra("markId");
                String reply = data.getStringExtra("markContent");
                for (ChatMarkNewEntity entity : marksList) {
                    if (markId.equals(String.valueOf(entity.getId()))) {
                        entity.setReply(reply);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

    }

    public void setData(List<ChatMarkNewEntity> data) {
        marksList.clear();
        marksList.addAll(data);
        notifyDataSetChanged();
    }

    public void setR(String r) {
        this.r = r;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }


    @Override
    public void onBindViewHolder(final AccMarkHolder holder, final int position) {
        // Entries with no user return before any view is set.
        if (marksList == null || marksList.get(position) == null || marksList.get(position).getUser() == null) {
            return;
        }

        // Loads the avatar center-cropped, with no animation.
        Glide.with(context).load(marksList.get(position).getUser().getAvatar()).centerCrop().dontAnimate().into(holder.mCiv_head);
        holder.mCiv_head.setOnClickListener(v -> {
        });
        // Runs on every bind so the tag strip always matches the current entry.
        setupTags(marksList.get(position), holder);

        if (marksList.get(position).getUser().getName() != null) {
            holder.mTv_name.setText(marksList.get(position).getUser().getName());
        }

        // Shows the update time by default; the owner branch below hides it again.
        holder.mTv_date.setVisibility(View.VISIBLE);
        holder.mTv_date.setText("更新于 " + marksList.get(position).getUpdateTime());


        // Empty or null content or reply hides that view. The bottom margin then becomes 20dp
        // under the content when there is no reply and 10dp when there is one.
        holder.tvContent.setVisibility(TextUtils.isEmpty(marksList.get(position).getContent()) ? View.GONE : View.VISIBLE);
        holder.tvReplyContent.setVisibility(TextUtils.isEmpty(marksList.get(position).getReply()) ? View.GONE : View.VISIBLE);
        holder.tvContent.setText(marksList.get(position).getContent());
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.tvContent.getLayoutParams();
        if (holder.tvReplyContent.getVisibility() == View.GONE) {
            marginLayoutParams.bottomMargin = BirthdayUtils.dipToPx(context, 20.0f);
        } else {
            marginLayoutParams.bottomMargin = BirthdayUtils.dipToPx(context, 10.0f);
        }
        // The reply text is set with a bold label prefix even when the reply view is hidden.
        holder.tvReplyContent.setText(Html.fromHtml("<b>达人回复：</b>" + marksList.get(position).getReply()));
        // Sends the mark id as a string extra named "markId". The reply screen's result comes back
        // through the host activity into onActivityResult.
        holder.tvReply.setOnClickListener(v -> {
            Intent intent = new Intent(context, AccMarkReplyActivity.class);
            intent.putExtra("markId", String.valueOf(marksList.get(position).getId()));
            context.startActivityForResult(intent, REQUEST_MARK_REPLY);
        });
        // The more button is hidden by default and is shown with a listener only in the owner
        // view.
        holder.ivMore.setVisibility(View.GONE);
        // Owner view only: both isSelf and a host other than HomepageActivity are needed.
        if (isSelf && !(context instanceof HomepageActivity)) {
            holder.mTv_date.setVisibility(View.GONE);
            SpannableStringBuilder addTags = new SpannableStringBuilder();
            if (marksList.get(position).getTags().size() > 0) {
                for (String tag : marksList.get(position).getTags()) {
                    addTags.append(MoonUtil.makeSpannableStringTags(context, tag, 0.0f, 1));
                }
            }
            SpannableStringBuilder removeTags = new SpannableStringBuilder();
            if (marksList.get(position).getScoreTags().size() > 0) {
                for (String tag : marksList.get(position).getScoreTags()) {
                    removeTags.append(MoonUtil.makeSpannableStringTags(context, tag, 0.0f, 1));
                }
            }

            // The popup gets the mark id as a string, and its options act on that id.
            holder.ivMore.setVisibility(View.VISIBLE);
            holder.ivMore.setOnClickListener(v -> showPopup(v, marksList.get(position).getId() + ""));
        }
    }

    @Override
    public AccMarkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; RecyclerView attaches the row itself.
        View convertView = View.inflate(context, R.layout.item_mark, null);
        AccMarkHolder holder = new AccMarkHolder(convertView);
        return holder;
    }

    /**
     * Looks up each child view once, when a row is created, so binding reuses them.
     */
    class AccMarkHolder extends RecyclerView.ViewHolder {
        private CircleImageView mCiv_head;
        private TextView mTv_name;
        private TextView mTv_date;
        private FlexboxLayout fl_tag;
        private TextView tvContent;
        private TextView tvReplyContent;
        private TextView tvShow;
        private TextView tvReply;
        private TextView tvUntop;
        private ImageView ivMore;

        public AccMarkHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }


        private void bindViews(View view) {
            mCiv_head = view.findViewById(R.id.civ_head);
            mTv_name = view.findViewById(R.id.tv_name);
            mTv_date = view.findViewById(R.id.tv_date);
            fl_tag = view.findViewById(R.id.fl_tag);
            tvContent = view.findViewById(R.id.tv_content);
            tvShow = view.findViewById(R.id.tv_show);
            tvReply = view.findViewById(R.id.tv_reply);
            tvReplyContent = view.findViewById(R.id.tv_reply_content);
            tvUntop = view.findViewById(R.id.tv_untop);
            ivMore = view.findViewById(R.id.iv_more);
        }
    }
}
