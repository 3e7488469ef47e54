/*
 * Builds a share target from a JSON payload in the launch URI's intent query parameter, then shows
 * one button per channel the payload enables. onCreate decodes that payload into shareEntity,
 * fills default title and text, starts background downloads for the picture and the thumbnail, and
 * hides the channels not listed. The picture download stores a local file path that shareImage
 * later checks, with isInShareDir, to be inside shareDir before passing it to other apps through a
 * FileProvider URI. Channel clicks go to ShareUtil or to system share and SMS intents. A broadcast
 * receiver is registered at the end of onCreate and released in onDestroy, guarded by
 * receiverRegistered.
 */
package com.telvito.birthdayplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import app.download.FileDownloadTask;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.ShareUtil;
import com.telvito.birthdayplus.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate before updateShareButtons runs, since that method sets their
     * visibility.
     */
    LinearLayout btnWechat, btnWechatTimeline, btnQq, btnQzone, btnWeibo, btnTxWeibo, btnRenren, btnSms;

    /**
     * Static, so it is computed once when the class loads from the application's files directory.
     * It is both the download target and the boundary that isInShareDir checks.
     */
    private static final String shareDir = MyApplication.getInstance()
            .getFilesDir().getPath() + "/365shengri/share/";

    private ShareUtil shareHelper;
    /**
     * Holds the decoded launch payload. Its getters carry different JSON keys from their names, as
     * set in onCreate (for example, getImageUrl holds the "type" list).
     */
    ShareEntity shareEntity = new ShareEntity();

    /**
     * Reads the channel list that onCreate stores under getImageUrl. If that value is blank, every
     * button keeps the visibility from the layout.
     */
    public void updateShareButtons() {
        if (StringUtils.isNotBlank(shareEntity.getImageUrl())) {
            // The bar is escaped because split takes a regex. Example: "weixin|qq" shows the
            // WeChat and QQ buttons and hides the other six.
            String[] parts = shareEntity.getImageUrl().split("\\|");
            if (parts == null) {
                return;
            }
            // Copied into a list so each channel can be tested with contains; the match is exact
            // and case-sensitive.
            List<String> list = new ArrayList<String>();
            for (String str : parts) {
                list.add(str);
            }

            btnWechat.setVisibility(list.contains("weixin") ? View.VISIBLE
                    : View.GONE);
            btnWechatTimeline
                    .setVisibility(list.contains("weixin_timeline") ? View.VISIBLE : View.GONE);
            btnQq
                    .setVisibility(list.contains("qq") ? View.VISIBLE
                            : View.GONE);
            btnQzone
                    .setVisibility(list.contains("qzone") ? View.VISIBLE
                            : View.GONE);
            btnWeibo
                    .setVisibility(list.contains("weibo") ? View.VISIBLE
                            : View.GONE);
            btnTxWeibo
                    .setVisibility(list.contains("txweibo") ? View.VISIBLE
                            : View.GONE);
            btnRenren
                    .setVisibility(list.contains("renren") ? View.VISIBLE
                            : View.GONE);
            btnSms
                    .setVisibility(list.contains("sms") ? View.VISIBLE
                            : View.GONE);
        }
    }

    public void fillDefaultShareText() {
        // Fills only blank fields, so values from the payload always win.
        if (StringUtils.isBlank(shareEntity.getTitle())) {
            shareEntity.setTitle("生日管家");
        }
        if (StringUtils.isBlank(shareEntity.getDesc())) {
            // The thumbnail text is taken from desc before desc gets its default, so a blank desc
            // gives the thumbnail the default text without the final full stop, while desc gets it
            // with one.
            shareEntity.setThumbnail("来自生日管家的分享");
        } else {
            shareEntity.setThumbnail(shareEntity.getDesc());
        }
        if (StringUtils.isBlank(shareEntity.getDesc())) {
            shareEntity.setDesc("来自生日管家的分享。");
        }
    }

    /**
     * Downloads the picture URL (the payload's "pic_url", held under getUrl). On success it stores
     * the local path under getMiniProgramPath, where shareImage reads it.
     */
    public void downloadImageThenSet() {
        // The file name comes from the URL's hashCode, so the same URL always maps to the same
        // file in shareDir.
        FileDownloadTask t = new FileDownloadTask(shareEntity.getUrl(), shareDir, shareEntity.getUrl().hashCode() + ".jpg",
                new FileDownloadTask.DownloadListener() {

                    @Override
                    public void onPreExecute() {
                        // Each dialog callback checks isFinishing first, so nothing is shown on a
                        // screen that is closing.
                        if (!isFinishing()) {
                            showProgressDialog("请稍候...");
                        }

                    }

                    @Override
                    public void onProgressUpdate(long downloadSize,
                                                 long totalSize) {
                    }

                    @Override
                    public void onCancelled() {
                        if (!isFinishing()) {
                            dismissProgressDialog();
                            showToast("已经取消");
                        }
                    }

                    @Override
                    public void onLoadingFailed(BirthdayPlusException exception) {
                        if (!isFinishing()) {
                            dismissProgressDialog();
                            showToast("下载失败");
                        }
                    }

                    @Override
                    public void onComplete(File result) {
                        if (!isFinishing()) {
                            dismissProgressDialog();
                        }
                        // The path is stored even when the activity is finishing; only the dialog
                        // work is skipped.
                        if (result.exists()) {
                            shareEntity.setMiniProgramPath(result.getAbsolutePath());
                        }
                    }
                });
        t.execute();
    }

    /**
     * Downloads the payload's "thumb_url" (held under getShareText) into shareDir, with no dialog
     * and no failure message.
     */
    public void downloadThumb() {
        if (StringUtils.isNotBlank(shareEntity.getShareText())) {
            FileDownloadTask t = new FileDownloadTask(shareEntity.getShareText(),
                    shareDir, shareEntity.getShareText().hashCode() + ".jpg",
                    new FileDownloadTask.DownloadListener() {

                        @Override
                        public void onPreExecute() {
                        }

                        @Override
                        public void onProgressUpdate(long downloadSize,
                                                     long totalSize) {
                        }

                        @Override
                        public void onCancelled() {
                        }

                        @Override
                        public void onLoadingFailed(
                                BirthdayPlusException exception) {
                        }

                        @Override
                        public void onComplete(File result) {
                            if (result.exists()) {
                                // Replaces the remote URL with the local file path. If the
                                // download fails, the field keeps the URL.
                                shareEntity.setShareText(result
                                        .getAbsolutePath());
                            }
                        }
                    });
            t.execute();
        }
    }

    /**
     * Resolves both paths canonically, so ".." segments and symlinks are followed before the
     * prefix test. A path in another folder, such as shareDir plus "../x.jpg", returns false.
     */
    private boolean isInShareDir(File file) {
        try {
            // The trailing separator stops a sibling folder whose name only starts with "share"
            // from passing the prefix test.
            String base = new File(shareDir).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside the folder.
            return false;
        }
    }

    public void shareImage() {
        // Does nothing until downloadImageThenSet has stored a path, so a tap before the download
        // finishes is ignored.
        if (StringUtils.isBlank(shareEntity.getMiniProgramPath())) {
            return;
        }
        File imageFile = new File(shareEntity.getMiniProgramPath());
        if (!isInShareDir(imageFile)) {
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/plain");
        // The authority string has to match the FileProvider declared for the app, or
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(ShareActivity.this,
                "com.telvito.birthdayplus.fileprovider", imageFile);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The message text is the description followed by the link built for the "other" source.
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                shareEntity.getDesc() + shareEntity.buildLinkWithSource("other"));
        startActivity(shareIntent);
    }

    public void shareBySms() {
        // With "smsto:" and no number, the SMS app opens with the body filled and the recipient
        // left for the user to pick.
        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", shareEntity.getDesc());
        // An image is attached only when the entity holds an existing file; otherwise a text-only
        // SMS intent is sent.
        if (shareEntity.getImageFile() != null && shareEntity.getImageFile().exists()) {
            Uri u = FileProvider.getUriForFile(this, "com.telvito.birthdayplus.fileprovider", shareEntity.getImageFile());
            it.putExtra(Intent.EXTRA_STREAM, u);
            it.setType("image/png");
        }
        // Failures to start the SMS app are caught and ignored.
        try {
            startActivity(it);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to ShareUtil so a share flow started from here can finish;
        // shareHelper stays null until onCreate creates it.
        if (shareHelper != null) {
            shareHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Set only after registerReceiver succeeds at the end of onCreate. An early finish on a bad
     * payload skips registration, and unregistering a receiver that was never registered would
     * throw IllegalArgumentException.
     */
    private boolean receiverRegistered;

    /**
     * Listens for the "com.telvito.shareresult" action; its onReceive is empty, so delivered
     * broadcasts have no effect.
     */
    BroadcastReceiver resultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Passed to shareHelper in onCreate; both callbacks are empty, so share outcomes show no
     * message here.
     */
    ShareUtil.ShareListener shareListener = new ShareUtil.ShareListener() {

        @Override
        public void onSuccess(int type) {
        }

        @Override
        public void onFailed(int type) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                // Called right after finish so the given enter and exit animations apply to this
                // close.
                overridePendingTransition(
                        BirthdayUtils.getDefaultInt(getApplicationContext()),
                        BirthdayUtils.getDefaultIntAlt(getApplicationContext()));
                break;
            case R.id.btn_wechat:
                // The boolean is the only difference between the WeChat button and the WeChat
                // timeline button.
                shareHelper.shareToWeChat(shareEntity, this, true);
                break;
            case R.id.btn_wechat_timeline:
                shareHelper.shareToWeChat(shareEntity, this, false);
                break;
            case R.id.btn_qq:
                shareHelper.shareToQQ(shareEntity, this);
                break;
            case R.id.btn_qzone:
                // Qzone and the Tencent Weibo button both go through the system share sheet with
                // the downloaded picture, not through ShareUtil.
                shareImage();
                break;
            case R.id.btn_weibo:
                shareHelper.shareToWeibo(shareEntity, this);
                break;
            case R.id.btn_txweibo:
                shareImage();
                break;
            case R.id.btn_renren:
                shareHelper.shareToRenren(shareEntity, this);
                break;
            case R.id.btn_sms:
                shareBySms();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView; a window feature requested after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        Uri data = getIntent().getData();

        setTitle("分享");
        if (data != null) {
            // The whole payload arrives URL-encoded in this one query parameter; the "event"
            // parameter is read but not used.
            String intent = data.getQueryParameter("intent");
            data.getQueryParameter("event");
            if (StringUtils.isBlank(intent)) {
                showToast("参数错误");
                // A launch URI without a payload closes the screen right away, before any view or
                // receiver is set up.
                finish();
                return;
            }

            try {
                // Example: a decoded value of {"type":"weixin|sms","title":"T"} makes only the
                // WeChat and SMS buttons visible and sets the title to T.
                String decode = URLDecoder.decode(intent, "utf-8");
                JSONObject object = new JSONObject(decode);
                // optString gives "" for a missing key, so absent fields read as blank and get
                // defaults or are skipped later.
                shareEntity.setImageUrl(object.optString("type"));
                shareEntity.setTitle(object.optString("title"));
                shareEntity.setDesc(object.optString("text"));
                shareEntity.setShareText(object.optString("thumb_url"));
                shareEntity.setUrl(object.optString("pic_url"));
                shareEntity.setLink(object.optString("url"));
                shareEntity.setType(object.optString("miniProgramPath"));
                shareEntity.setPreview(object.optString("miniProgramUserName"));
                shareEntity.setQrcode(object.optString("qrCode"));
                shareEntity.setPoster(object.optString("qrCodeBg_url"));
            } catch (Exception e) {
                // A bad payload is only logged; fields set before the error are kept and the
                // screen opens anyway.
                e.printStackTrace();
            }
        }
        shareHelper = new ShareUtil();
        shareHelper.setShareListener(shareListener);
        // Runs after parsing so defaults fill only the fields the payload left blank.
        fillDefaultShareText();
        btnWechat = (LinearLayout) findViewById(R.id.btn_wechat);
        btnWechatTimeline = (LinearLayout) findViewById(R.id.btn_wechat_timeline);
        btnQq = (LinearLayout) findViewById(R.id.btn_qq);
        btnQzone = (LinearLayout) findViewById(R.id.btn_qzone);
        btnWeibo = (LinearLayout) findViewById(R.id.btn_weibo);
        btnTxWeibo = (LinearLayout) findViewById(R.id.btn_txweibo);
        btnRenren = (LinearLayout) findViewById(R.id.btn_renren);
        btnSms = (LinearLayout) findViewById(R.id.btn_sms);
        // The back button shares this listener, and its case calls finish.
        for (View button : new View[] {findViewById(R.id.btn_back), btnWechat, btnWechatTimeline, btnQq, btnQzone, btnWeibo, btnTxWeibo, btnRenren, btnSms}) {
            button.setOnClickListener(this);
        }
        // The picture download starts only when the payload had a URL; downloadThumb does its own
        // blank check.
        if (StringUtils.isNotBlank(shareEntity.getUrl())) {
            downloadImageThenSet();
        }
        downloadThumb();
        // Called after the buttons are looked up, since it changes their visibility.
        updateShareButtons();
        registerReceiver(resultReceiver, new IntentFilter(
                "com.telvito.shareresult"));
        receiverRegistered = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            unregisterReceiver(resultReceiver);
        }
    }

}
