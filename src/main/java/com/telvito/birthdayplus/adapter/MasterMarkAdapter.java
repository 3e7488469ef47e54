/*
 * Lists MasterInfo.MarksItem reviews, each with the reviewer's avatar and nickname, a label, a
 * title, the purchased item and keyword chips. The adapter owns a private copy of the items.
 * setData replaces it and appendData extends it, and both call notifyDataSetChanged so the list
 * redraws at once. Rows are inflated from item_master_mark_layout, and their views are looked up
 * once in MasterMarkHolder.
 */
package com.telvito.birthdayplus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.entity.MasterInfo;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.view.FlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MasterMarkAdapter extends RecyclerView.Adapter<MasterMarkAdapter.MasterMarkHolder> {
    /**
     * Starts empty, so the single-argument constructor gives a list with zero rows until setData
     * or appendData is called.
     */
    private List<MasterInfo.MarksItem> marksList = new ArrayList<>();
    private Context context;

    public MasterMarkAdapter(Context context){
        this.context = context;
    }

    /**
     * Copies the given items into the adapter's own list; a null argument makes addAll throw.
     */
    public MasterMarkAdapter(Context context,List<MasterInfo.MarksItem> marksList) {
        this.context = context;
        this.marksList.clear();
        this.marksList.addAll(marksList);
    }

    /**
     * Adds the new reviews after the existing ones and redraws the whole list, not just the
     * inserted range.
     */
    public void appendData(List<MasterInfo.MarksItem> masterlist) {
        this.marksList.addAll(masterlist);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return marksList.size();
    }

    /**
     * Clearing before addAll makes this a full replacement. Passing the adapter's own list would
     * empty it before the copy.
     */
    public void setData(List<MasterInfo.MarksItem> marksList) {
        this.marksList.clear();
        this.marksList.addAll(marksList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MasterMarkHolder holder, int position) {
        MasterInfo.MarksItem data = marksList.get(position);
        // The text fields are cleared and the keyword list hidden first; each field is then set
        // only when it is non-empty, and nothing is set when the profile is null.
        holder.mTv_name.setText("");
        holder.mTv_date.setText("");
        holder.mTv_mark_content.setText("");
        holder.mTv_service_type.setText("");
        holder.mFl_key.setVisibility(View.GONE);
        if (data.getProfile() != null) {
            if (!TextUtils.isEmpty(data.getProfile().getAvatar())) {
                // An empty avatar URL leaves the previous image in place, because only the text
                // fields are reset above.
                Glide.with(context).load(data.getProfile().getAvatar()).dontAnimate().centerCrop().into(holder.mCiv_head);
            }

            if (!TextUtils.isEmpty(data.getProfile().getNickname())) {
                holder.mTv_name.setText(data.getProfile().getNickname());
            }

            if (!TextUtils.isEmpty(data.getLabel())) {
                // The label text is placed in the date view as given, without any formatting.
                holder.mTv_date.setText(data.getLabel());
            }

            if (!TextUtils.isEmpty(data.getTitle())) {
                holder.mTv_mark_content.setText(data.getTitle());
            }

            if (!TextUtils.isEmpty(data.getContent())) {
                // The purchased item is shown after the fixed "已购买：" prefix, so "A" is displayed
                // as "已购买：A".
                holder.mTv_service_type.setText("已购买：" + data.getContent());
            }

            if (data.getKeywords() != null && data.getKeywords().size() > 0) {
                holder.mFl_key.setVisibility(View.VISIBLE);
                // Old chips are removed before adding, so a rebound holder does not pile up
                // keywords from earlier reviews.
                holder.mFl_key.removeAllViews();
                for (int index = 0; index < data.getKeywords().size(); index++) {
                    // Each chip is a TextView from BirthdayUtils.createTextView at size 12, shown
                    // as "# " plus the keyword, with a 10 dp right margin to space it from the
                    // next.
                    TextView key = BirthdayUtils.createTextView(context, R.color.white_transparent_80, 12);
                    key.setText("# " + data.getKeywords().get(index));
                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = BirthdayUtils.dipToPx(context, 10);
                    key.setLayoutParams(layoutParams);
                    holder.mFl_key.addView(key);
                }
            } else {
                holder.mFl_key.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public MasterMarkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_master_mark_layout, null);
        return new MasterMarkHolder(view);
    }

    /**
     * Caches the six row views found in the inflated layout for reuse across binds.
     */
    class MasterMarkHolder extends RecyclerView.ViewHolder {
        private CircleImageView mCiv_head;
        private TextView mTv_name;
        private TextView mTv_date;
        private TextView mTv_service_type;
        private FlowLayout mFl_key;
        private TextView mTv_mark_content;

        public MasterMarkHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            mCiv_head = (CircleImageView) itemView.findViewById(R.id.civ_head);
            mTv_name = (TextView) itemView.findViewById(R.id.tv_name);
            mTv_date = (TextView) itemView.findViewById(R.id.tv_date);
            mTv_service_type = (TextView) itemView.findViewById(R.id.tv_service_type);
            mFl_key = (FlowLayout) itemView.findViewById(R.id.fl_key);
            mTv_mark_content = (TextView) itemView.findViewById(R.id.tv_mark_content);
        }
    }
}
