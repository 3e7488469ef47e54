/*
 * Lets the user type a message for an order and share it to WeChat. Tapping the send view asks the
 * API for share data, using the order id from the intent and that message, and caches the result.
 * It then builds a share entity and hands it to ShareUtil. The thumbnail is downloaded into an app
 * files folder first, unless a remembered downloaded path still exists. Sending the same message
 * again reuses the cached result instead of calling the API. The cache, the last message and the
 * thumbnail path are instance fields, so they last only as long as this activity.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.DaifuEntity;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.utils.ShareUtil;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.utils.WeChatShareHelper;

import app.download.FileDownloadTask;
import callback.ApiCallback;

import java.io.File;
import java.util.HashMap;

public class ChooseVictimActivity extends BaseActivity {
    /**
     * Created in onCreate before the click listener is set, so every share path finds it ready.
     */
    private ShareUtil shareHandler;
    private DaifuEntity fetchedEntity;
    /**
     * Holds at most one entry, under the key "thumbUrl": the absolute path of the last downloaded
     * thumbnail.
     */
    private HashMap<String, String> thumbUrls = new HashMap<>();
    /**
     * Download folder under the app's internal files directory, computed once when the class
     * loads.
     */
    private final static String shareDir = MyApplication.getInstance()
            .getFilesDir().getPath() + "/365shengri/share/";
    /**
     * Message sent with the last API request; it is compared with the new text so that an
     * unchanged message skips the network call.
     */
    private String lastQuery = "";

    private void requestDaifu(String orderId, String remark) {
        BirthdayApi.getOrderShareParams(orderId, remark,
                new ApiCallback<DaifuEntity>() {

                    @Override
                    public void onPreExecute() {
                        showProgress(
                                "请稍等...");
                    }

                    @Override
                    public void onException(BirthdayPlusException ex) {
                        dismissProgress();
                        showToast(ex.toString());
                    }

                    // A null entity is reported to the user and nothing is cached, so the next tap
                    // requests again even with the same text.
                    @Override
                    public void onComplete(int id, DaifuEntity xentity) {
                        dismissProgress();
                        if (xentity == null) {
                            showToast("出错了!");
                            return;
                        }
                        // Cached so that a second tap with the same message can share again
                        // without a request.
                        fetchedEntity = xentity;
                        shareEntity(xentity);
                    }
                });
    }

    private boolean isWeChatInstalled() {
        boolean ret = false;
        if (WeChatShareHelper.getInstance(this).isWeChatInstalled()) {
            ret = true;
        }
        return ret;
    }

    private void shareEntity(DaifuEntity xentity) {
        // Checked on every share, including cached ones, so nothing is downloaded when WeChat is
        // missing.
        if (!isWeChatInstalled()) {
            showToast("微信未安装");
            return;
        }
        final ShareEntity entity = new ShareEntity();
        entity.setTitle(xentity.getRemark());
        entity.setThumbnail(xentity.getOrderNo());
        entity.setLink(xentity.getPhone());
        String thumbUrl = xentity.getStatus();
        // Starts at -1; the download callbacks replace it with the app icon resource when no
        // thumbnail file is available.
        entity.setShareType(-1);
        // A remembered path is reused only if that file still exists on disk; otherwise the
        // thumbnail is downloaded again.
        if (thumbUrls.containsKey("thumbUrl")
                && isLocalFile(thumbUrls.get("thumbUrl"))) {
            entity.setShareText(thumbUrls.get("thumbUrl"));
            shareHandler.shareToWeChat(entity, ChooseVictimActivity.this, true);
        } else {
            downloadThumb(entity, thumbUrl);
        }
    }

    public boolean isLocalFile(String fileName) {
        // Blank names return false before any File is built.
        if (StringUtils.isBlank(fileName))
            return false;
        boolean ret = false;
        File file = new File(fileName);
        if (file.exists()) {
            ret = true;
        }
        return ret;
    }

    public void downloadThumb(final ShareEntity shareEntity,
                              final String thumbUrl) {
        // The file name depends only on the URL's hashCode, so the same URL always maps to the
        // same file. Example: a hash of 12345 gives t12345.jpg, and a negative hash keeps its
        // minus sign in the name.
        final String targetName = "t" + thumbUrl.hashCode() + ".jpg";

        FileDownloadTask appTask = new FileDownloadTask(thumbUrl, shareDir,
                targetName, new FileDownloadTask.DownloadListener() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onProgressUpdate(long progress, long max) {
            }

            // Re-checks the file on disk. If it exists, its path goes into the share and is
            // remembered; if not, the share still goes out with the app icon instead of a picture.
            @Override
            public void onComplete(File target) {
                File file = new File(target.getAbsolutePath());
                if (file.exists()) {
                    shareEntity.setShareText(file.getAbsolutePath());
                    thumbUrls.put("thumbUrl", file.getAbsolutePath());
                } else {
                    shareEntity.setShareType(R.drawable.icon);
                }
                shareHandler.shareToWeChat(shareEntity,
                        ChooseVictimActivity.this, true);

            }

            // A failed download still shares, falling back to the app icon, so the user's tap
            // always reaches WeChat.
            @Override
            public void onLoadingFailed(BirthdayPlusException arg1) {
                shareEntity.setShareType(R.drawable.icon);
                shareHandler.shareToWeChat(shareEntity,
                        ChooseVictimActivity.this, true);

            }

            @Override
            public void onCancelled() {
            }
        });
        appTask.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in effect when the layout inflates.
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_vic);
        shareHandler = new ShareUtil();

        final String orderId = getIntent().getStringExtra("orderId");
        final EditText input= (EditText) findViewById(R.id.send_gift_text);
        View sendView = findViewById(R.id.send_gift);
        sendView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (StringUtils.isBlank(text)) {
                    // A blank message is replaced by a default text, so a request always carries a
                    // remark.
                    text = "考验咱俩关系的时候到了, 给我买个礼物呗, 么么哒！";
                }
                // Only an identical message with a cached entity skips the request. Any other
                // text, or no cached entity, fetches again and replaces lastQuery.
                if (lastQuery.equals(text) && fetchedEntity != null) {
                    shareEntity(fetchedEntity);
                    return;
                }
                lastQuery = text;
                fetchedEntity = null;
                requestDaifu(orderId, lastQuery);
            }
        });
    }

}
