/*
 * Backs a RecyclerView of the user's questions inside an XinYuMyQAFragment, binding each Question
 * into a row and handling single and batch deletion. A long press outside batch mode opens a
 * three-entry menu: one entry confirms and deletes a single post, another switches into batch
 * mode. In batch mode a tap toggles isChecked on deletable rows, while selectCount tracks how many
 * are checked and enables the fragment's delete control. delQuestionBatch sends the ids of all
 * checked posts, and DataSetChanged leaves batch mode and resets the flags. After a successful
 * delete, rows are dropped from the shared list, the list is rebound, and a broadcast asks other
 * lists to refresh.
 */
package com.telvito.birthdayplus.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.forum.ResourceItem;

import com.talnedor.framework.network.model.result.Question;
import com.blankj.utilcode.util.ToastUtils;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.CommonListActivity;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.QuestionDetailActivity;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.DelQuestionBatchResp;
import com.telvito.birthdayplus.fragement.XinYuMyQAFragment;
import com.telvito.birthdayplus.ui.dialog.CommonDialog;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserMyQuestionAdapter extends RecyclerView.Adapter {
    /**
     * The hosting fragment: it supplies the Activity for intents, dialogs and toasts, and it
     * receives setDeleteEnabled and setBottomLayoutVisible calls as the selection changes.
     */
    private XinYuMyQAFragment context;
    /**
     * The backing rows. setList replaces this reference and getData hands it out, so changes made
     * outside show on the next rebind; addList recreates the list when it is null.
     */
    private List<Question> list = new ArrayList<>();
    /**
     * Display mode read at bind time. The value 我的解答 switches rows to show the amount earned in
     * place of the answer count and price.
     */
    private String tag = "";
    private String sourceTag = "myQuestions";//来源标记，作为 r 传给问题详情页

    private boolean isDelQuestionBatch = false;//多选删除帖子模式
    /**
     * Only written by setValue and read by getValue; no other method here uses it.
     */
    private DelQuestionBatchResp value;
    /**
     * Number of checked rows in batch mode. changeDel moves it by one per tap, selectAll and
     * delQuestionBatch recount it, and DataSetChanged sets it to zero.
     */
    private int selectCount = 0;

    /**
     * Leaves batch-delete mode whatever the argument is. It clears isEditor and isChecked on every
     * row, zeroes the count, disables the delete control and hides the bottom bar, then rebinds so
     * the checkboxes disappear.
     */
    public void DataSetChanged(boolean isDelQuestionBatch) {
        this.isDelQuestionBatch = false;
        for (Question que : list) {
            que.isEditor = false;
            que.isChecked = false;
        }
        selectCount = 0;
        context.setDeleteEnabled(false);
        context.setBottomLayoutVisible(this.isDelQuestionBatch);
        notifyDataSetChanged();
    }

    public UserMyQuestionAdapter(XinYuMyQAFragment context) {
        this.context = context;
    }

    public void addList(List<Question> data) {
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
            // Amounts are held in cents; for example, a price of 1250 is divided by 100 to give
            // 12.5 before formatting.
            String priceText = "获得￥" + BirthdayUtils.formatUpToTwoDecimals(list.get(position).price / 100D);
            holder.tv_get_price.setText(priceText);
        } else {
            holder.v_marbottom.setVisibility(View.GONE);
        }
        if (position == 0 && getItemCount() > 1) {//列表多于一项时只有第一项显示标题线
            holder.title_line.setVisibility(View.VISIBLE);
        } else holder.title_line.setVisibility(View.GONE);
        if (!tag.equals("我的解答")) {
            holder.tv_answerr_num.setText(list.get(position).replyTimes + "人解答");
            String priceText = BirthdayUtils.formatUpToTwoDecimals(list.get(position).price / 100D);
            holder.tv_money.setText(priceText);
        }
        holder.tv_time.setText(list.get(position).created_at_hm);
        // The new-answer marker shows only while no_listen_count is positive; because holders are
        // recycled, it is set either way on every bind.
        if (list.get(position).no_listen_count > 0) {
            holder.newAnswer.setVisibility(View.VISIBLE);
        } else
            holder.newAnswer.setVisibility(View.GONE);
        holder.tv_content.setText(list.get(position).content);

        // Listeners capture the bind-time position. notifyDataSetChanged rebinds them, so
        // indexes stay in step after removals.
        holder.itemLayout.setOnClickListener(v -> {
            if (isDelQuestionBatch) {//为批量删除帖子状态
                // Only deletable rows are toggled; the count and the checkbox follow the toggle.
                if (list.get(position).can_delete != 1) return;
                list.get(position).isChecked = !list.get(position).isChecked;//取反点击的item是否被选中
                changeDel(list.get(position).isChecked);
                if (list.get(position).can_delete == 1) {
                    holder.checkbox_editor.setChecked(list.get(position).isChecked);
                }
            } else {
                // Outside batch mode a tap opens the question detail, passing the post id and the
                // source tag as the r extra.
                Intent intent = new Intent(context.getActivity(), QuestionDetailActivity.class);
                intent.putExtra("postId", list.get(position).post_id);
                intent.putExtra("r", sourceTag);
                context.startActivity(intent);
                context.getActivity().overridePendingTransition(R.anim.old_slide_in_000f,
                        0);
            }
        });
        // Holders are recycled, so the checkbox state and visibility are set on every bind; only
        // deletable rows in batch mode show the checkbox.
        if (list.get(position).can_delete == 1 && isDelQuestionBatch) {
            holder.checkbox_editor.setChecked(list.get(position).isChecked);
            holder.checkbox_editor.setVisibility(View.VISIBLE);
        } else {
            holder.checkbox_editor.setVisibility(View.GONE);
        }

        // Outside batch mode the long press returns true and is consumed. In batch mode it returns
        // false, so the press is left unconsumed and the row's click handler runs on release,
        // toggling the row like a tap.
        holder.itemLayout.setOnLongClickListener(view -> {
            if (!isDelQuestionBatch) {//不是批量删除
                CheckDelType(position);//触发删除逻辑
            }
            return !isDelQuestionBatch;
        });
    }

    /**
     * Builds a three-entry menu for row i. The first entry confirms and deletes the row if it is
     * deletable and otherwise shows a toast; the second enters batch mode; the third has no click
     * handler.
     */
    private void CheckDelType(int i) {
        CommonDialog commonDialog = new CommonDialog(2131493179).addModel(new ResourceItem(2131297168, 1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {//单条删除(item)
                if (list.get(i).can_delete == 1) {
                    DialogUtils2.showConfirmDialog(context.getActivity(),
                            "提示", "是否删除？", "删除", new CustomDialog.ButtonClickListener() {
                                @Override
                                public void onClick(int which) {
                                    delQuestion(i);
                                }
                            }, "取消", null);
                } else {
                    Toast.makeText(context.getActivity(), "当前条目无法删除", Toast.LENGTH_SHORT).show();
                }
            }
        })).addModel(new ResourceItem(2131297166, 1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {//批量删除模式转换
                // Entering batch mode marks each deletable row as in edit and shows the bottom
                // bar; the rebind then draws checkboxes on exactly those rows.
                isDelQuestionBatch = true;
                for (Question que : list) {
                    if (que.can_delete == 1) {
                        que.isEditor = true;
                    }
                }
                context.setBottomLayoutVisible(isDelQuestionBatch);
                notifyDataSetChanged();
            }
        })).addModel(new ResourceItem(2131297167, 1, null));
        commonDialog.showDialog(context.getActivity().getSupportFragmentManager());
    }

    private void delQuestion(int i) {
        // The index was captured at bind time, so a list that has since shrunk can leave it past
        // the end; in that case no request is sent.
        if (i >= list.size()) {
            return;
        }
        final Question item = list.get(i);
        BirthdayApi.getAskPost(item.post_id, new ApiCallback<BaseResp>() {
            public void onComplete(int nHttpCode, BaseResp result) {
                // The response can arrive after the fragment is detached or its activity has begun
                // finishing, so the UI is touched only while both are still usable.
                if (context != null && context.getActivity() != null && !context.getActivity().isFinishing()) {
                    if (result != null) {
                        Toast.makeText(context.getActivity(), result.getString("message"), Toast.LENGTH_SHORT).show();
                        // Status "0" means the delete succeeded; any other status only shows the
                        // server's message.
                        if ("0".equals(result.getString("status"))) {
                            if (list.size() > 0) {
                                // The item, not the index, is removed, because the list may have
                                // changed while the request was pending.
                                list.remove(item);
                            }
                            notifyDataSetChanged();
                            // Tells other screens that hold question lists to reload.
                            context.getActivity().sendBroadcast(new Intent("com.telvito.updatequestionlist"));
                        }
                    }
                }
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                ToastUtils.showShort("删除失败");
            }

            @Override
            public void onPreExecute() {
            }
        });
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made by callers act on the adapter
     * directly.
     */
    public List<Question> getData() {
        return list;
    }

    /**
     * 批量删除帖子
     */
    public void delQuestionBatch() {
        // Collects the post ids of every checked row. With nothing checked, the request is still
        // sent, with an empty list.
        ArrayList<String> postIds = new ArrayList<>();
        for (Question que : list) {
            if (que.isChecked) {
                postIds.add(que.post_id);
            }
        }
        BirthdayApi.deletePosts(postIds, new ApiCallback<DelQuestionBatchResp>() {
            public void onComplete(int nHttpCode, DelQuestionBatchResp result) {
                // A hint of "0" marks success; any other value leaves the list as it is and shows
                // a failure toast.
                if ("0".equals(result.getHint())) {//状态码为0，success
                    Toast.makeText(context.getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    if (list.size() > 0) {
                        // Removing through the iterator avoids a ConcurrentModificationException.
                        // The rows sent are matched by post id, since leaving batch mode has
                        // cleared the checks; rows the server reports as failed stay visible.
                        for (Iterator<Question> it = list.iterator(); it.hasNext(); ) {
                            Question q = it.next();
                            if (postIds.contains(q.post_id) && !result.getQuestionIds().contains(q.post_id)) {
                                it.remove();
                            }
                        }
                    }
                    // Recounts from the rows that remain so the delete control matches what is
                    // still checked. Once batch mode has been left, this count is zero and the
                    // control stays disabled.
                    selectCount = 0;
                    for (Question q : list) {
                        if (q.isChecked) selectCount++;
                    }
                    context.setDeleteEnabled(selectCount > 0);
                    notifyDataSetChanged();
                    context.getActivity().sendBroadcast(new Intent("com.telvito.updatequestionlist"));
                } else {
                    ToastUtils.showShort("删除失败");
                }
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                ex.printStackTrace();
                ToastUtils.showShort("删除失败");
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
        // Every position uses the same layout and MyQHolder, so the view type is ignored and
        // onBindViewHolder can cast without checking.
        return new MyQHolder(LayoutInflater.from(context.getActivity()).inflate(2131494099, null));
    }

    /**
     * Looks up the avatar, time, answer count, price, bottom area and title line by id once per
     * holder.
     */
    class AskToMeHolder extends RecyclerView.ViewHolder {
        public View itemLayout;

        public ImageView avatarImg;

        public TextView tv_time;
        public TextView tv_answerr_num;
        public TextView tv_money;

        public View rl_bottom;
        public View title_line;

        public AskToMeHolder(View itemView) {
            super(itemView);
            avatarImg = itemView.findViewById(R.id.iv_title);

            tv_time = itemView.findViewById(R.id.tv_time);
            tv_answerr_num = itemView.findViewById(R.id.tv_answerr_num);
            tv_money = itemView.findViewById(R.id.tv_price);

            rl_bottom = itemView.findViewById(R.id.rl_bottom);
            title_line = itemView.findViewById(R.id.title_line);
        }
    }

    /**
     * Looks up the row's subviews once per inflated view so binding does not repeat findViewById.
     * The row root itself serves as itemLayout and takes the click and long-click listeners.
     */
    class MyQHolder extends RecyclerView.ViewHolder {
        public View itemLayout;
        public View rl_bottom;
        public View v_marbottom;
        public View title_line;
        public TextView tv_time;
        public TextView newAnswer;
        public TextView tv_answerr_num;
        public TextView tv_get_price;
        public TextView tv_money;
        public TextView tv_content;

        public CheckBox checkbox_editor;


        public MyQHolder(View itemView) {
            super(itemView);
            this.itemLayout = itemView;

            tv_time = itemView.findViewById(R.id.tv_time);
            newAnswer = itemView.findViewById(R.id.newAnswer);
            tv_answerr_num = itemView.findViewById(R.id.tv_answerr_num);
            // tv_money is bound to the tv_price view.
            tv_money = itemView.findViewById(R.id.tv_price);

            rl_bottom = itemView.findViewById(R.id.rl_bottom);
            tv_content = itemView.findViewById(R.id.tv_content);
            v_marbottom = itemView.findViewById(R.id.v_marbottom);

            tv_get_price = itemView.findViewById(R.id.tv_get_price);
            checkbox_editor = itemView.findViewById(R.id.checkbox_editor);
            title_line = itemView.findViewById(R.id.title_line);

        }
    }

    /**
     * 设置问答的来源r的标签信息
     */
    public void setR(String r) {
        // The tag is read on each tap, so a change applies to later taps without a rebind.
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
     * Replaces the backing list by reference and rebinds; if the list passed is null, addList
     * later replaces it with a new one.
     */
    public void setList(List<Question> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public String getTag() {
        return tag;
    }

    /**
     * Does not rebind, so it must be set before rows are bound, or followed by a notify, for
     * existing rows to change mode.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isDelQuestionBatch() {
        return isDelQuestionBatch;
    }

    /**
     * Sets the flag only. Unlike the menu's batch entry and DataSetChanged, it neither marks rows
     * as in edit nor rebinds.
     */
    public void setDelQuestionBatch(boolean delQuestionBatch) {
        isDelQuestionBatch = delQuestionBatch;
    }

    public DelQuestionBatchResp getValue() {
        return value;
    }

    public void setValue(DelQuestionBatchResp value) {
        this.value = value;
    }

    /**
     * @param IsCheckedAll 是否全选
     */
    public void selectAll(boolean IsCheckedAll) {


        // For example, with five rows of which three are deletable, selecting all sets the count
        // to 3 and checks those three rows; clearing all sets the count to 0 and their flags to
        // false. The delete control is not updated by this method.
        if (IsCheckedAll) {
            // Select-all counts only deletable rows, since only those become checked.
            selectCount = 0;
            for (Question que : list) {
                if (que.can_delete == 1) selectCount++;
            }
        } else selectCount = 0;
        for (Question que : list) {
            if (que.can_delete == 1) {
                que.isChecked = IsCheckedAll;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Applies one checkbox toggle. A check raises the count, capped at the list size, and enables
     * delete; an uncheck lowers it and disables delete once it drops below one. For example,
     * unchecking two checked rows in turn leaves the control enabled at 1 and disabled at 0.
     */
    private void changeDel(boolean isChecked) {
        if (isChecked) {
            selectCount++;
            if (selectCount > list.size()) selectCount = list.size();
            if (selectCount > 0) context.setDeleteEnabled(true);
        } else {
            selectCount--;
            if (selectCount < 1) {
                context.setDeleteEnabled(false);
            }
        }
    }
}
