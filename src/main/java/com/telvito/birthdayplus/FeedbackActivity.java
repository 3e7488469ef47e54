/*
 * Runs a feedback chat screen: a pull-to-refresh list shows the messages exchanged with the
 * service, newest at the bottom, above an input box and a send button. Typed text, camera or
 * gallery images and log files all end in sendFeedback; images and logs are uploaded first, and
 * only their returned URL is sent. Paging keeps two ids, oldestId and newestId, which pulling
 * older history, scrolling to the end and feedback pushes extend, while loading and hasMore gate
 * the scroll-triggered loads. Recognised # commands are handled locally by handleDebugCommand
 * before any network send. A help header fetched from the server lists entries whose rows open a
 * URL.
 */
package com.telvito.birthdayplus;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.FeedbackMsgResp;
import com.telvito.birthdayplus.api.QiniuUploadResp;
import com.telvito.birthdayplus.entity.FeedbackHelp;
import com.telvito.birthdayplus.entity.FeedbackMsg;
import com.telvito.birthdayplus.entity.HelpInfo;
import com.telvito.birthdayplus.new_birthday.utils.PermissionDialog;
import com.telvito.birthdayplus.utils.ActivityStack;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.ImageFileUtils;
import com.telvito.birthdayplus.utils.LoginSuccessHandler;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.utils.VipRefreshHelper;
import com.telvito.birthdayplus.view.MyListView;
import com.telvito.birthdayplus.view.PullRefreshListView;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;
import kotlin.Unit;
import upload.QiniuUploader;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Acts as its own click, pull-refresh and scroll listener, so onClick, onRefresh and onScroll
 * below are entered from the views wired in onCreate.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, PullRefreshListView.RefreshListener, AbsListView.OnScrollListener {
    String pageName = "FeedbackActivity";
    EditText inputEdit;
    private PullRefreshListView listView;
    private MessageAdapter adapter;
    private LinearLayout footerView;
    private TextView tipView;
    /**
     * Holds the content of the most recent send until the next one overwrites it; the retry
     * callback in sendFeedback reads it again after the first attempt fails.
     */
    String content;// 发送内容
    /**
     * Full path of the file the camera was told to write, set by captureImage and read as the
     * source image by onActivityResult for request code 0.
     */
    private String imagePath;
    private MyListView helpList;
    private TextView helpTitle;
    private View helpHeader;
    /**
     * Set in onCreate; keyboardThreshold is a third of screenHeight and is how far the root's
     * bottom must shrink for the layout listener to treat it as the soft keyboard opening.
     */
    private int screenHeight, keyboardThreshold;

    /**
     * Uploads every file in the agora folder under the app's files directory, each through its own
     * uploadLogFile call, so each finished upload sends its URL as a separate feedback message.
     * The folder is created first if absent, in which case the listing is empty and no loading
     * text appears. Any exception raised while listing or starting uploads is caught and dropped.
     */
    private void uploadAgoraLogs() {
        String dir = getApplicationContext().getFilesDir().getPath() + "/365Shengri/agora/";
        File f = new File(getApplicationContext().getFilesDir().getPath() + "/365Shengri/agora");
        if (!f.exists()) {
            f.mkdirs();
        }
        try {
            File[] files = f.listFiles();
            // The loading text is shown only when there is at least one file; each upload's own
            // onPreExecute shows it again.
            if (files.length > 0) {
                showLoadingText("上传日志中请勿关闭此页面...");
            }
            for (int i = 0; i < files.length; i++) {
                final String fileName = files[i].getName();
                uploadLogFile(dir + fileName);
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Takes a full file path despite the parameter name. On success the returned URL goes to
     * sendFeedback, which treats it as an upload because img is non-blank; a null result only
     * hides the loading text. Callbacks that arrive after the activity has started finishing
     * return at once, without touching the loading text or showing a toast.
     */
    private void uploadLogFile(String dir) {
        QiniuUploader.uploadRtcLog("", this, 10, dir, new ApiCallback<QiniuUploadResp>() {
            @Override
            public void onPreExecute() {
                showLoadingText("上传日志中请勿关闭此页面...");
            }

            @Override
            public void onComplete(int code, QiniuUploadResp result) {
                if (isFinishing()) {
                    return;
                }
                hideLoading();
                if (result == null) {
                    return;
                }
                sendFeedback(result.getUrl());
            }

            @Override
            public void onException(BirthdayPlusException e) {
                if (isFinishing()) {
                    return;
                }
                hideLoading();
                showToast(e.getDetail());
            }

        });
    }

    /**
     * Asks for image-read permission through PermissionDialog and opens the gallery picker via
     * pickImage once it is granted; a refusal goes to onGalleryDenied, which does nothing.
     */
    private void requestGalleryPermission() {
        new PermissionDialog(this).requestMediaImagesPermission(
                this::pickImage,
                FeedbackActivity::onGalleryDenied,
                "相册权限使用说明", "帮您选取照片用作附件", false
        );
    }

    /**
     * Asks for camera permission the same way; a grant runs captureImage and a refusal goes to
     * onCameraDenied, which does nothing.
     */
    private void requestCameraPermission() {
        new PermissionDialog(this).requestCameraPermission(
                this::captureImage,
                FeedbackActivity::onCameraDenied,
                "相机权限使用说明", "帮您拍照用作附件", false
        );
    }

    /**
     * The listener maps index 0 to the camera path and index 1 to the gallery path; any other
     * index is ignored.
     */
    private void showPhotoPicker() {
        DialogUtils.showListDialog(this, "", new String[]{"拍照", "相册照片"}, new int[]{-1, -2}, new AlertDialogs.ButtonClickListener() {
            public void onClick(int which) {
                if (which == 0) {
                    requestCameraPermission();
                } else if (which == 1) {
                    requestGalleryPermission();
                }
            }
        });
    }

    /**
     * When data.csv exists under the app's files directory, the CSV import screen opens with the
     * app's configured transition. Otherwise a help dialog offers to open the CSV tutorial page in
     * WebBrowserActivity. The method is private and is called only from the #importcsv command.
     */
    private void importCsvOrShowHelp() {
        final String dir = getFilesDir().getPath() + "/365Shengri/data.csv";
        boolean exists = new File(dir).exists();
        if (exists) {
            Intent intent = new Intent();
            intent.setClass(this, ImportFromCSVActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            overridePendingTransition(AppConfig.getTransitionInAnim(this.getApplicationContext()), AppConfig.getTransitionOutAnim(this.getApplicationContext()));
        } else {
            DialogUtils.showConfirmDialog(this,
                    "使用帮助", "请按照教程将存有生日的excel文件放到存储卡/365shengri/文件夹下。",
                    "查看教程", new AlertDialogs.ButtonClickListener() {
                        public void onClick(int which) {
                            Intent intent = new Intent();
                            intent.setClass(FeedbackActivity.this, WebBrowserActivity.class);
                            intent.putExtra("url", "http://docs.example/faq/csv_import");
                            intent.putExtra("title", "CSV导入教程");
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                            startActivity(intent);
                            overridePendingTransition(AppConfig.getTransitionInAnim(getApplicationContext()),
                                    AppConfig.getTransitionOutAnim(getApplicationContext()));

                        }
                    }, "取消", null
            );
        }
    }

    /**
     * Permission-denied callbacks; returning null satisfies the Kotlin Unit return type, and
     * nothing else happens.
     */
    private static Unit onGalleryDenied() {
        return null;
    }

    private static Unit onCameraDenied() {
        return null;
    }

    /**
     * Launches the system picker over external image media with request code 1; onActivityResult
     * then turns the picked URI into a file path through getPathFromUri.
     */
    private Unit pickImage(Boolean granted) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivityForResult(intent, 1);
        return null;
    }

    /**
     * Builds a timestamped jpg path under the app's images folder, creating the folder if needed,
     * and hands the camera a FileProvider content URI so the camera app can write into private
     * storage. imagePath first holds the folder and is then extended to the full file path, which
     * onActivityResult request 0 uses as the capture to scale. For example, a time of 14:05:09
     * gives a file name ending in 140509.jpg.
     */
    private Unit captureImage(Boolean granted) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        imagePath = getFilesDir().getPath() + "/365Shengri/images";
        String imageName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + ".jpg";
        File dir = new File(imagePath);
        if (!dir.exists())
            dir.mkdirs();
        File curFile = new File(imagePath, imageName);
        imagePath = imagePath + "/" + imageName;
        // 指定文件路径和文件名
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, "com.telvito.birthdayplus.fileprovider", curFile));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, 0);
        return null;
    }

    /**
     * Lists the AB test keys from AppUtils2 in a dialog; choosing one opens showSwitchDialog with
     * that key's current value. Returns without showing a dialog when the map is null or empty.
     * The keys array is filled in the map's iteration order, and that order is what ties a dialog
     * index back to its key.
     */
    private void showAbTestDialog() {
        final HashMap<String, String> abtests = AppUtils2.getAbTests();
        if (abtests == null || abtests.size() == 0) {
            return;
        }
        final String[] keys = new String[abtests.size()];
        int i = 0;
        Set<String> set = abtests.keySet();
        for (String key : set) {
            keys[i] = key;
            i++;
        }
        DialogUtils.showListDialog(this,
                "", keys, new AlertDialogs.ButtonClickListener() {
                    public void onClick(int which) {
                        // Ignores any index outside the key array.
                        if (which >= 0 && which < keys.length) {
                            String key = keys[which];
                            showSwitchDialog(key, abtests.get(key));
                        }
                    }

                });
    }

    /**
     * Stores the chosen index as a string, so the first option saves "0" and the second saves "1";
     * the toast tells the user the change applies after a restart.
     */
    private void showSwitchDialog(final String key, String value) {
        String[] vals = new String[]{"关", "开"};
        DialogUtils.showListDialog(this,
                "目前为：" + value, vals, new AlertDialogs.ButtonClickListener() {
                    public void onClick(int which) {
                        AppUtils2.setAbTestManu(key, "" + which);
                        showToast("重启生效");
                    }

                });
    }

    /**
     * With notifications enabled, the screen simply finishes, unless it was opened with
     * fromComment; in that case a back event is logged and the main screen is started. With
     * notifications disabled, it always goes to the main screen.
     */
    public void doFinish() {
        if (MyApplication.getInstance().isNotificationEnabled()) {
            if (getIntent() != null && getIntent().getBooleanExtra("fromComment", false)) {
                AppConfig.logUmengEventWithLabel(this, "feedback", "back");
                goToMainFrame();
            } else {
                finish();
            }
        } else {
            goToMainFrame();
        }
    }

    // 处理以 # 开头的调试命令，已处理时返回 true
    public boolean handleDebugCommand(String cmd) {

        // Each command must equal the whole trimmed input exactly, case included, so a command
        // followed by extra text is not matched and is sent as feedback. The environment switch
        // logs out, refreshes VIP state and finishes every activity held in ActivityStack, so the
        // app comes back against the chosen API.
        if (StringUtils.isNotBlank(cmd) && cmd.equals("#changeEv")) {
            DialogUtils.showListDialog(FeedbackActivity.this,
                    "", new String[]{"线上环境", "测试环境"}, new AlertDialogs.ButtonClickListener() {
                        public void onClick(int which) {
                            if (which == 0) {
                                AppUtils2.setTestApi(false);
                            } else if (which == 1) {
                                AppUtils2.setTestApi(true);
                            }
                            showToast("切换成功！");
                            LoginSuccessHandler.logout(FeedbackActivity.this);
                            VipRefreshHelper.refresh(FeedbackActivity.this);
                            ActivityStack.getInstance().finishAll();
                        }

                    });
            return true;
        }

        // Stores a manual push channel override in AppUtils2; #showpush reports it, and the toast
        // asks for a restart for it to apply.
        if (StringUtils.isNotBlank(cmd) && cmd.equals("#changepush")) {
            DialogUtils.showListDialog(FeedbackActivity.this,
                    "Terminal", new String[]{"启用百度推送", "启用小米推送"}, new AlertDialogs.ButtonClickListener() {
                        public void onClick(int which) {
                            if (which == 0) {
                                AppUtils2.setPushText(getApplicationContext(), "baidu");
                            } else if (which == 1) {
                                AppUtils2.setPushText(getApplicationContext(), "xiaomi");
                            }
                            showToast("请重启");
                        }

                    });
            return true;
        }

        if (StringUtils.isNotBlank(cmd) && cmd.equals("#clear")) {
            AppUtils2.clearTer(getApplicationContext());
            DialogUtils2.showMessageDialog(this, "清除成功");
            return true;
        }

        // With no stored override, the dialog reports the channel implied by the device maker:
        // xiaomi for Xiaomi devices and baidu for all others. Otherwise it reports the stored
        // override, treating any value other than baidu as xiaomi.
        if (StringUtils.isNotBlank(cmd) && cmd.equals("#showpush")) {
            String push = AppUtils2.getPushText(getApplicationContext());
            if (StringUtils.isBlank(push)) {
                String mobile = Build.MANUFACTURER;
                if (StringUtils.isNotBlank(mobile) && mobile.toLowerCase().equals("xiaomi")) {
                    DialogUtils2.showMessageDialog(this, "系统判断推送状态，目前是：小米推送");
                } else {
                    DialogUtils2.showMessageDialog(this, "系统判断推送状态，目前是：百度推送");
                }
            } else {
                if (push.equals("baidu")) {
                    DialogUtils2.showMessageDialog(this, "手动干预推送状态，目前是：百度推送");
                } else {
                    DialogUtils2.showMessageDialog(this, "手动干预推送状态，目前是：小米推送");
                }

            }
            return true;
        }

        if (StringUtils.isNotBlank(cmd) && cmd.equals("#help")) {
            DialogUtils2.showMessageDialog(this, "目前支持的命令有：\n 1:#changepush \n 2:#clear \n 3:#showpush \n 4:#help\n 5:pushToken\n6:toString\n7:#agora");
            return true;
        }

        // The stored token is a JSON object whose token, time and type fields are shown, with a
        // button that copies the token to the clipboard. A blank token returns false, so
        // sendFeedback carries on and sends the command text as ordinary feedback. A parse failure
        // is swallowed, and the method still returns true.
        if (StringUtils.isNotBlank(cmd) && cmd.equals("#pushToken")) {
            String token = AppUtils2.getPushDeviceToken(getApplicationContext());
            if (StringUtils.isBlank(token)) {
                showToast("没有取到push信息");
                return false;
            }

            try {
                JSONObject jsonObject = new JSONObject(token);
                final String pushToken = jsonObject.optString("token");
                final String time = jsonObject.optString("time");
                String type = jsonObject.optString("type");
                String t = "更新时间：" + time;
                String r = "推送类型：" + type;
                String c = "token:" + pushToken;
                String combine = t + "\n" + r + "\n" + c;
                DialogUtils2.showMessageDialog(this, combine, "复制token", new AlertDialogs.ButtonClickListener() {
                    public void onClick(int which) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        cmb.setText(pushToken);
                        showToast("已复制到粘贴板");
                    }

                });
            } catch (Exception e) {

            }
            return true;
        }

        // Fills the input with the URL-encoded device info and calls sendFeedback with no image,
        // which reads the input back. Encoding turns any # into %23, so the text cannot match a
        // command and is sent rather than handled again.
        if (StringUtils.isNotBlank(cmd) && cmd.equals("#registerDevice")) {
            String deviceInfo = AppConfig.getDeviceInfo(getApplicationContext());
            inputEdit.setText(URLEncoder.encode(deviceInfo));
            sendFeedback("");
            return true;
        }

        if (StringUtils.isNotBlank(cmd) && cmd.equals("#importcsv")) {
            importCsvOrShowHelp();
            return true;
        }

        if (StringUtils.isNotBlank(cmd) && cmd.equals("#abtest")) {
            showAbTestDialog();
            return true;
        }
        if (!TextUtils.isEmpty(cmd) && cmd.equals("#agora")) {
            uploadAgoraLogs();
            return true;
        }
        // Anything else, including unknown text starting with #, is not a command and goes on to
        // be sent normally.
        return false;
    }

    /**
     * Starts MainFrameActivity with FLAG_ACTIVITY_NEW_TASK and then finishes this screen.
     */
    public void goToMainFrame() {
        Intent intent = new Intent();
        intent.setClass(this, MainFrameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
        finish();
    }

    /**
     * Ids bounding the loaded messages. oldestId is the oldest message held and is sent as
     * olderthan when pulling earlier history; newestId is the newest and is sent as newerthan when
     * checking for new replies. Zero means nothing has been loaded yet.
     */
    private int oldestId = 0;

    private int newestId = 0;

    /**
     * loadMessages always passes one of the two ids as zero, and both are zero only for the first
     * page. The response list is taken as newest first: get(0) is the newest and the last element
     * the oldest. Older pages are appended to the adapter's tail, newer ones are inserted at its
     * head, and the first page sets both bounds. Example: a first page with ids 30 down to 21 sets
     * newestId 30 and oldestId 21; a later olderthan 21 page of 20 down to 11 moves oldestId to
     * 11.
     */
    public void loadFeedbackMessages(int newerthan, int olderthan) {
        BirthdayApi.getFeedbackMsgs(newerthan, olderthan, new ApiCallback<FeedbackMsgResp>() {
            @Override
            public void onPreExecute() {
                footerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete(int code, FeedbackMsgResp result) {
                // Every completion clears loading, hides the footer and ends the pull animation,
                // so a new scroll or pull can start again.
                loading = false;
                footerView.setVisibility(View.GONE);
                listView.finishRefresh();
                // An empty answer to a newer-than request means nothing newer exists, so hasMore
                // stops further scroll-triggered loads until a feedback push sets it back. An
                // empty older-than or first page leaves hasMore unchanged.
                if (result == null || result.getMsgs() == null || result.getMsgs().size() == 0) {
                    showTimedToast("没有更多记录啦^_*", Toast.LENGTH_SHORT);
                    if (newerthan != 0) {
                        hasMore = false;
                    }
                } else {
                    ArrayList<FeedbackMsg> msgs = result.getMsgs();
                    if (olderthan != 0) {
                        oldestId = msgs.get(msgs.size() - 1).getId();
                        adapter.addAllToBottom(msgs);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (newerthan != 0) {
                            newestId = msgs.get(0).getId();
                            adapter.addAllToTop(msgs);
                            adapter.notifyDataSetChanged();
                        } else {
                            oldestId = msgs.get(msgs.size() - 1).getId();
                            newestId = msgs.get(0).getId();
                            adapter.addAllToBottom(msgs);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                showTimedToast("出错了：" + e.getMessage(), Toast.LENGTH_SHORT);
                listView.finishRefresh();
                loading = false;
                footerView.setVisibility(View.GONE);
            }
        });
    }

    public String getPathFromUri(Uri uri) {
        if (uri.toString().startsWith("file://")) {
            return Uri.decode(uri.toString().substring(7));
        } else {
            Cursor cursor = managedQuery(uri, new String[]{MediaStore.MediaColumns.DATA},
                    null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            }
            return "";
        }
    }

    /**
     * Hands the URL to whatever activity handles its scheme; if no activity can open it,
     * startActivity throws.
     */
    public void openUrl(String url) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    /**
     * Request codes come from captureImage (0) and pickImage (1), and results other than RESULT_OK
     * are ignored. Both branches compute a fresh timestamped destination in the images folder and
     * let uploadImage write a scaled copy there before uploading it. The camera branch reads the
     * capture from imagePath, and the gallery branch reads the path of the picked URI.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                String dir = getFilesDir().getPath() + "/365Shengri/images";
                String imageName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                        + ".jpg";
                String imgPath = dir + "/" + imageName;
                uploadImage(imagePath, imgPath); // 上传图片文件
                break;
            case 1:
                dir = getFilesDir().getPath() + "/365Shengri/images";
                imageName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                        + ".jpg";
                imgPath = dir + "/" + imageName;
                // Only the gallery branch creates the images folder here; the camera branch relies
                // on captureImage having already created it.
                File file = new File(dir);
                if (!file.exists())
                    file.mkdirs();
                uploadImage(getPathFromUri(data.getData()), imgPath); // 上传图片文件
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // doFinish runs after the superclass back handling, so the main screen may still be
        // started from here.
        doFinish();
    }

    /**
     * Tapping the input does nothing extra; the send button sends with no image, so the typed text
     * is used.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_et: {
                break;
            }
            case R.id.send_btn: {
                sendFeedback("");
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the layout inflates with it.
        setTheme(ThemeUtils.getThemeStyleRes(this.getApplicationContext()));
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_feedback);
        setTitleText("意见反馈");
        AppUtils2.getUserPerson(getApplicationContext());
        tipView = findViewById(R.id.tip_tv);

        listView = findViewById(R.id.list_view);
        listView.setonRefreshListener(this);
        listView.setExternalScrollListener(this);
        // The help header is added before setAdapter, which older Android versions require for
        // addHeaderView to work.
        loadHelpHeader();
        footerView = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.loading_listfooter, null);

        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        View add = findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoPicker();
            }
        });
        inputEdit = findViewById(R.id.message_et);
        inputEdit.setOnClickListener(this);

        inputEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            @SuppressLint("ResourceAsColor")
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The tip text takes the accent colour once the input has text and turns grey
                // again when the input is emptied.
                tipView.setTextColor(s.length() > 0 ? getResources().getColor(R.color._293ac7) : getResources().getColor(
                        R.color.grey));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        findViewById(R.id.send_btn).setOnClickListener(this);
        // Begins a refresh on the list, whose refresh listener is this activity's onRefresh, so
        // the first page is requested.
        listView.startRefresh();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // Example: a 1920 px screen gives a 640 px threshold.
        keyboardThreshold = screenHeight / 3;

        View root = findViewById(R.id.root);
        // 软键盘弹出时滚动到最新消息
        root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A zero bottom means the view has not been laid out yet, so those passes are
                // skipped. Example: with a 640 threshold, a bottom dropping from 1800 to 1000
                // counts as the keyboard opening, and the list jumps to its last row, the newest
                // message.
                if (bottom != 0 && oldBottom != 0 && (oldBottom - bottom > keyboardThreshold)) {
                    listView.setSelection(adapter.getCount());
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item id 0 opens the Android FAQ page in WebBrowserActivity and then still falls through
        // to the superclass; the home button is consumed after doFinish.
        if (item.getItemId() == 0) {
            Intent intent = new Intent();
            intent.setClass(this, WebBrowserActivity.class);
            intent.putExtra("url", "http://help.example/static/android_faq/index.html");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(intent);
        } else if (item.getItemId() == android.R.id.home) {
            doFinish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * hasMore is cleared when a newer-than load returns nothing and is restored by a feedback
     * push; loading is set by onScroll and cleared when any load finishes.
     */
    private boolean hasMore = true, loading = false;

    @Override
    public void onRefresh() {
        // Pulling down fetches history older than oldestId, or the first page while oldestId is
        // still zero.
        loadMessages(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking: the start here pairs with the end in onPause under the same
        // pageName.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Fires when the last visible row is one before the list's final item, counted with header
        // and footer rows included; for example, first 10 with 11 visible out of 22. It fetches
        // messages newer than newestId. loading blocks repeat calls while a load is in flight, and
        // hasMore blocks them after an empty answer.
        if (firstVisibleItem + visibleItemCount + 1 == totalItemCount && !loading && hasMore) {
            loading = true;
            loadMessages(true);
        }
    }

    /**
     * Listens for the app's push broadcast. Every received intent is logged as a feedback
     * notification event, but only the FEEDBACK action fetches newer messages, re-enables scroll
     * loads and aborts the broadcast, so later receivers in the ordered chain do not get it.
     */
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("type", "feedback");
                AppConfig.logUmengEventMap(getApplicationContext(), "RemoteNotification", params);
                String action = intent.getStringExtra("action");
                if (!TextUtils.isEmpty(action) && action.equals("com.telvito.birthdayplus.action.FEEDBACK")) {
                    loadMessages(true);
                    hasMore = true;
                    abortBroadcast();
                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvito.birthdayplus.action.PUSH");
        // Registered in onStart and removed in onStop, so pushes are handled only while the screen
        // is visible; the two calls must stay paired, or unregisterReceiver throws.
        registerReceiver(pushReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(pushReceiver);
    }

    /**
     * Scales the source image into imgPath on a background thread via ImageFileUtils, then uploads
     * the resulting path to the brup bucket; UploadCallback sends the returned URL as feedback. If
     * scaling returns a blank path, the loading text is hidden and nothing is uploaded.
     */
    public void uploadImage(final String imagePath, final String imgPath) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return ImageFileUtils.saveScaledImage(imagePath, imgPath);
            }

            @Override
            protected void onPostExecute(String s) {
                if (!StringUtils.isBlank(s)) {
                    UploadCallback callback = new UploadCallback();
                    QiniuUploader.uploadFileToBucket(FeedbackActivity.this, "brup", 2, s, callback);
                } else {
                    hideLoading();
                }
            }

            @Override
            protected void onPreExecute() {
                showLoadingText("请稍候");
            }
        };
        task.execute();
    }

    /**
     * gotop true asks for messages newer than newestId, and false for messages older than
     * oldestId; the other id is passed as zero.
     */
    public void loadMessages(boolean gotop) {
        if (gotop) {
            loadFeedbackMessages(newestId, 0);
        } else {
            loadFeedbackMessages(0, oldestId);
        }
    }

    /**
     * A non-blank img is a URL from an upload and becomes the content; otherwise the trimmed input
     * text is used. The checks run in order: empty content, then local # commands, then network.
     * The flag passed to the API is true for typed text and false for an uploaded URL. On success
     * the message goes to the adapter's head, which is displayed at the bottom; the input is
     * cleared and the list scrolls to that message.
     */
    public void sendFeedback(final String img) {
        if (StringUtils.isNotBlank(img)) {
            content = img;
        } else {
            content = inputEdit.getText().toString().trim();
        }
        if (content.length() == 0) {
            showToast("您还没有输入内容哦");
            return;
        }

        if (handleDebugCommand(content)) {
            return;
        }

        if (!isNetworkAvailable()) {
            showToast("网络连接有问题，请检查网络设置后重试");
            return;
        }

        BirthdayApi.sendFeedback(content, StringUtils.isBlank(img), new ApiCallback<FeedbackMsg>() {
            @Override
            public void onPreExecute() {
                showLoadingText("正在发送...");
            }

            @Override
            public void onComplete(int code, FeedbackMsg result) {
                hideLoading();
                if (result == null) {
                    showTimedToast("发送失败.", Toast.LENGTH_SHORT);
                    return;
                }

                if (getIntent() != null && getIntent().getBooleanExtra("fromComment", false)) {
                    AppConfig.logUmengEventWithLabel(FeedbackActivity.this, "feedback", "send");
                }

                showTimedToast("您的意见我们已经收到，我们会尽快回复。", Toast.LENGTH_SHORT);
                adapter.addToTop(result);
                adapter.notifyDataSetChanged();
                if (inputEdit != null) {
                    inputEdit.setText("");
                }
                listView.setSelection(adapter.getCount());
                showReplyNotice();
            }

            @Override
            public void onException(BirthdayPlusException e) {
                // If the first send fails, the same content is sent again through
                // sendFeedbackWithInfo, without the text-or-image flag. This path also sets
                // oldestId from the result when no history has loaded yet, so a later pull asks
                // for messages older than this one. It does not show the reply notice.
                BirthdayApi.sendFeedbackWithInfo(content, new ApiCallback<FeedbackMsg>() {

                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onComplete(int code, FeedbackMsg result) {
                        hideLoading();
                        if (result == null) {
                            showTimedToast("发送失败.", Toast.LENGTH_SHORT);
                            return;
                        }

                        if (getIntent() != null && getIntent().getBooleanExtra("fromComment", false)) {
                            AppConfig.logUmengEventWithLabel(FeedbackActivity.this, "feedback", "send");
                        }

                        showTimedToast("您的意见我们已经收到，我们会尽快回复。", Toast.LENGTH_SHORT);
                        if (oldestId == 0) {
                            oldestId = result.getId();
                        }
                        adapter.addToTop(result);
                        adapter.notifyDataSetChanged();
                        if (inputEdit != null) {
                            inputEdit.setText("");
                        }
                        listView.setSelection(adapter.getCount());
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        hideLoading();
                        showToast(e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Inflates the help header once and adds it to the list only while the list has fewer than two
     * headers, so repeated calls do not stack copies; a failure from addHeaderView is ignored. The
     * help title and entries are then fetched and bound, which is skipped if the activity is
     * finishing.
     */
    public void loadHelpHeader() {
        if (helpHeader == null) {
            helpHeader = View.inflate(this, R.layout.listitem_new_header, null);
            helpList = (MyListView) helpHeader.findViewById(R.id.lv);
            helpTitle = (TextView) helpHeader.findViewById(R.id.tv);
        }
        if (listView != null && listView.getHeaderViewsCount() < 2) {
            try {
                listView.addHeaderView(helpHeader);
            } catch (Exception e) {

            }
        }
        BirthdayApi.getFeedbackHelp(new ApiCallback<FeedbackHelp>() {

            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onComplete(int code, FeedbackHelp result) {
                hideLoading();
                if (isFinishing()) {
                    return;
                }
                if (result != null) {
                    helpTitle.setText(result.getTitle());
                    helpList.setAdapter(new HelpAdapter(result.getHelpInfos()));
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                hideLoading();
            }
        });
    }

    public void showReplyNotice() {
        // Shown after a successful first-attempt send until the user presses the confirm button
        // once; that press stores a flag that suppresses the notice from then on.
        if (!AppUtils2.isFeedBackHint(getApplicationContext())) {
            DialogUtils2.showMessageDialog(this,
                    "尊敬的用户您好，感谢您为我们提宝贵的建议和反馈，如果您反馈的内容没有及时回复那可能程序最近很忙没有时间看反馈，请谅解，如果您问的是商品的问题请联系客服400-000-0000",
                    "确定", new AlertDialogs.ButtonClickListener() {
                        public void onClick(int which) {
                            AppUtils2.setFeedBackHint(getApplicationContext(), true);
                        }

                    });
        }

    }

    /**
     * Holds messages newest first: addToTop and addAllToTop insert at index 0, and addAllToBottom
     * appends older ones. Views are built in reverse, with position p reading index size - p - 1,
     * so the oldest message appears at the top of the screen and the newest at the bottom.
     * Example: with [30, 29, 28], position 0 shows 28 and position 2 shows 30.
     */
    class MessageAdapter extends BaseAdapter {
        private List<FeedbackMsg> messages;

        public MessageAdapter() {
            messages = new ArrayList<FeedbackMsg>();
        }

        public void addToTop(FeedbackMsg item) {
            messages.add(0, item);
        }

        public void addAllToTop(ArrayList<FeedbackMsg> items) {
            messages.addAll(0, items);
        }

        public void addAllToBottom(ArrayList<FeedbackMsg> items) {
            messages.addAll(items);
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int arg0) {
            return messages.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns type 0 for read messages and 1 for unread ones, matching the two layouts in
            // getView, so ListView only hands back a recycled view built for the same state.
            return messages.get(messages.size() - position - 1).isRead() ? 0 : 1;
        }

        class MessageHolder {
            TextView contentView;
            TextView timeView;
            ImageView imageView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final FeedbackMsg msg = messages.get(messages.size() - position - 1);
            View view = null;
            MessageHolder holder;
            if (convertView == null) {
                holder = new MessageHolder();
                // Read messages use the speaker layout and unread ones the listener layout; both
                // expose the same three views, so one holder type serves both.
                if (msg.isRead()) {
                    view = getLayoutInflater().inflate(R.layout.listitem_im_speaker, null);
                    holder.contentView = (TextView) view.findViewById(R.id.content_tv);
                    holder.timeView = (TextView) view.findViewById(R.id.time_tv);
                    holder.imageView = (ImageView) view.findViewById(R.id.picture_content);
                } else {
                    view = getLayoutInflater().inflate(R.layout.listitem_im_listener, null);
                    holder.contentView = (TextView) view.findViewById(R.id.content_tv);
                    holder.timeView = (TextView) view.findViewById(R.id.time_tv);
                    holder.imageView = (ImageView) view.findViewById(R.id.picture_content);
                }
                view.setTag(holder);
            } else {
                holder = (MessageHolder) convertView.getTag();
                view = convertView;
            }

            // The time row shows getContent, while getTitle carries the body. When reply is text,
            // the body is linkified text with clickable links; when reply is img, it is an image
            // URL that Glide loads with a placeholder.
            String content = msg.getContent();
            holder.timeView.setText(content);
            if (StringUtils.isNotBlank(msg.getReply()) && msg.getReply().equals("text")) {
                holder.imageView.setVisibility(View.GONE);
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText(StringUtils.linkifyUrls(msg.getTitle()));
                holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (StringUtils.isNotBlank(msg.getReply()) && msg.getReply().equals("img")) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.contentView.setVisibility(View.GONE);
                ((RequestBuilder) Glide.with(FeedbackActivity.this)
                        .load(msg.getTitle())
                        .placeholder(R.drawable.feedback_placeholder))
                        .into(holder.imageView);
            }
            return view;
        }
    }

    /**
     * Binds help entries to simple title rows; tapping a row opens the entry's content as a URL
     * through openUrl.
     */
    class HelpAdapter extends BaseAdapter {
        private ArrayList<HelpInfo> helpItems = new ArrayList<HelpInfo>();

        HelpAdapter(ArrayList<HelpInfo> items) {
            helpItems = items;
        }

        @Override
        public int getCount() {
            return helpItems.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns null when the list is empty instead of indexing into it.
            return helpItems.size() > 0 ? helpItems.get(arg0) : null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            View view = arg1;
            if (view == null) {
                view = View.inflate(FeedbackActivity.this, R.layout.listitem_setting_tv, null);
            }
            final HelpInfo info = helpItems.get(arg0);
            TextView title = (TextView) view.findViewById(R.id.tv_name);

            title.setText(info.getTitle());
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openUrl(info.getContent());
                }
            });
            return view;
        }
    }

    /**
     * Receives the result of the image upload started in uploadImage. On success it sends the
     * uploaded file's URL through sendFeedback, which marks it as non-text; on failure it hides
     * the loading text and shows the error message.
     */
    public class UploadCallback implements ApiCallback<QiniuUploadResp> {

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onComplete(int code, QiniuUploadResp result) {
            hideLoading();
            if (result == null) {
                showToast("出了点问题");
                return;
            }
            sendFeedback(result.getUrl());
        }

        @Override
        public void onException(BirthdayPlusException e) {
            hideLoading();
            showToast(e.getMessage());
        }
    }

    /**
     * Required by OnScrollListener; scroll-state changes need no handling here because onScroll
     * drives loading.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }
}
