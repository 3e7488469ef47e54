/*
 * Shows a bottom share sheet with two rows of channel icons and sends a ShareEntity to the chosen
 * channel. showShareDialog builds ShareItem lists from integer ids through createItem, and a tap
 * goes either to the caller's ItemClickListener or to shareTo, which logs stats and dispatches to
 * the per-channel methods for WeChat, QQ, Qzone, Weibo, Renren, SMS or the system chooser. Results
 * arrive asynchronously: the hosting activity has to pass its activity results and new intents to
 * handleActivityResult, handleQQResult and handleWeiboResult, which rely on handler fields set by
 * the earlier share call. Outcomes reach the single ShareListener as a channel id.
 */
package com.telvito.birthdayplus.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.sns.SnsException;
import com.telvito.birthdayplus.sns.bean.Response;
import com.telvito.birthdayplus.sns.SnsService;
import com.telvito.birthdayplus.sns.SnsServiceFactory;
import com.telvito.birthdayplus.view.HorizontalListView;
import com.telvito.birthdayplus.wxapi.WXEntryActivity;
import com.telvito.statistics.entity.ElogData;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.device.CompressUtil;
import com.telvito.birthdayplus.sns.callback.SnsCallback;
import statistics.StatManager;

public class ShareUtil {
    /**
     * Context for toasts and the loading dialog; showShareDialog, shareToWeibo, shareToRenren and
     * shareToWeChat each replace it, so the activity from the most recent of those calls is the
     * one used.
     */
    private Activity activity;
    /**
     * Set only by shareToRenren; publishToSns and handleActivityResult depend on it having been
     * set first.
     */
    private SnsService snsHandler;
    /**
     * The loading dialog managed by showLoading and dismissLoading, not the share sheet, which
     * showShareDialog keeps in a local variable.
     */
    private Dialog dialog;
    private String tag = "shareUtil";
    /**
     * One tappable icon in the sheet; id is the channel or action code that shareTo and the option
     * row switch on, and the name doubles as the validity check in createItem.
     */
    public static class ShareItem {
        String name;
        int id;
        int iconRes;

        public ShareItem(int id, int iconRes) {
            this.id = id;
            this.iconRes = iconRes;
        }

        public int getId() {
            return id;
        }

        public int getIconRes() {
            return iconRes;
        }

        public ShareItem() {
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Receives the channel id of a finished share, e.g. 2 for QQ, 10 for Qzone, 4 for Weibo, 3 for
     * the Renren post.
     */
    public static interface ShareListener {
        void onSuccess(int channal);

        void onFailed(int channal);
    }

    /**
     * Bridges SnsService posting callbacks to the loading dialog, toasts and shareListener;
     * shareType is the channel id reported, which publishToSns passes as 3.
     */
    class ShareCallback implements SnsCallback<Response> {
        int shareType;

        public ShareCallback(int type) {
            shareType = type;
        }

        @Override
        public void onSuccess(Response obj) {
            dismissLoading();
            showToast("恭喜，发送成功");
            if (shareListener != null) {
                shareListener.onSuccess(shareType);
            }

        }

        @Override
        public void onFailure(SnsException e) {
            dismissLoading();
            showToast("发送出现了点问题，请重试");
            if (shareListener != null) {
                shareListener.onFailed(shareType);
            }
        }

        @Override
        public void onCancel() {
            dismissLoading();
            showToast("取消发送");
        }

        @Override
        public void onPreExecute() {
            showLoading("正在发送");
        }

    }

    /**
     * Feeds ShareItems to a HorizontalListView; position doubles as item id.
     */
    class ShareItemAdapter extends BaseAdapter {
        ArrayList<ShareItem> items;
        Activity activity;

        public ShareItemAdapter(ArrayList<ShareItem> items, Activity context) {
            this.items = items;
            this.activity = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new dialog_item view on every call without using convertView, so each row
            // shows the item's icon as background and its name in gray.
            View view = activity.getLayoutInflater().inflate(R.layout.dialog_item, null);
            ImageView iv = view.findViewById(R.id.iv);
            TextView tv = view.findViewById(R.id.tv);
            ShareItem item = items.get(position);
            tv.setTextColor(activity.getResources().getColor(R.color.darker_gray_new));
            iv.setBackgroundResource(item.getIconRes());
            tv.setText(item.getName());
            return view;
        }
    }

    /**
     * Ids for the main row in display order when share is used: WeChat chat, Moments, QQ, Qzone,
     * Weibo.
     */
    int[] defaultOrder = new int[]{1, 0, 2, 10, 4};
    private WeChatShareHelper wechatHelper = null;
    /**
     * Only one listener is kept; it is never cleared, so a listener set earlier still receives
     * results from later shares.
     */
    ShareListener shareListener;
    ItemClickListener itemClickListener;

    /**
     * A null argument is ignored rather than clearing the current listener.
     */
    public void setShareListener(ShareListener listener) {
        if (listener != null) {
            shareListener = listener;
        }
    }

    public interface ItemClickListener {
        void onItemSelected(ShareItem item);
    }

    private ArrayList<ShareItem> buildShareItems(int[] order) {
        return createItemList(order);
    }

    private ArrayList<ShareItem> buildOptionItems(int[] options) {
        return createItemList(options);
    }

    /**
     * Unknown ids are dropped, so {1, 7, 5} yields two items, WeChat and Copy, in that order.
     */
    private ArrayList<ShareItem> createItemList(int[] order) {
        ArrayList<ShareItem> items = new ArrayList<>();
        for (int i : order) {
            ShareItem item = createItem(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Maps an id to its label and icon; ids without a branch keep a null name and the final check
     * turns them into null. Ids 5 and 11 to 14 are option-row actions that shareTo does not
     * handle.
     */
    private ShareItem createItem(int i) {
        ShareItem item = new ShareItem();
        item.setId(i);
        if (i == 4) {
            item.setName("微博");
            item.setIconRes(R.drawable.share_sina);
        } else if (i == 3) {
            item.setName("人人网");
            item.setIconRes(R.drawable.share_renren);
        } else if (i == 2) {
            item.setName("QQ");
            item.setIconRes(R.drawable.share_qq);
        } else if (i == -1) {
            item.setName("其它");
            item.setIconRes(R.drawable.share_more);
        } else if (i == 0) {
            item.setName("朋友圈");
            item.setIconRes(R.drawable.share_qpy);
        } else if (i == 1) {
            item.setName("微信");
            item.setIconRes(R.drawable.share_wx);
        } else if (i == 5) {
            item.setName("复制");
            item.setIconRes(R.drawable.share_copy);
        } else if (i == 9) {
            item.setName("短信");
            item.setIconRes(R.drawable.share_msg);
        } else if (i == 10) {
            item.setName("QQ空间");
            item.setIconRes(R.drawable.share_qzone);
        } else if (i == 11) {
            item.setName("收藏");
            item.setIconRes(R.drawable.share_favorite);
        }else if (i == 14) {
            item.setName("已收藏");
            item.setIconRes(R.drawable.share_favorite_on);
        }else if (i == 12) {
            item.setName("举报");
            item.setIconRes(R.drawable.share_jubao);
        }else if (i == 13) {
            item.setName("删除");
            item.setIconRes(R.drawable.share_delete);
        }
        return StringUtils.isBlank(item.getName()) ? null : item;
    }

    /**
     * Uses defaultOrder for the main row; otherOptions is read for its length later, so it must
     * not be null here.
     */
    public void share(Activity context, final ShareEntity entity, int[] otherOptions, ItemClickListener listener) {
        showShareDialog(context, "分享到", entity, defaultOrder, otherOptions, listener);
    }

    /**
     * 显示分享选项
     *
     * @param context
     * @param entity        分享内容实体
     * @param optionsOrder  主要分享选项
     * @param otherline     其他选项
     * @param itemClickListener 内容选择回调
     */
    public void shareWithOptions(Activity context, ShareEntity entity, int[] optionsOrder, int[] otherline, ItemClickListener itemClickListener) {
        showShareDialog(context, "分享到", entity, optionsOrder, otherline == null ? new int[0] : otherline, itemClickListener);
    }

    /**
     * The listener is stored in a field and kept when null is passed, so a listener from an
     * earlier call still intercepts taps from a later sheet.
     */
    public void showShareDialog(Activity activity, String title, final ShareEntity entity, int[] order, int[] otherline, ItemClickListener listener) {
        if (listener != null) {
            itemClickListener = listener;
        }
        // Logs the bare stat key when the sheet opens; reportShare later logs the key with a
        // channel suffix on a tap.
        if (entity != null && StringUtils.isNotBlank(entity.getStatKey())) {
            logEvent(entity.getStatKey());
        }
        this.activity = activity;
        Dialog dialog = null;
        // Falls back to a translucent platform theme if the app style cannot be used to build the
        // dialog.
        try {
            dialog = new Dialog(activity, R.style.ListDialog);
        } catch (Exception e) {
            dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        }
        final Dialog dialogRef = dialog;
        // Full-screen window anchored to the bottom with the content behind dimmed at half
        // strength.
        WindowManager.LayoutParams lp = dialogRef.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.5f;
        dialogRef.getWindow().setAttributes(lp);
        dialogRef.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogRef.setContentView(R.layout.dialog_share_item);
        dialogRef.findViewById(R.id.btCancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogRef.dismiss();
            }
        });
        HorizontalListView gv = dialogRef.findViewById(R.id.gv);
        HorizontalListView optionRow = dialogRef.findViewById(R.id.line0);
        // An empty otherline hides the second row entirely.
        optionRow.setVisibility(otherline.length == 0 ? View.GONE : View.VISIBLE);
        final ShareItemAdapter adapter = new ShareItemAdapter(buildShareItems(order), activity);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The sheet closes before delegating; with a listener set, the listener receives
                // the item and shareTo is not called.
                ShareItem item = (ShareItem) adapter.getItem(arg2);
                dialogRef.dismiss();
                if (itemClickListener != null && item != null) {
                    itemClickListener.onItemSelected(item);
                } else {
                    shareTo(item, entity,activity);
                }
            }
        });
        final ShareItemAdapter optionAdapter = new ShareItemAdapter(buildOptionItems(otherline), activity);
        optionRow.setAdapter(optionAdapter);
        optionRow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Unlike the main row, a set listener does not stop the built-in handling: the
                // copy action still runs afterwards.
                ShareItem item = (ShareItem) optionAdapter.getItem(arg2);
                if (itemClickListener != null && item != null) {
                    itemClickListener.onItemSelected(item);
                }
                // Copy puts content followed by the "other" URL on the clipboard, e.g. content
                // "Happy birthday " and URL "u" become "Happy birthday u"; the else branch copies
                // the content alone.
                if (item != null && item.getId() == 5) {
                    if (Build.VERSION.SDK_INT > 11) {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(entity.getContent() + entity.getUrl("other"), entity.getContent() + entity.getUrl("other"));
                        clipboard.setPrimaryClip(clip);
                    } else {
                        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(entity.getContent());
                    }
                    showToast("复制成功!");
                }
                // The sheet closes after any option tap, including ones that only reach the
                // listener.
                dialogRef.dismiss();
            }
        });
        dialogRef.setCanceledOnTouchOutside(true);
        // Any exception from show() is ignored, so the sheet simply does not appear.
        try {
            dialogRef.show();
        } catch (Exception e) {
        }

    }

    /**
     * Recreated by shareToQQ and shareToQzone; handleQQResult forwards results only once it is
     * set.
     */
    public Tencent tencent;

    public void shareViaSystem(ShareEntity entity, Activity activity) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(entity.getContent())) {
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, entity.getContent());
        }
        if (!TextUtils.isEmpty(entity.getImagePath())) {

            // The authority must match a FileProvider declared in the manifest whose paths cover
            // the image file, or getUriForFile throws before the try block is reached.
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.telvito.birthdayplus.fileprovider", new File(entity.getImagePath())));
            shareIntent.setType("image/*");
        }
        try {
            activity.startActivity(shareIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Builds a Qzone request bundle: type 3 carries the local image path and summary, type 1
     * carries a target URL, title, summary and one image URL.
     */
    public void shareToQzone(final ShareEntity entity, Activity activity) {

        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        final Bundle params = new Bundle();
        // The image branch needs both a non-empty path and a loaded image; otherwise the link form
        // is used.
        if (!TextUtils.isEmpty(entity.getImagePath()) && entity.getImage() != null) {
            params.putInt("req_type", 3);
            params.putString("summary", entity.getSummary());
            ArrayList<String> imgList = new ArrayList<>();
            imgList.add(entity.getImagePath());
            params.putStringArrayList("imageUrl", imgList);
        } else {
            params.putInt("req_type", 1);
            params.putString("targetUrl", StringUtils.isBlank(entity.getUrl("other")) ? "http://www.share.example/" : entity.getUrl("other"));
            params.putString("title", entity.getTitle());
            params.putString("summary", entity.getSummary());
            ArrayList<String> list = new ArrayList<String>();

            // Image choice for the link form: the entity's image URL, else its icon URL, else the
            // app icon saved as a JPEG.
            if (!TextUtils.isEmpty(entity.getImageUrl())) {
                list.addAll(Arrays.asList(entity.getImageUrl()));
            } else if (!TextUtils.isEmpty(entity.getIconUrl())) {
                list.addAll(Arrays.asList(entity.getIconUrl()));
            } else {
                list.add(BirthdayUtils.saveResourceAsJpeg(R.drawable.icon));
            }
            params.putStringArrayList("imageUrl", list);
        }
        // qqListener reads this flag to report 10 for Qzone and 2 for QQ; the last share call
        // decides which id any later result gets.
        isQQShare = false;
        tencent.shareToQzone(activity, params, qqListener);
    }

    /**
     * Sends an image-only QQ message when a local image path and loaded image exist, else a link
     * message with a fallback target URL.
     */
    public void shareToQQ(final ShareEntity entity, Activity activity) {
        isQQShare = true;
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        final Bundle params = new Bundle();
        if (!TextUtils.isEmpty(entity.getImagePath()) && entity.getImage() != null) {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, entity.getImagePath());
        } else {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, StringUtils.isBlank(entity.getUrl("other")) ? "http://www.share.example/" : entity.getUrl("other"));
            params.putString(QQShare.SHARE_TO_QQ_TITLE, entity.getTitle());
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, entity.getSummary());
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, entity.getImageUrl());
        }
        tencent.shareToQQ(activity, params, qqListener);
    }

    /**
     * Opens the SMS composer with no recipient and the content prefilled; a missing handler is
     * silently ignored.
     */
    public void shareBySms(String content, Activity activity) {
        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", content);
        try {
            activity.startActivity(it);
        } catch (Exception e) {
        }
    }

    /**
     * Posts with the image when the file exists on disk, else posts the content with the "other"
     * URL; both report channel 3.
     */
    private void publishToSns(ShareEntity entity) {
        if (!StringUtils.isBlank(entity.getImagePath()) && new File(entity.getImagePath()).exists()) {
            snsHandler.postWeiboWithPic(entity.getContent(), entity.getImagePath(), new ShareCallback(3));
        } else {
            snsHandler.postWeibo(entity.getContent(), entity.getUrl("other"), new ShareCallback(3));
        }
    }

    /**
     * Must be given the intent that returns from the Weibo app; does nothing until shareToWeibo
     * has created wbShareHandler. Cancel is reported as a failure.
     */
    public void handleWeiboResult(Intent intent) {
        if (wbShareHandler != null) {
            wbShareHandler.doResultIntent(intent, new WbShareCallback() {

                @Override
                public void onWbShareSuccess() {
                    if (shareListener != null) {
                        shareListener.onSuccess(4);
                    }
                }

                @Override
                public void onWbShareFail() {
                    if (shareListener != null) {
                        shareListener.onFailed(4);
                    }
                }

                @Override
                public void onWbShareCancel() {
                    if (shareListener != null) {
                        shareListener.onFailed(4);
                    }
                }
            });
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (snsHandler != null) {
            snsHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Handles both the QQ SDK result and the Weibo SSO authorization result, so the host must call
     * it from its activity result callback for both channels.
     */
    public void handleQQResult(int requestCode, int resultCode, Intent data) {
        if (tencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    boolean isQQShare = false;
    /**
     * Shared by QQ and Qzone shares; errors and cancellations are both reported as onFailed.
     */
    IUiListener qqListener = new IUiListener() {

        @Override
        public void onError(UiError arg0) {
            if (shareListener != null) {
                shareListener.onFailed(isQQShare ? 2 : 10);
            }
        }

        @Override
        public void onComplete(Object obj) {
            if (shareListener != null) {
                shareListener.onSuccess(isQQShare ? 2 : 10);
            }
        }

        @Override
        public void onCancel() {
            if (shareListener != null) {
                shareListener.onFailed(isQQShare ? 2 : 10);
            }
        }
    };

    WbShareHandler wbShareHandler;
    SsoHandler ssoHandler;

    /**
     * Installs the Weibo SDK on each call, then shares at once when the stored token is valid, or
     * runs SSO first and shares from its success callback.
     */
    public void shareToWeibo(final ShareEntity entity, final Activity act) {
        this.activity = act;
        WbSdk.install(act, new AuthInfo(act, "YOUR_WEIBO_APP_KEY", "http://redirect.example", "all"));
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(act);
        ssoHandler = new SsoHandler(act);
        wbShareHandler = new WbShareHandler(act);
        if (accessToken.isSessionValid()) {
            wbShareHandler.registerApp();
            // Text and image objects are attached only when their fields are non-blank, so a
            // message can carry either, both or neither.
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            if (StringUtils.isNotBlank(entity.getContent())) {
                TextObject textObject = new TextObject();
                textObject.text = entity.getContent();
                weiboMessage.textObject = textObject;
            }
            if (StringUtils.isNotBlank(entity.getImagePath())) {
                ImageObject object = new ImageObject();
                object.imagePath = entity.getImagePath();
                weiboMessage.imageObject = object;
            }
            wbShareHandler.shareMessage(weiboMessage, false);
        } else {
            ssoHandler.authorize(new WbAuthListener() {
                @Override
                public void onSuccess(final Oauth2AccessToken token) {
                    // The new token is saved, so the next call finds a valid session and skips
                    // authorization.
                    AccessTokenKeeper.writeAccessToken(act, token);
                    wbShareHandler.registerApp();
                    WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                    if (StringUtils.isNotBlank(entity.getContent())) {
                        TextObject textObject = new TextObject();
                        textObject.text = entity.getContent();
                        weiboMessage.textObject = textObject;
                    }
                    if (StringUtils.isNotBlank(entity.getImagePath())) {
                        ImageObject object = new ImageObject();
                        object.imagePath = entity.getImagePath();
                        weiboMessage.imageObject = object;
                    }
                    wbShareHandler.shareMessage(weiboMessage, false);
                }

                @Override
                public void onFailure(WbConnectErrorMessage errorMessage) {
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    /**
     * Uses the SNS service obtained with code 2; logs in first when needed and posts from the
     * authorization success callback.
     */
    public void shareToRenren(final ShareEntity entity, final Activity act) {
        this.activity = act;
        snsHandler = SnsServiceFactory.getService(act, 2);
        if (snsHandler.isLoggedIn()) {
            publishToSns(entity);
        } else {
            snsHandler.authorize(act, new SnsCallback<Response>() {

                @Override
                public void onPreExecute() {
                    showLoading("正在加载...");
                }

                @Override
                public void onSuccess(Response response) {
                    dismissLoading();
                    publishToSns(entity);
                }

                @Override
                public void onFailure(SnsException e) {
                    dismissLoading();
                    // The toast uses the passed activity directly, not the shared field.
                    Toast.makeText(act, "授权失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel() {
                    dismissLoading();
                }
            });
        }

    }

    /**
     * isFriends is true for the WeChat chat item (id 1) and false for Moments (id 0); the entity
     * URL is looked up under "friend" or "friends" accordingly.
     */
    public void shareToWeChat(ShareEntity entity, Activity activity, final boolean isFriends) {
        if (entity == null) {
            return;
        }
        // Sets the static flags read by WXEntryActivity before the helper is initialised, 512 for
        // chat and 256 for Moments.
        WXEntryActivity.defaultFlags = isFriends ? 512 : 256;
        wechatHelper = WeChatShareHelper.initInstance(activity, isFriends);
        this.activity = activity;
        if (StringUtils.isNotBlank(entity.getUrl(isFriends ? "friend" : "friends"))) {// 网页挂件
            // A link with both a mini program id and path is sent as a mini program card;
            // otherwise a webpage card uses the thumbnail resource unless it is -1, then the icon
            // URL.
            if (!TextUtils.isEmpty(entity.getMiniProgramId()) && !TextUtils.isEmpty(entity.getMiniProgramPath())) {// 小程序
                wechatHelper.shareEntity(entity);
            } else {// 普通链接
                if (entity.getThumbRes() != -1) {
                    wechatHelper.shareWebpage(entity.getUrl(isFriends ? "friend" : "friends"), entity.getThumbRes(),
                            entity.getSummary(), entity.getTitle());
                } else {
                    wechatHelper.shareWebpageWithImage(entity.getUrl(isFriends ? "friend" : "friends"),
                            entity.getIconUrl(), entity.getSummary(), entity.getTitle());
                }
            }
        } else {
            if (StringUtils.isNotBlank(entity.getImageUrl())
                    || StringUtils.isNotBlank(entity.getImagePath())) {// 图片
                // A local file wins only if it exists on disk; otherwise the network image URL is
                // sent.
                if (StringUtils.isNotBlank(entity.getImagePath()) && new File(entity.getImagePath()).exists()) {
                    wechatHelper.shareLocalImage(entity.getImagePath(), entity.getContent(), entity.getTitle());
                } else {
                    wechatHelper.shareNetImage(entity.getImageUrl(), entity.getContent(),  entity.getTitle());
                }
            } else {// 仅文字
                wechatHelper.sendText(entity.getContent(), entity.getSummary(), entity.getTitle());
            }
        }
    }

    /**
     * Logs the channel through the entity's event name and stat key; WeChat channels keep their
     * own suffix while all others log as "other".
     */
    private void reportShare(ShareEntity entity, String channel,Activity activity) {
        if (entity != null && StringUtils.isNotBlank(entity.getUmengEvent())) {
            BirthdayUtils.logUmengEventWithLabel(activity, entity.getUmengEvent(), channel);
        }
        if (entity != null && StringUtils.isNotBlank(entity.getStatKey())) {
            // For stat key "bday": channel "friends" logs "bday_friends_click" and stores
            // "bday_friends_success"; channel "qq" logs "bday_other_click" and stores
            // "bday_other_success".
            if (channel.startsWith("friend")) {
                logEvent(entity.getStatKey() + "_" + channel + "_click");
                // The success text is parked in a static field of WXEntryActivity and overwritten
                // by each share.
                WXEntryActivity.pendingShareText = entity.getStatKey() + "_" + channel + "_success";
            } else {
                logEvent(entity.getStatKey() + "_other_click");
                WXEntryActivity.pendingShareText = entity.getStatKey() + "_other_success";
            }
        }
    }

    /**
     * Dispatches on item id after logging; ids 5, 11, 12, 13, 14 and any other id fall through and
     * do nothing.
     */
    public void shareTo(ShareItem item, ShareEntity entity, Activity activity) {
        if (item.getId() == 4) {
            reportShare(entity, "sina",activity);
            shareToWeibo(entity, activity);
        } else if (item.getId() == 3) {
            reportShare(entity, "renren",activity);
            shareToRenren(entity, activity);
        } else if (item.getId() == 0) {
            reportShare(entity, "friends",activity);
            shareToWeChat(entity, activity,false);
        } else if (item.getId() == 1) {
            reportShare(entity, "friend",activity);
            shareToWeChat(entity, activity,true);
        } else if (item.getId() == 2) {
            reportShare(entity, "qq",activity);
            shareToQQ(entity, activity);
        } else if (item.getId() == -1) {
            reportShare(entity, "other",activity);
            shareViaSystem(entity, activity);
        } else if (item.getId() == 9) {
            reportShare(entity, "msg",activity);
            shareBySms(entity.getContent(), activity);
        } else if (item.getId() == 10) {
            reportShare(entity, "qzone", activity);
            shareToQzone(entity, activity);
        }
    }

    /**
     * Records a timed event under category "share" using the application context, so it works even
     * when the activity field is null.
     */
    private void logEvent(String event) {
        ElogData data = new ElogData();
        data.name = event;
        data.time = CompressUtil.currentTimestamp();
        data.category = "share";
        StatManager.getInstance().addElog(MyApplication.getInstance().getApplicationContext(), data);
    }

    /**
     * Uses the shared activity field, so a toast shown before any entry point sets it has no
     * context.
     */
    private void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Any existing loading dialog is dismissed first, so at most one is tracked at a time.
     */
    public void showLoading(String msg) {
        if (activity == null) {
            return;
        }
        dismissLoading();
        dialog = DialogUtils2.createLoadingDialog(activity, msg);
        dialog.show();
    }

    /**
     * The field is cleared only when dismiss succeeds; an exception leaves the old reference in
     * place.
     */
    protected void dismissLoading() {
        if (dialog != null) {
            try {
                dialog.dismiss();
                dialog = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Turns a "|"-separated channel string into item ids for createItemList. Known names map to
     * fixed ids, and any unknown name adds -1 ("其它") once. "txweibo" adds -1 without that check.
     * For example, "weixin|foo|bar" gives [1, -1] and "foo|txweibo" gives [-1, -1]. A blank input
     * gives an empty array.
     */
    // names the web bridge screens use for the calls above
    public void shareToWeixin(ShareEntity entity, Activity activity, boolean isFriends) {
        // Aliases that forward to the methods above without further logic.
        shareToWeChat(entity, activity, isFriends);
    }

    public void showDefaultShareDialog(Activity context, ShareEntity entity, int[] otherOptions, ItemClickListener listener) {
        share(context, entity, otherOptions, listener);
    }

    public void showShareDialog(Activity context, ShareEntity entity, int[] otherOptions, ItemClickListener listener) {
        share(context, entity, otherOptions, listener);
    }

    public void showChannelChooser(Activity activity, String title, ShareEntity entity, int[] order, int[] otherline, ItemClickListener listener) {
        showShareDialog(activity, title, entity, order, otherline, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    public void onShareResult(int requestCode, int resultCode, Intent data) {
        handleQQResult(requestCode, resultCode, data);
    }

    public void handleShareResult(int requestCode, int resultCode, Intent data) {
        handleQQResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        handleWeiboResult(intent);
    }

    public int[] parsePlatforms(String channel) {
        return parseChannels(channel);
    }

    public int[] getChannels(String channel) {
        return parseChannels(channel);
    }

    /**
     * Matching is exact and case-sensitive, so "Weixin" counts as unknown, and repeated known
     * names repeat their ids, e.g. "qq|qq" gives [2, 2].
     */
    public int[] parseChannels(String channel2) {
        if (StringUtils.isBlank(channel2)) {
            return new int[0];
        }
        String[] channels = channel2.split("\\|");
        ArrayList<Integer> result = new ArrayList<>();
        for (String c : channels) {
            if (c.equals("weixin")) {
                result.add(1);
            } else if (c.equals("weixin_timeline")) {
                result.add(0);
            } else if (c.equals("qq")) {
                result.add(2);
            } else if (c.equals("qzone")) {
                result.add(10);
            } else if (c.equals("weibo")) {
                result.add(4);
            } else if(c.equals("txweibo")) {
                result.add(-1);
            } else if (c.equals("renren")) {
                result.add(3);
            }else if(c.equals("sms")) {
                result.add(9);
            }else if (!result.contains(-1)){
                result.add(-1);
            }
        }
        // Copies the boxed ids into a plain array in the same order.
        int[] temp = new int[result.size()];
        for (int i = 0; i < result.size(); i++) {
            temp[i] = result.get(i);
        }

        return temp;
    }
}
