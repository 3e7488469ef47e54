/*
 * Downloads a picture whose URL comes from the "img" intent extra, shows it, and lets the user
 * share it to WeChat. initData starts the download, hides the QQ and Weibo buttons and sets up
 * ShareUtil with toast callbacks. When the download completes, it stores imagePath and loads the
 * image into the view with Glide. share refuses to run until imagePath is set, then builds a fresh
 * ShareEntity for the tapped channel.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.utils.ShareUtil;
import com.telvito.birthdayplus.utils.StringUtils;

import java.io.File;

import app.download.FileDownloadTask;

public class ShareGameActivity extends BaseActivity {

    /**
     * Same folder and hashCode-based file naming as ShareActivity, so one URL maps to the same
     * file for both screens.
     */
    private static final String shareDir = MyApplication.getInstance()
            .getFilesDir().getPath() + "/365shengri/share/";
    private ShareUtil shareHelper;
    /**
     * Null until the download completes, which is how share tells a finished download from one
     * still running.
     */
    private String imagePath;

    @BindView(R.id.img)
    ImageView img;

    private void initData() {
        loadImage(getIntent().getStringExtra("img"));
        // With these two hidden, only the WeChat and WeChat friends buttons can reach share.
        findViewById(R.id.share_qq).setVisibility(View.GONE);
        findViewById(R.id.share_wb).setVisibility(View.GONE);
        shareHelper = new ShareUtil();
        shareHelper.setShareListener(new ShareUtil.ShareListener() {

            @Override
            public void onSuccess(int type) {
                showToast("分享成功!");
            }

            @Override
            public void onFailed(int type) {
                showToast("分享失败!");
            }
        });
    }

    public void loadImage(String url) {
        FileDownloadTask t = new FileDownloadTask(url, shareDir, url.hashCode()
                + ".jpg", new FileDownloadTask.DownloadListener() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onProgressUpdate(long downloadSize, long totalSize) {
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onLoadingFailed(BirthdayPlusException exception) {
                // The failure toast shows even if the screen is closing.
                showToast("下载图片失败");
            }

            @Override
            public void onComplete(File result) {
                // Stops once the activity is finishing, so Glide is never started on a closing
                // screen.
                if (isFinishing()) {
                    return;
                }
                if (result.exists()) {
                    imagePath = result.getAbsolutePath();
                    Glide.with(ShareGameActivity.this).load(imagePath).centerCrop()
                            .into(img);
                }
            }
        });
        t.execute();
    }

    @OnClick
    public void close() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareHelper != null) {
            // Both ShareUtil result handlers get every result; each is left to pick out its own
            // request codes.
            shareHelper.handleActivityResult(requestCode, resultCode, data);
            shareHelper.handleQQResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_game);
        // Binding happens right after setContentView and before initData, so img is set before the
        // download can complete into it.
        ButterKnife.bind(this);
        initData();
    }

    @OnClick
    public void share(TextView view) {
        // Taps before the download finishes, or after it fails, only show a message.
        if (StringUtils.isBlank(imagePath)) {
            showToast("图片还未下载成功");
            return;
        }
        // A new entity is built per tap with fixed title and text around the local image path.
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setImagePath(imagePath);
        shareEntity.setContent("来自生日管家的分享");
        shareEntity.setTitle("生日管家");
        switch (view.getId()) {
            case R.id.share_wx:
                shareHelper.shareToWeChat(shareEntity, this, true);
                break;
            case R.id.share_friends:
                shareHelper.shareToWeChat(shareEntity, this, false);
                break;
            case R.id.share_qq:
                shareHelper.shareToQQ(shareEntity, this);
                break;
            case R.id.share_wb:
                shareHelper.shareToWeibo(shareEntity, this);
                break;
            default:
                break;
        }
    }

}
