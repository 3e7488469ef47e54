package com.telvito.birthdayplus.astro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.OwnerEntity;

import app.forum.ForumPost;

/**
 * The overlay drawn over one page of the video list: author, text and the like, comment,
 * collect, vote, report and close buttons. It only shows the post; every tap is handed to the
 * ControllerListener, which talks to the server.
 */
public class ControllerView extends FrameLayout {

    public interface ControllerListener {
        /** voteType is 1 when the viewer had already voted (the vote is withdrawn), else 0. */
        void onVote(int voteType, String postId);

        void onHomepage(String uid);

        void onReply(String postId);

        void onComment(int cnt, String postId);

        /** isPraised is the state before the tap. */
        void onPraise(Boolean isPraised, String postId);

        /** isCollected is the state before the tap. */
        void onCollect(Boolean isCollected, String postId);

        void onReport(String reportId);

        void onFeedback(String postId);

        void onClose();
    }

    private ControllerListener listener;
    private ForumPost video;

    private ImageView avatarImage;
    private TextView nameText;
    private ExpandableTextView contentText;
    private ImageView likeImage;
    private TextView likeCountText;
    private TextView commentCountText;
    private ImageView collectImage;
    private TextView collectCountText;
    private TextView voteCountText;

    public ControllerView(Context context) {
        super(context);
        init(context);
    }

    public ControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_video_controller, this, true);
        avatarImage = findViewById(R.id.ivControllerAvatar);
        nameText = findViewById(R.id.tvControllerName);
        contentText = findViewById(R.id.tvControllerContent);
        likeImage = findViewById(R.id.ivControllerLike);
        likeCountText = findViewById(R.id.tvControllerLikeNum);
        commentCountText = findViewById(R.id.tvControllerCommentNum);
        collectImage = findViewById(R.id.ivControllerCollect);
        collectCountText = findViewById(R.id.tvControllerCollectNum);
        voteCountText = findViewById(R.id.tvControllerVoteNum);

        avatarImage.setOnClickListener(v -> {
            if (listener != null && video != null && video.getOwner() != null) {
                listener.onHomepage(video.getOwner().getId());
            }
        });
        findViewById(R.id.llControllerLike).setOnClickListener(v -> {
            if (listener != null && video != null) {
                listener.onPraise(video.isZanned(), video.getPostId());
            }
        });
        findViewById(R.id.llControllerComment).setOnClickListener(v -> {
            if (listener != null && video != null) {
                listener.onComment(video.getCommentCount(), video.getPostId());
            }
        });
        findViewById(R.id.tvControllerReply).setOnClickListener(v -> {
            if (listener != null && video != null) {
                listener.onReply(video.getPostId());
            }
        });
        findViewById(R.id.llControllerCollect).setOnClickListener(v -> {
            if (listener != null && video != null) {
                listener.onCollect(video.getCollected() == 1, video.getPostId());
            }
        });
        findViewById(R.id.llControllerVote).setOnClickListener(v -> {
            if (listener != null && video != null) {
                listener.onVote(video.isVote() ? 1 : 0, video.getPostId());
            }
        });
        findViewById(R.id.tvControllerReport).setOnClickListener(v -> {
            if (listener != null && video != null) {
                listener.onReport(video.getPostId());
            }
        });
        findViewById(R.id.tvControllerFeedback).setOnClickListener(v -> {
            if (listener != null && video != null) {
                listener.onFeedback(video.getPostId());
            }
        });
        findViewById(R.id.ivControllerClose).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClose();
            }
        });
    }

    public void setListener(ControllerListener listener) {
        this.listener = listener;
    }

    /** Shows the post; a null post leaves the view as it is. */
    public void setVideoData(ForumPost video) {
        if (video == null) {
            return;
        }
        this.video = video;
        OwnerEntity owner = video.getOwner();
        if (owner != null) {
            nameText.setText(owner.getNickname());
            Glide.with(getContext()).load(owner.getAvatar()).into(avatarImage);
        }
        contentText.setText(video.getContentText());
        likeImage.setImageResource(video.isZanned() ? R.drawable.ic_liked_new : R.drawable.ic_like_new);
        likeCountText.setText(String.valueOf(video.getZanCount()));
        commentCountText.setText(String.valueOf(video.getCommentCount()));
        collectImage.setImageResource(video.getCollected() == 1
                ? R.drawable.ic_collection_selected : R.drawable.ic_collection_unselect);
        collectCountText.setText(String.valueOf(video.getCollectionCount()));
        voteCountText.setText(String.valueOf(video.getVoteCount()));
    }
}
