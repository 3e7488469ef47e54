/*
 * Lists the user's own post replies in a RecyclerView, each row showing the reply text, a caption
 * with the post title and the time. Tapping a row opens that reply's URL with an ACTION_VIEW
 * intent. Items only ever accumulate through appendItems.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvito.birthdayplus.entity.PostReplyEntity;

import java.util.ArrayList;

import org.litepal.R;

public class SelfCommentAdapter extends RecyclerView.Adapter {
    ArrayList<PostReplyEntity> items = new ArrayList<>();
    Activity activity;

    public SelfCommentAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null batch is ignored; otherwise the items are added after the existing ones and the whole
     * list is redrawn.
     */
    public void appendItems(ArrayList<PostReplyEntity> items) {
        if (items == null) return;
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PostReplyEntity item = items.get(position);
        // The cast holds because onCreateViewHolder only ever creates Holder instances.
        Holder holder1 = (Holder) holder;
        holder1.contentTv.setText(item.getContent());
        // The caption is a commented-on-post prefix followed directly by the title, with no
        // separator.
        holder1.postContent.setText("评论帖子" + item.getPostTitle());
        holder1.postTime.setText(item.getTime());
        // A new listener is set on every bind so a recycled row opens the URL of the item it now
        // shows.
        holder1.itemLayout.setOnClickListener(new itemClickListener(item.getUrl()));
    }

    class itemClickListener implements View.OnClickListener {
        String uri;

        public itemClickListener(String uri) {
            this.uri = uri;
        }

        @Override
        public void onClick(View v) {
            // The uri is opened with an explicit ACTION_VIEW intent. If no activity handles
            // the uri, or the uri is null, the exception is caught and only logged.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uri));
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(2131494083, parent, false));
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView contentTv;
        private TextView postContent;
        private TextView postTime;
        LinearLayout itemLayout;

        /**
         * Child views are looked up once here and reused on every bind of this holder.
         */
        public Holder(View itemView) {
            super(itemView);
            contentTv = (TextView) itemView.findViewById(R.id.content);
            postContent = (TextView) itemView.findViewById(2131299037);
            postTime = (TextView) itemView.findViewById(2131299040);
            itemLayout = (LinearLayout) itemView.findViewById(2131297818);
        }
    }
}
