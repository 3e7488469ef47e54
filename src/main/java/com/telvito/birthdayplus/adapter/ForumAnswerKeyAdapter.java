/*
 * Lists QiniuUploadResp entries as text rows: the name followed by a colon, then the tips text.
 * The adapter starts with its own empty list. setList swaps in the caller's list, and getList
 * hands back whichever list is current, so edits made through either reference show on the next
 * notify.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.telvito.birthdayplus.CommonListActivity;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.QiniuUploadResp;

import java.util.ArrayList;

public class ForumAnswerKeyAdapter extends RecyclerView.Adapter<ForumAnswerKeyAdapter.MyQHolder> {
    private ArrayList<QiniuUploadResp> list;
    private Activity context;

    public ForumAnswerKeyAdapter(Activity context) {
        super();
        list = new ArrayList<>();
        this.context = context;
    }

    /**
     * Shows a login prompt toast on the given activity, then opens LoginActivity from that
     * activity rather than from the adapter's context.
     */
    private void gotoLogin(CommonListActivity parent) {
        parent.showToast("请先登录");
        Intent intent = new Intent();
        intent.setClass(parent, LoginActivity.class);
        parent.startActivity(intent);
    }

    /**
     * Empties the current list in place; after setList, that is the caller's list too.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public ArrayList<QiniuUploadResp> getList() {
        return list;
    }

    public void setList(ArrayList<QiniuUploadResp> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyQHolder holder, int position) {
        // Null fields clear the text, so a recycled row does not keep text from an earlier
        // entry.
        if (list.get(position).getName() != null) {
            // A name such as Size is shown as Size:.
            holder.tv_key.setText(list.get(position).getName() + ":");
        } else {
            holder.tv_key.setText("");
        }
        if (list.get(position).getTips() != null) {
            holder.tv_first.setText(list.get(position).getTips());
        } else {
            holder.tv_first.setText("");
        }

    }

    @Override
    public MyQHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated from the adapter's context with no parent view.
        return new MyQHolder(LayoutInflater.from(context).inflate(R.layout.item_forum_answer_key, null));
    }

    class MyQHolder extends RecyclerView.ViewHolder {

        private TextView tv_key, tv_first;

        public MyQHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(itemView);

            // Views are found directly by id; these holder fields are the ones onBindViewHolder
            // fills.
            tv_key = itemView.findViewById(R.id.tv_key);
            tv_first = itemView.findViewById(R.id.tv_first);
        }
    }
}
