/*
 * Backs a RecyclerView of NoticeItem questions shown in an Activity, binding each item's title,
 * answer count and amount into a row. Tapping a row opens the question detail, with getContent as
 * the post id. A long press on an item whose isChecked is true asks for confirmation, then deletes
 * it through the server; on success the row is removed and a refresh is broadcast. When the
 * adapter's type is send, some rows show a send button that posts the item's content on EventBus,
 * and queParams remembers what has already been sent.
 */
package com.telvito.birthdayplus.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.forum.NoticeItem;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.CommonListActivity;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.QuestionDetailActivity;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class UserQuestionAdapter extends RecyclerView.Adapter {
    /**
     * The Activity used for resources, dialogs, toasts, intents and broadcasts.
     */
    private Activity context;
    private List<NoticeItem> list = new ArrayList<>();
    private String tag = "";
    private String type;//为 send 时可发送题目
    private String sourceTag = "myQuestions";//来源标记，作为 r 传给问题详情页

    /**
     * Serves as a set of content values already sent: only the keys matter and the values are
     * empty. It lives as long as the adapter, so a new adapter allows sending again.
     */
    private Map<String, String> queParams = new HashMap<>();

    public UserQuestionAdapter(Activity context, String type) {
        this.context = context;
        this.type = type;
    }

    public void addList(List<NoticeItem> data) {
        if (list == null) list = new ArrayList<>();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final MyQHolder holder = (MyQHolder) viewHolder;
        if (tag.equals("我的解答")) {
            holder.rl_bottom.setVisibility(View.GONE);
            holder.v_marbottom.setVisibility(View.VISIBLE);
            holder.tv_get_price.setVisibility(View.VISIBLE);
            // Totals are held in cents; for example, a total of 300 is divided by 100 to give 3.0
            // before formatting.
            String priceText = "获得￥" + BirthdayUtils.formatUpToTwoDecimals(list.get(position).getTotal() / 100D);
            holder.tv_get_price.setText(priceText);
        } else {
            // Holders are recycled, so this branch makes the bottom area visible again after a row
            // in the other mode has hidden it.
            holder.rl_bottom.setVisibility(View.VISIBLE);
            holder.v_marbottom.setVisibility(View.GONE);
        }
        if (!tag.equals("我的解答")) {
            // Rows with at least one answer get one text color and rows with none get the other.
            if (list.get(position).getCount() > 0) {
                holder.tv_answerr_num.setTextColor(context.getResources().getColor(2131100177));
            } else {
                holder.tv_answerr_num.setTextColor(context.getResources().getColor(2131100244));
            }

            holder.tv_answerr_num.setText(list.get(position).getCount() + "人回答");
            String priceText = BirthdayUtils.formatUpToTwoDecimals(list.get(position).getTotal() / 100D);
            holder.tv_money.setText(priceText);
        }
        holder.tv_time.setText(list.get(position).getAvatarUrl());
        holder.tv_content.setText(list.get(position).getTitle());
        int page = list.get(position).getIndex();
        // The send button shows only when the adapter's type is send and the item's getIndex is
        // one of the two listed values; its visibility is reset on every bind because holders are
        // recycled.
        if ("send".equals(type) && (page == 12 || page == 33)) {
            holder.send_question.setVisibility(View.VISIBLE);
        } else holder.send_question.setVisibility(View.GONE);
        holder.send_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each content value is sent at most once per adapter. The first tap records it
                // and posts it on EventBus under the send_question tag; later taps only show a
                // toast.
                if (queParams.containsKey(list.get(position).getContent())) {
                    Toast.makeText(context, "已发送过该题目", Toast.LENGTH_SHORT).show();
                } else {
                    queParams.put(list.get(position).getContent(), "");
                    EventBus.getDefault().post(list.get(position).getContent(), "send_question");
                    Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QuestionDetailActivity.class);
                // getContent serves as the post id, both here and in delQuestion.
                intent.putExtra("postId", list.get(position).getContent());
                intent.putExtra("r", sourceTag);
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.old_slide_in_000f,
                        0);
            }
        });

        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only items whose isChecked is true offer deletion; for the others the method
                // returns false, leaving the long press unconsumed.
                if (list.get(position).isChecked()) {

                    DialogUtils2.showConfirmDialog(context,
                            "提示", "是否删除？", "删除", new CustomDialog.ButtonClickListener() {
                                @Override
                                public void onClick(int which) {
                                    delQuestion(position);
                                }
                            }, "取消", null);

                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The row is removed only when the status is "0". The item is looked up again in the callback
     * because the list may have changed meanwhile.
     */
    private void delQuestion(int i) {
        // A stale bind-time index past the end of the list means no request is sent.
        if (i >= list.size()) {
            return;
        }
        final NoticeItem item = list.get(i);
        BirthdayApi.getAskPost(item.getContent(), new ApiCallback<BaseResp>() {
            public void onComplete(int nHttpCode, BaseResp result) {
                // The reply can come after the activity has begun finishing, so toasts and list
                // changes happen only while it is still alive.
                if (context != null && !context.isFinishing()) {
                    if (result != null) {
                        Toast.makeText(context, result.getString("message"), Toast.LENGTH_SHORT).show();
                        if ("0".equals(result.getString("status"))) {
                            if (list.size() > 0) {
                                // Removing by item rather than by index hits the right row even if
                                // positions shifted during the request.
                                list.remove(item);
                            }
                            notifyDataSetChanged();
                            // Asks other screens that hold question lists to reload.
                            context.sendBroadcast(new Intent("com.telvito.updatequestionlist"));
                        }
                    }
                }
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                // Shows the exception's message only while the activity is still running.
                if (context != null && !context.isFinishing()) {
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPreExecute() {
            }
        });
    }

    /**
     * Shows a login prompt through the given activity and opens LoginActivity.
     */
    private void gotoLogin(CommonListActivity context) {
        context.showToast("请先登录");
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
        // One row layout and one holder type serve every position, so the view type is not used.
        return new MyQHolder(LayoutInflater.from(context).inflate(2131494098, null));
    }

    /**
     * Looks up the avatar, time, answer count, price and bottom area by id once per holder.
     */
    class AskToMeHolder extends RecyclerView.ViewHolder {
        public View itemLayout;

        public ImageView avatarImg;

        public TextView tv_time;
        public TextView tv_answerr_num;
        public TextView tv_money;

        public View rl_bottom;

        public AskToMeHolder(View itemView) {
            super(itemView);
            avatarImg = itemView.findViewById(R.id.iv_title);

            tv_time = itemView.findViewById(R.id.tv_time);
            tv_answerr_num = itemView.findViewById(R.id.tv_answerr_num);
            tv_money = itemView.findViewById(R.id.tv_price);

            rl_bottom = itemView.findViewById(R.id.rl_bottom);
        }
    }

    /**
     * Looks up each row's subviews once; the row root is itemLayout and carries the click and
     * long-click listeners.
     */
    class MyQHolder extends RecyclerView.ViewHolder {
        public View itemLayout;
        public View rl_bottom;
        public View v_marbottom;
        public TextView tv_time;
        public TextView tv_answerr_num;
        public TextView tv_get_price;
        public TextView tv_money;
        public TextView tv_content;
        public TextView send_question;

        public MyQHolder(View itemView) {
            super(itemView);
            this.itemLayout = itemView;

            tv_time = itemView.findViewById(R.id.tv_time);
            tv_answerr_num = itemView.findViewById(R.id.tv_answerr_num);
            tv_money = itemView.findViewById(R.id.tv_price);

            rl_bottom = itemView.findViewById(R.id.rl_bottom);
            tv_content = itemView.findViewById(R.id.tv_content);
            v_marbottom = itemView.findViewById(R.id.v_marbottom);

            tv_get_price = itemView.findViewById(R.id.tv_get_price);
            send_question = itemView.findViewById(R.id.send_question);
        }
    }

    /**
     * 设置问答的来源r的标签信息
     */
    public void setR(String r) {
        this.sourceTag = r;
    }

    public String getR() {
        return sourceTag;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the list by reference and rebinds; getList returns that same list, so callers share
     * it with the adapter.
     */
    public void setList(List<NoticeItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<NoticeItem> getList() {
        return list;
    }

    public String getTag() {
        return tag;
    }

    /**
     * The tag is read at bind time and setting it does not rebind, so set it before data arrives
     * or refresh afterwards.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }
}
