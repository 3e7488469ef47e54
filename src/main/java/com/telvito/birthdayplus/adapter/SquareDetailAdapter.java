package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.Comment;
import com.telvito.birthdayplus.image.ImageLoader;
import com.telvito.birthdayplus.utils.TimeUtils;

import java.util.ArrayList;

/**
 * The comments of one square post (contentId): avatar, name, time, text (a reply names whom it
 * answers) and vote counts; a tap on a row hands the comment to the listener.
 */
public class SquareDetailAdapter extends BaseAdapter {

    public interface CommentListener {
        void onCommentClick(View v, Comment comment, SquareDetailAdapter adapter);
    }

    private final Activity context;
    private final String contentId;
    private final ArrayList<Comment> comments = new ArrayList<>();
    private CommentListener listener;

    public SquareDetailAdapter(Activity context, String contentId) {
        this.context = context;
        this.contentId = contentId;
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    /** The first page: replaces what is shown. */
    public void setComments(ArrayList<Comment> list) {
        comments.clear();
        comments.addAll(list);
        notifyDataSetChanged();
    }

    /** A further page, after what is shown. */
    public void addComments(ArrayList<Comment> list) {
        comments.addAll(list);
        notifyDataSetChanged();
    }

    public void removeComment(String commentId) {
        for (int i = 0; i < comments.size(); i++) {
            if (String.valueOf(comments.get(i).getId()).equals(commentId)) {
                comments.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return comments.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.square_comment_item, parent, false);
        }
        final Comment comment = comments.get(position);
        ImageLoader.getInstance().display(comment.getAvatar(),
                (ImageView) view.findViewById(R.id.square_comment_avatar));
        ((TextView) view.findViewById(R.id.square_comment_name)).setText(comment.getNickname());
        ((TextView) view.findViewById(R.id.square_comment_time)).setText(TimeUtils.formatTime(comment.getTime()));
        String text = TextUtils.isEmpty(comment.getReplyTo()) ? comment.getContent()
                : "回复" + comment.getReplyTo() + "：" + comment.getContent();
        ((TextView) view.findViewById(R.id.square_comment_content)).setText(text);
        ((TextView) view.findViewById(R.id.square_comment_votes)).setText(
                "顶 " + comment.getUpCount() + "  踩 " + comment.getDownCount());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick(v, comment, SquareDetailAdapter.this);
                }
            }
        });
        return view;
    }
}
