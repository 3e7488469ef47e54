package com.telvito.birthdayplus.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.telvito.birthdayplus.CenterAskOtherActivity;
import com.telvito.birthdayplus.IMChatActivity;
import com.telvito.birthdayplus.MasterDivinationDetailActivity;
import com.telvito.birthdayplus.entity.MasterMyAnswerItem;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.view.CountdownPanel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for the user's own consultation orders. The layout of each row depends on
 * type: "asking", "finish", or any other value for the default branch.
 */
public class CenterMyAskedAdapter
        extends RecyclerView.Adapter<CenterMyAskedAdapter.MHolder> {
    private Activity context;
    private List<MasterMyAnswerItem> masterMyAnswerItems = new ArrayList<>();
    private List<RecentContact> items = new ArrayList<>();
    private String type;

    public CenterMyAskedAdapter(Activity context, String type) {
        masterMyAnswerItems.clear();
        this.context = context;
        this.type = type;
    }

    /**
     * Returns the unread count of the first recent contact whose contact id equals account.
     * Returns 0 when there are no contacts, the account is empty, or nothing matches.
     */
    private int getUnreadCount(String account) {
        int itemsSize = items.size();
        int count = 0;
        if (itemsSize != 0 && !TextUtils.isEmpty(account)) {
            for (RecentContact r : items) {
                if (account.equals(r.getContactId())) {
                    count = r.getUnreadCount();
                    break;
                }
            }
        }
        return count;
    }

    public class MHolder extends RecyclerView.ViewHolder {
        private TextView mTv_id;
        private View mView_id_div;
        private CircleImageView mCiv_head;
        private View mView_red_dot;
        private TextView mTv_name;
        private TextView mTv_type;
        private TextView mTv_price;
        private TextView mTv_date;
        private TextView mTv_check_mark;
        private TextView mTv_history;
        private TextView mTv_answer;
        private TextView mTv_wait_mark;
        private LinearLayout mLl_timer;

        public MHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            mTv_id = (TextView) itemView.findViewById(2131300393);
            mView_id_div = itemView.findViewById(2131300970);
            mCiv_head = (CircleImageView) itemView.findViewById(2131296948);
            mView_red_dot = itemView.findViewById(2131300982);
            mTv_name = (TextView) itemView.findViewById(R.id.tv_name);
            mTv_type = (TextView) itemView.findViewById(2131300778);
            mTv_price = (TextView) itemView.findViewById(R.id.tv_price);
            mTv_date = (TextView) itemView.findViewById(2131300246);
            mTv_check_mark = (TextView) itemView.findViewById(2131300202);
            mTv_history = (TextView) itemView.findViewById(2131300388);
            mTv_answer = (TextView) itemView.findViewById(2131300113);
            mTv_wait_mark = (TextView) itemView.findViewById(2131300796);
            mLl_timer = (LinearLayout) itemView.findViewById(2131298548);
        }
    }

    /**
     * Adds data to the end of the list and redraws everything. A null data list throws here.
     */
    public void appendData(List<MasterMyAnswerItem> data) {
        if (masterMyAnswerItems == null) {
            masterMyAnswerItems = new ArrayList<>();
        }
        masterMyAnswerItems.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Empties both the orders and the recent contacts but does not notify the view. The caller
     * must refresh the list afterwards, or rows may still point at positions that no longer exist.
     */
    public void clear() {
        if (masterMyAnswerItems == null) {
            masterMyAnswerItems = new ArrayList<>();
        }
        masterMyAnswerItems.clear();
        if (items != null) {
            items.clear();
        }
    }

    @Override
    public int getItemCount() {
        return masterMyAnswerItems.size();
    }

    public String getType() {
        return type;
    }

    public void setData(List<MasterMyAnswerItem> data) {
        masterMyAnswerItems.clear();
        masterMyAnswerItems.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contact snapshot that the red-dot unread check reads, then rebinds every row so
     * the dots match it.
     */
    public void setItems(List<RecentContact> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void onBindViewHolder(final MHolder holder, @SuppressLint("RecyclerView") final int position) {
        // A null entry leaves the recycled row showing whatever it showed before, because no view
        // is reset on this path.
        if (masterMyAnswerItems.get(position) == null) {
            return;
        }
        // Views are recycled, so every optional marker is hidden first and then only the current
        // status turns its own marker back on.
        goneSomeView(holder);
        if (masterMyAnswerItems.get(position).getProfile() != null) {
            setupcommon(holder, position);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dot is hidden only in the view. The unread count in items is unchanged, so
                // the dot returns on the next bind until setItems brings new contacts.
                holder.mView_red_dot.setVisibility(View.GONE);
                IMChatActivity.start(context,masterMyAnswerItems.get(position).getSubtitle(),""+masterMyAnswerItems.get(position).getScore());
            }
        });
        // With switch on a String, a null type throws a NullPointerException. "asking" and
        // "finish" have their own cases, and every other value, including an empty string, uses
        // default.
        switch (type) {
            default:
                if (!TextUtils.isEmpty(masterMyAnswerItems.get(position).getContent())) {
                    holder.mTv_name.setText(masterMyAnswerItems.get(position).getContent());
                    if (masterMyAnswerItems.get(position).getLikeCount() > 0) {
                        // The amount is stored in cents: 1990 becomes 19.9. A float can show
                        // rounding noise for some values.
                        float price = masterMyAnswerItems.get(position).getLikeCount() / 100.0f;
                        holder.mTv_name.setText(holder.mTv_name.getText().toString() + " ￥" + price);
                    }
                }
                if (masterMyAnswerItems.get(position).getProfile() != null) {
                    if (!TextUtils.isEmpty(masterMyAnswerItems.get(position).getProfile().getName())) {
                        holder.mTv_type.setText(masterMyAnswerItems.get(position).getProfile().getName());
                    }
                }
                switch (masterMyAnswerItems.get(position).getStatus()) {
                    case 0:
                        holder.mTv_answer.setVisibility(View.VISIBLE);
                        holder.mTv_answer.setText("支付");
                        handUri(holder.mTv_answer, position);
                        // The timer mode picks its colour. Mode 2 uses the alternate colour and
                        // every other mode uses the normal one.
                        startTimer(masterMyAnswerItems.get(position), 2, holder);
                        break;
                    case 1:
                        holder.mTv_answer.setVisibility(View.VISIBLE);
                        holder.mTv_answer.setText("开始咨询");
                        holder.mTv_answer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(masterMyAnswerItems.get(position).getTime())) {
                                    BirthdayUtils.handUri(1, context, masterMyAnswerItems.get(position).getTime());
                                }
                            }
                        });
                        break;
                    case 2:
                        holder.mTv_answer.setVisibility(View.VISIBLE);
                        holder.mTv_answer.setText("咨询");
                        holder.mTv_answer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!TextUtils.isEmpty(masterMyAnswerItems.get(position).getTime())) {
                                    BirthdayUtils.handUri(1, context, masterMyAnswerItems.get(position).getTime());
                                }
                            }
                        });
                        startTimer(masterMyAnswerItems.get(position), 1, holder);
                        break;
                    case 3:
                        // Statuses other than 0 to 4 add no action button, so the row shows no
                        // action.
                        holder.mTv_check_mark.setVisibility(View.VISIBLE);
                        holder.mTv_check_mark.setText("评价");
                        holder.mTv_check_mark.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!TextUtils.isEmpty(masterMyAnswerItems.get(position).getTime())) {
                                    BirthdayUtils.handUri(1, context, masterMyAnswerItems.get(position).getTime());
                                }
                            }
                        });
                        break;
                    case 4:
                        holder.mTv_history.setVisibility(View.VISIBLE);
                        handUri(holder.mTv_history, position);
                        break;
                }
                break;
            case "asking":
                holder.mTv_answer.setVisibility(View.VISIBLE);
                holder.mTv_answer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(masterMyAnswerItems.get(position).getTime())) {
                            BirthdayUtils.openUri(context, masterMyAnswerItems.get(position).getTime());
                            holder.mView_red_dot.setVisibility(View.GONE);
                        }
                    }
                });
                startTimer(masterMyAnswerItems.get(position), 0, holder);
                if (!TextUtils.isEmpty(masterMyAnswerItems.get(position).getContent())) {
                    holder.mTv_type.setText(masterMyAnswerItems.get(position).getContent());
                }
                holder.mTv_price.setVisibility(View.VISIBLE);
                // The division uses double, so 1990 shows as "￥19.9" and 2000 as "￥20.0", always
                // with at least one decimal place.
                holder.mTv_price.setText("￥" + masterMyAnswerItems.get(position).getLikeCount() / 100.0);
                break;
            case "finish":
                // Only statuses 4 and 3 show a marker. Any other status leaves both markers
                // hidden, as goneSomeView left them.
                if (masterMyAnswerItems.get(position).getStatus() == 4) {
                    holder.mTv_check_mark.setVisibility(View.VISIBLE);
                    holder.mTv_wait_mark.setVisibility(View.GONE);
                    handUri(holder.mTv_check_mark, position);
                } else if (masterMyAnswerItems.get(position).getStatus() == 3) {
                    holder.mTv_check_mark.setVisibility(View.GONE);
                    holder.mTv_wait_mark.setVisibility(View.VISIBLE);
                    handUri(holder.mTv_wait_mark,position);
                }
                if (!TextUtils.isEmpty(masterMyAnswerItems.get(position).getContent())) {
                    holder.mTv_type.setText(masterMyAnswerItems.get(position).getContent());
                }
                holder.mTv_price.setVisibility(View.VISIBLE);
                holder.mTv_price.setText("￥" + masterMyAnswerItems.get(position).getLikeCount() / 100.0);
                break;
        }

    }

    private void goneSomeView(MHolder holder) {
        holder.mTv_answer.setVisibility(View.GONE);
        holder.mTv_check_mark.setVisibility(View.GONE);
        holder.mTv_history.setVisibility(View.GONE);
        holder.mTv_wait_mark.setVisibility(View.GONE);
    }

    @Override
    public MHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so the root's layout params from the XML are not
        // applied.
        View itemView = View.inflate(context,2131493459,null);
        return new MHolder(itemView);
    }

    /**
     * The listener looks the item up by the position captured when it was bound. It can open the
     * wrong item or go out of range if the list changes without a rebind.
     */
    private void handUri(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(masterMyAnswerItems.get(position).getTime())) {
                    BirthdayUtils.openUri(context,masterMyAnswerItems.get(position).getTime());
                }
            }
        });
    }

    private void setupcommon(final MHolder holder, final int position) {
        // The avatar link to the master's detail page is set only in the default mode. A recycled
        // view can keep an avatar listener from an earlier bind.
        if (!type.equals("finish") && !type.equals("asking")) {
            holder.mCiv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,MasterDivinationDetailActivity.class);
                    intent.putExtra("uid",masterMyAnswerItems.get(position).getProfile().getUid() + "");
                    context.startActivity(intent);
                }
            });
        }
        if (!TextUtils.isEmpty(masterMyAnswerItems.get(position).getProfile().getAvatar())) {
            Glide.with(context).load(masterMyAnswerItems.get(position).getProfile().getAvatar()).dontAnimate().centerCrop().into(holder.mCiv_head);
        }
        if (!TextUtils.isEmpty(masterMyAnswerItems.get(position).getProfile().getName())) {
            holder.mTv_name.setText(masterMyAnswerItems.get(position).getProfile().getName());
        }

        if (!TextUtils.isEmpty(masterMyAnswerItems.get(position).getTitle())) {
            holder.mTv_date.setText(masterMyAnswerItems.get(position).getTitle());
        }
        holder.mTv_id.setText("订单编号：" + masterMyAnswerItems.get(position).getScore());
        // The timer is hidden here and shown again only by startTimer, so branches that never
        // start a timer leave it hidden.
        holder.mLl_timer.setVisibility(View.GONE);
        holder.mView_red_dot.setVisibility(getUnreadCount(masterMyAnswerItems.get(position).getSubtitle()) > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds the countdown inside mLl_timer. The old views are removed first, so a recycled row
     * never stacks several panels.
     */
    private void startTimer(MasterMyAnswerItem item, int timerMode, MHolder holder) {

        int timerColor = context.getResources().getColor(2131100073);
        if (timerMode == 2) {
            timerColor = context.getResources().getColor(2131100483);
        }
        holder.mLl_timer.removeAllViews();
        CountdownPanel countdownPanel = new CountdownPanel(context);
        View countdownView = countdownPanel.createView();
        holder.mLl_timer.addView(countdownView);
        countdownPanel.setDigitBackgroundColor(context.getResources().getColor(2131100582));
        countdownPanel.setDigitBorderColor(context.getResources().getColor(2131100582));
        countdownPanel.setTextColor(timerColor);
        countdownPanel.setDecorColor(timerColor);
        countdownPanel.setDigitSize(BirthdayUtils.dipToPx(context, 14f));
        // When the countdown ends, the list reloads only if the host is a CenterAskOtherActivity.
        // Other hosts leave the expired row as it is.
        countdownPanel.setFinishListener(new CountdownPanel.OnFinishListener() {
            @Override
            public void onFinish() {
                if (context instanceof CenterAskOtherActivity) {
                    CenterAskOtherActivity activity = (CenterAskOtherActivity) context;
                    activity.onRefresh();
                }
            }
        });

        // The end time is taken from the replyCount field.
        long actualEndTime = item.getReplyCount();
        countdownPanel.startCountdown(actualEndTime);

        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        textView.setTextColor(timerColor);
        textView.setText("后结束");
        holder.mLl_timer.addView(textView);

        // An end time of 0 means no countdown, so the timer row is hidden even though a panel was
        // built.
        if (actualEndTime == 0) {
            holder.mLl_timer.setVisibility(View.GONE);
        } else {
            holder.mLl_timer.setVisibility(View.VISIBLE);
        }
    }
}
