/*
 * Shows a list of question entries in a RecyclerView, one item_my_question row per entry. Each row
 * shows an image, content text, source, reward, answer and star counts, and credit and experience
 * values. Callers fill the list through setList, addList or clear, and each of these calls
 * notifyDataSetChanged so the rows are rebound. Tapping a row opens QuestionDetailActivity with
 * that entry's post id. The Activity given to the constructor is used for inflating rows, loading
 * images, reading colors and starting activities.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.CommonListActivity;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.QuestionDetailActivity;
import com.telvito.birthdayplus.entity.AskTomeResp;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.util.ArrayList;
import java.util.List;

public class UserQuestionAskMeAdapter extends RecyclerView.Adapter<UserQuestionAskMeAdapter.MyQHolder> {
    private Activity context;
    /**
     * Starts as an empty list, but setList can replace it with the caller's own list, which
     * addList and clear then modify directly.
     */
    private List<AskTomeResp.ItemsBean.ListBean> list = new ArrayList<>();
    private String tag = "";


    public UserQuestionAskMeAdapter(Activity context) {
        this.context = context;
    }

    public void addList(List<AskTomeResp.ItemsBean.ListBean> l) {
        // setList may have stored null, so addList creates an empty list before appending.
        if (this.list == null) this.list = new ArrayList<>();
        this.list.addAll(l);
        notifyDataSetChanged();
    }

    public void clear() {
        this.list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<AskTomeResp.ItemsBean.ListBean> getList() {
        return list;
    }

    public String getTag() {
        return tag;
    }

    public void setList(List<AskTomeResp.ItemsBean.ListBean> list) {
        // Keeps the given reference rather than copying it, so later changes to the caller's list
        // reach this adapter.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void onBindViewHolder(MyQHolder holder, final int position) {
        // A null entry returns early and leaves the recycled row's views as they were last bound.
        if (list.get(position) == null) return;
        // When there is no image URL, Glide is still given a null model, so any earlier request on
        // this recycled ImageView is replaced and the previous row's image does not stay.
        if (list.get(position).getImageUrl() != null)
            Glide.with(context).load(list.get(position).getImageUrl()).into(holder.iv_title);
        else
            Glide.with(context).load((String) null).into(holder.iv_title);
        if (list.get(position).getContent() != null)
            holder.tv_content.setText(list.get(position).getContent());
        else
            holder.tv_content.setText("");
        holder.tv_time.setText("来自" + list.get(position).getSource());
        // The price is divided by 100.0 before formatting, so a price of 1250 becomes 12.5 and the
        // label shows the reward prefix followed by the formatted number.
        String earn_money = BirthdayUtils.formatUpToTwoDecimals(list.get(position).getPrice() / 100.0);
        holder.tv_get_price.setText("赚￥" + earn_money);
        holder.tv_answerr_num.setText(list.get(position).getAnswerCount() + "解答");
        holder.tv_star_num.setText(list.get(position).getStarCount() + "");
        // A null or empty credit or experience string shows "0"; any other value is shown
        // unchanged.
        holder.tv_credit_num.setText((TextUtils.isEmpty(list.get(position).getCredit())) ? "0" : list.get(position).getCredit() + "");
        holder.tv_exp_num.setText((!TextUtils.isEmpty(list.get(position).getExp())) ? list.get(position).getExp() + "" : "0");
        // Only the credit string decides the color. A credit such as "-3" turns both the credit
        // and experience labels pink, and anything else sets both to shallow gray, which also
        // resets the colors on recycled rows.
        if (!TextUtils.isEmpty(list.get(position).getCredit()) && list.get(position).getCredit().contains("-")) {
            holder.tv_exp_num.setTextColor(context.getResources().getColor(R.color.pink));
            holder.tv_credit_num.setTextColor(context.getResources().getColor(R.color.pink));
        } else {
            holder.tv_exp_num.setTextColor(context.getResources().getColor(R.color.shallow_gray));
            holder.tv_credit_num.setTextColor(context.getResources().getColor(R.color.shallow_gray));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, QuestionDetailActivity.class);
                // The post id is read from the list when the row is tapped, not when it is bound.
                intent.putExtra("postId", list.get(position).getPostId());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public MyQHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MyQHolder myQHolder = new MyQHolder(LayoutInflater.from(context).inflate(R.layout.item_my_question, null));
        return myQHolder;
    }

    class MyQHolder extends RecyclerView.ViewHolder {
        private ImageView iv_title;
        private TextView tv_time;
        private TextView tv_content;
        private TextView tv_answerr_num;
        private TextView tv_star_num;
        private TextView tv_credit_num;
        private TextView tv_exp_num;
        private TextView tv_get_price;


        public MyQHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(itemView);
            iv_title = (ImageView) itemView.findViewById(R.id.iv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_get_price=itemView.findViewById(R.id.tv_get_price);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_answerr_num = (TextView) itemView.findViewById(R.id.tv_answerr_num);
            tv_star_num = (TextView) itemView.findViewById(R.id.tv_star_num);
            tv_credit_num = (TextView) itemView.findViewById(R.id.tv_credit_num);
            tv_exp_num = (TextView) itemView.findViewById(R.id.tv_exp_num);
        }


    }




    /**
     * Shows a log-in prompt through the given CommonListActivity, then starts LoginActivity from
     * that same activity.
     */
    private void gotoLogin(CommonListActivity context) {
        context.showMessage("请先登录");
        Intent login = new Intent();
        login.setClass(context, LoginActivity.class);
        context.startActivity(login);
    }



}
