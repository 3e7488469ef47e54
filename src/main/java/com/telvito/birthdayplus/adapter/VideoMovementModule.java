/*
 * Supplies one feed module that shows a horizontal strip of video banners taken from a VideoResp.
 * setData stores the response, sets the GIF cache directory under the activity's cache dir and
 * asks for a rebind. bindHolder then gives the strip a fresh VideoAdapter over the response's
 * videos and wires the overflow icon to a two-choice menu. Glide loads each banner image, except
 * URLs ending in gif or GIF, which loadGifImg reads from the cache directory or downloads there
 * first. The base class supplies activity, notifyDataSetChanged, unShowModule and gotoManager.
 */
package com.telvito.birthdayplus.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.VideoResp;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;

import java.io.File;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import app.forum.BannerInfo;
import app.download.FileDownloadTask;

public class VideoMovementModule extends BaseMovementModule {

    private VideoResp resp;
    /**
     * Cache directory for downloaded GIFs, ending in a slash. It is only assigned in setData, so
     * setData has to run before any banner is bound.
     */
    private String FilePath;

    public static VideoMovementModule getInstance() {
        return new VideoMovementModule();
    }

    @Override
    protected BaseViewHolder getHolder(ViewGroup parent) {
        return new ListHolder(LayoutInflater.from(activity).inflate(R.layout.item_video_module, null));
    }

    @Override
    protected void bindHolder(BaseViewHolder holder) {
        // With no response or an empty video list, the method returns before touching the holder,
        // so rootLayout keeps whatever visibility the layout or an earlier bind gave it.
        if (resp == null || resp.getVideos().size() == 0)
            return;
        ListHolder tag = (ListHolder) holder;
        tag.rootLayout.setVisibility(View.VISIBLE);
        // A new adapter is created on every bind, so the strip always reflects the current resp.
        tag.listVideo.setAdapter(new VideoAdapter(resp.getVideos()));
        tag.ivAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVideoDialog();
            }
        });
    }

    private void showVideoDialog() {
        String[] items = new String[]{"今天不再展示", "订阅管理"};
        DialogUtils2.showItemsDialog(activity, "", items, new CustomDialog.ButtonClickListener() {

            @Override
            public void onClick(int index) {
                // Index 0 is the first menu entry and hides this module under the "video" key;
                // index 1 calls the base class's gotoManager.
                if (index == 0)
                    unShowModule("video");
                else if (index == 1)
                    gotoManager();
            }
        });
    }

    /**
     * 加载gif 先从本地读取，如果没有则下载
     */
    public void loadGifImg(String url, final GifImageView img) {

        // The cache file name comes from the URL's hash code, so a hash of -12345 gives
        // "-12345.gif" and the same URL always maps to the same file under FilePath.
        String key = url.hashCode() + ".gif";
        File file = new File(FilePath + key);

        if (file.exists()) {
            // If the cached file cannot be decoded, the exception is ignored and the view keeps
            // its current drawable.
            try {
                GifDrawable gifFromFile = new GifDrawable(file.getAbsolutePath());
                img.setImageDrawable(gifFromFile);
            } catch (Exception e) {
            }
        } else {

            // The download task is given the same FilePath and key that the exists check above
            // uses.
            FileDownloadTask downloadTask = new FileDownloadTask(url, FilePath, key, new FileDownloadTask.DownloadListener() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onComplete(File downloadFile) {
                    // The download completes asynchronously, so the view is only updated while the
                    // activity is still present and not finishing. Progress, cancellation and
                    // failure callbacks do nothing.
                    if (activity != null && !activity.isFinishing() && downloadFile.exists()) {
                        try {
                            GifDrawable gifFromFile = new GifDrawable(downloadFile.getAbsolutePath());
                            img.setImageDrawable(gifFromFile);
                        } catch (Exception e) {
                        }

                    }

                }

                @Override
                public void onProgressUpdate(long now, long total) {

                }

                @Override
                public void onCancelled() {

                }

                @Override
                public void onLoadingFailed(BirthdayPlusException e) {

                }
            });

            downloadTask.execute();
        }
    }

    @Override
    public void setData(Object object) {
        // The cache path is recomputed on every call, even when the object is not a VideoResp.
        FilePath = activity.getCacheDir().getAbsolutePath() + "/image/";
        // Any object that is not a VideoResp leaves resp unchanged and skips the rebind.
        if (object != null && object instanceof VideoResp) {
            resp = (VideoResp) object;
            notifyDataSetChanged();
        }
    }

    class ListHolder extends BaseViewHolder {
        private RecyclerView listVideo;
        private ImageView ivAction;
        private LinearLayout rootLayout;

        ListHolder(View itemView) {
            super(itemView);
            ivAction = itemView.findViewById(R.id.iv_action);
            listVideo = itemView.findViewById(R.id.list_video);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            // A horizontal layout manager makes the banners scroll sideways.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            listVideo.setLayoutManager(layoutManager);
        }
    }

    class VideoAdapter extends RecyclerView.Adapter<VideoHolder> {

        private ArrayList<BannerInfo> items = new ArrayList<>();

        public VideoAdapter(ArrayList<BannerInfo> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoHolder(View.inflate(activity, R.layout.item_video, null));

        }

        @Override
        public void onBindViewHolder(VideoHolder holder, int position) {
            final BannerInfo entity = items.get(position);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
            // Only the first banner gets a 30dp left margin. Every other position sets it back to
            // 0, because holders are recycled across positions.
            if (position == 0)
                params.leftMargin = BirthdayUtils.dipToPx(activity, 30);
            else
                params.leftMargin = 0;
            holder.itemLayout.setLayoutParams(params);
            // isVisible toggles the new badge and isEnabled toggles the play icon. The subtitle is
            // the caption and is hidden when empty.
            holder.ivNew.setVisibility(entity.isVisible() ? View.VISIBLE : View.GONE);
            holder.ivVideo.setVisibility(entity.isEnabled() ? View.VISIBLE : View.GONE);
            holder.tvTitle.setText(entity.getSubtitle());
            holder.tvTitle.setVisibility(TextUtils.isEmpty(entity.getSubtitle()) ? View.GONE : View.VISIBLE);
            // getTitle is used as the image URL. A title ending exactly in gif or GIF goes through
            // the GIF cache; anything else goes through Glide with center crop and the default
            // cover as placeholder.
            if (entity.getTitle().endsWith("gif") || entity.getTitle().endsWith("GIF"))
                loadGifImg(entity.getTitle(), holder.ivImg);
            else
                Glide.with(activity).load(entity.getTitle()).centerCrop().
                        placeholder(R.drawable.default_cover)
                        .into(holder.ivImg);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getButtonText supplies the URI opened when the banner is tapped.
                    BirthdayUtils.openUri(activity, entity.getButtonText());
                }
            });
        }
    }

    class VideoHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private GifImageView ivImg;
        private ImageView ivNew, ivVideo;
        private TextView tvTitle;

        VideoHolder(View itemView) {
            super(itemView);
            ivNew = itemView.findViewById(R.id.iv_new);
            ivImg = itemView.findViewById(R.id.iv_img);
            ivVideo = itemView.findViewById(R.id.iv_play);
            tvTitle = itemView.findViewById(R.id.tv_title);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }
}
