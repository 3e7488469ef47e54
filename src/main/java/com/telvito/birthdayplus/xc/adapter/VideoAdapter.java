package com.telvito.birthdayplus.xc.adapter;

import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.astro.view.ControllerView;
import com.telvito.birthdayplus.astro.view.SampleCoverVideo;

import org.json.JSONObject;

import app.forum.ForumPost;

/**
 * One full-screen page per video post: the player with the video's cover, and the controller
 * overlay (R.id.controller inside R.id.pageInfo) showing the post. The videos are keyed by
 * position, 0..size-1.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

    private ArrayMap<Integer, ForumPost> videos = new ArrayMap<>();

    public void setVideos(ArrayMap<Integer, ForumPost> videos) {
        this.videos = videos;
    }

    /** The cursor of the last video held, where the next page continues; "" when empty. */
    public String getLastId() {
        ForumPost last = videos.get(videos.size() - 1);
        return last == null ? "" : last.getCursor();
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_page, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        ForumPost video = videos.get(position);
        if (video == null) {
            return;
        }
        JSONObject snap = video.getVideoSnap();
        holder.player.loadCover(snap.optString("url"), R.drawable.placeholder,
                snap.optInt("height"), snap.optInt("width"), holder.itemView.getContext());
        holder.player.setUp(video.getVideoUrl(), true, "");
        holder.controller.setVideoData(video);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        final SampleCoverVideo player;
        final ControllerView controller;

        VideoHolder(View itemView) {
            super(itemView);
            player = itemView.findViewById(R.id.videoplayer);
            controller = itemView.findViewById(R.id.pageInfo).findViewById(R.id.controller);
        }
    }
}
