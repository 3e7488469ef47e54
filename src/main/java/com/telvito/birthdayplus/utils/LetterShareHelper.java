/*
 * Lets the user send a birthday-ask link through WeChat, QQ or WeChat moments, or hand it to a
 * listener for the two weibo types. fetchLink maps the UI type to a request code and shows a
 * loading dialog while it fetches. On success it opens the share dialog, then handleLetter uploads
 * the current person's local avatar unless a stored flag says this was already done. The share
 * dialog picks a random letter text and lets the user cycle through the texts; on send it appends
 * t (text id) and s (channel) parameters to the link and passes the result to the channel. The
 * static helpers share text or a file to QQ through an intent or the Tencent SDK.
 */
package com.telvito.birthdayplus.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.LetterResp;
import com.telvito.birthdayplus.api.UploadAvatarResp;
import com.telvito.birthdayplus.entity.Person;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import callback.ApiCallback;

import app.forum.LetterText;

import statistics.StatFacade;

import java.io.File;

public class LetterShareHelper {

    /**
     * Holds only the loading dialog; showShareDialog uses a local Dialog, so dismissDialog never
     * closes the share dialog.
     */
    private Dialog dialog;
    private ShareListener listener;
    private Activity activity;
    /**
     * Optional text placed before the letter text, separated by a space; null or empty means no
     * prefix.
     */
    private String prefix;

    public interface ShareListener {
        void onShare(String content);
    }

    public LetterShareHelper(Activity activity) {
        this.activity = activity;
    }

    public LetterShareHelper(Activity activity, String prefix) {
        this.activity = activity;
        this.prefix = prefix;
    }

    public void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 获取询问链接
     *
     * @param type 1-微信 2-QQ 3-朋友圈 4-腾讯微博 5-新浪微博
     */
    public void fetchLink(final int type) {
        // Maps the UI type to the request code: type 1 sends 3, 2 sends 4, 3 sends 5, 4 sends 1, 5
        // sends 2, and 0 or any other value sends 0.
        int t = 0;
        switch (type) {
            case 0:
                t = 0;
                break;
            case 1:
                t = 3;
                break;
            case 2:
                t = 4;
                break;
            case 3:
                t = 5;
                break;
            case 4:
                t = 1;
                break;
            case 5:
                t = 2;
                break;
        }
        BirthdayApi.getAskLink(t, new ApiCallback<LetterResp>() {
            @Override
            public void onPreExecute() {
                showLoading("获取链接");
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissDialog();
                showToast(e.getMessage());
            }

            @Override
            public void onComplete(int id, LetterResp resp) {
                dismissDialog();
                // The share dialog and the avatar upload are both skipped when the activity is
                // gone or finishing.
                if (activity != null && !activity.isFinishing()) {
                    showShareDialog(type, resp);
                    handleLetter(resp);
                }
            }
        });
    }

    /**
     * index is the position of the letter text in the edit box, and tagId is that text's id, which
     * is sent as the t parameter.
     */
    int index = 0;
    int tagId;

    private void showShareDialog(final int type, final LetterResp resp) {
        final Dialog dialog = new Dialog(activity, 2131886365);
        final WindowManager.LayoutParams lp = dialog.getWindow()
                .getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.x = 0;
        lp.y = 0;
        // The window spans the full width, wraps its height and dims the screen behind it to half.
        lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        lp.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(2131493051);
        dialog.setCanceledOnTouchOutside(true);
        TextView title = (TextView) dialog.findViewById(2131299636);
        final EditText text = (EditText) dialog.findViewById(2131299631);
        TextView reload = (TextView) dialog.findViewById(2131299632);
        TextView linkView = (TextView) dialog.findViewById(2131299633);
        Button button = (Button) dialog.findViewById(2131299635);
        Drawable drawable = null;
        // Types 1 and 3 share one icon and types 4 and 5 share another; type 0 or any other value
        // leaves the title text and icon unset.
        if (type == 1 || type == 3) {
            drawable = activity.getResources().getDrawable(
                    2131233091);
            title.setText(type == 1 ? "微信询问" : "朋友圈");
        } else if (type == 2) {
            drawable = activity.getResources().getDrawable(
                    2131233090);
            title.setText("QQ询问");
        } else if (type == 4) {
            drawable = activity.getResources().getDrawable(
                    2131232584);
            title.setText("腾讯微博询问");
        } else if (type == 5) {
            drawable = activity.getResources().getDrawable(
                    2131232584);
            title.setText("新浪微博询问");
        }
        if (drawable != null) {
            // setCompoundDrawables uses the drawable's own bounds, so they must be set here; each
            // side is the intrinsic size minus 5 px.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - 5,
                    drawable.getIntrinsicHeight() - 5);
            title.setCompoundDrawables(drawable, null, null, null);
        }
        linkView.setText("询问链接: " + resp.getLink());
        SpannableString spannableString = new SpannableString("换个词儿");
        // The underline covers all four characters of the label.
        spannableString.setSpan(new UnderlineSpan(), 0, 4, 0);
        reload.setText(spannableString);

        // With no texts the method returns before wiring the buttons and before show(), so no
        // share dialog appears.
        if (resp.getTexts().size() == 0) {
            return;
        }
        // Math.random() is below 1, so with 4 texts the index is 0 to 3.
        index = (int) (Math.random() * resp.getTexts().size());
        String content = ((LetterText) resp.getTexts().get(index)).getContent();
        tagId = ((LetterText) resp.getTexts().get(index)).getId();
        if (TextUtils.isEmpty(prefix)) {
            text.setText(content);
        } else {
            text.setText(prefix + " " + content);
        }

        reload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cycles through the texts: with 3 texts, index 2 wraps to 0.
                index += 1;
                index = index % resp.getTexts().size();
                LetterText content = (LetterText) resp.getTexts().get(index);
                if (TextUtils.isEmpty(prefix)) {
                    text.setText(content.getContent());
                } else {
                    text.setText(prefix + " " + content.getContent());
                }

                tagId = content.getId();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = text.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast("说点什么吧");
                    return;
                }
                StringBuilder builder = new StringBuilder();
                StringBuilder link = new StringBuilder();
                builder.append(content + "  ");
                link.append(resp.getLink());
                // A link with no '?' gets '?' before the parameters, and one that already has a
                // query gets '&', giving for example '?t=12&s=3' for type 1.
                if (!resp.getLink().contains("?")) {
                    link.append("?");
                } else {
                    link.append("&");
                }
                // The s value uses the same codes as fetchLink for types 1 to 5 (4 gives 1, 5
                // gives 2, 1 gives 3, 2 gives 4, 3 gives 5), but type 0 here gives 5.
                if (type == 4) {
                    link.append("t=" + tagId + "&s=1");
                } else if (type == 5) {
                    link.append("t=" + tagId + "&s=2");
                } else if (type == 1) {
                    link.append("t=" + tagId + "&s=3");
                } else if (type == 2) {
                    link.append("t=" + tagId + "&s=4");
                } else {
                    link.append("t=" + tagId + "&s=5");
                }
                String link1 = link.toString();
                // The person is read again at send time; an empty name selects the generic message
                // without a name.
                person = MyApplication.getInstance().getCurrentPerson();
                String name = person.getName();
                String shareContent;
                if (StringUtils.isEmpty(name)) {
                    shareContent = "我想询问你的生日，快快告诉我吧!";
                } else {
                    shareContent = name + "想询问你的生日，快快告诉ta吧!";
                }
                // builder now holds the typed text, two spaces and the full link, and it is used
                // only on the weibo listener path.
                builder.append(link);
                // WeChat and moments pass the link, the typed text and the message to
                // WeChatShareHelper; QQ uses the message as the title and the typed text as the
                // summary; a send counts as event label "0".
                if (type == 1) {
                    StatFacade.trackEventWithLabel(activity,
                            "weixinask", "0");
                    WeChatShareHelper.initInstance(activity, true)
                            .shareWebpage(link1, 2131231651, content, shareContent);
                } else if (type == 2) {
                    StatFacade.trackEventWithLabel(activity, "qqask", "0");
                    shareWebToQq(activity, shareContent, content, link1, "");
                } else if (type == 3) {
                    StatFacade.trackEventWithLabel(activity, "friendsask", "0");
                    WeChatShareHelper.initInstance(activity, false)
                            .shareWebpage(link1, 2131231651, content, shareContent);
                } else if (type == 4 || type == 5) {
                    if (listener != null) {
                        listener.onShare(builder.toString());
                    }
                }
                // The dialog closes after every send, even when types 4 and 5 have no listener
                // set.
                dialog.dismiss();
            }
        });

        // Cancelling, which touching outside also does here, records label "-1", but only for
        // types 1 and 2.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (type == 1) {
                    StatFacade.trackEventWithLabel(activity,
                            "weixinask", "-1");
                } else if (type == 2) {
                    StatFacade.trackEventWithLabel(activity, "qqask", "-1");
                }
            }
        });
        dialog.show();
        // Runs every time a share dialog is shown, after show().
        WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true).registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Resetting the field to null lets the next showLoading create a fresh dialog; exceptions from
     * dismiss are ignored.
     */
    protected void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
                dialog = null;
            } catch (Exception e) {
            }
        }
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * Dismisses any earlier loading dialog first so only one is tracked at a time.
     */
    public void showLoading(String msg) {
        dismissDialog();
        if (activity != null) {
            dialog = DialogUtils.createLoadingDialog(activity, msg);
            dialog.show();
        }
    }

    Person person;

    /**
     * Skips the upload when the stored flag is already set; a logged-in user uploads as "user"
     * with id 0, and otherwise the response token is used.
     */
    private void handleLetter(LetterResp resp) {
        person = MyApplication.getInstance().getCurrentPerson();
        if (AppUtils2.isInquery(activity)) {
            return;
        }
        if (MyApplication.getInstance().isLoggedIn()) {
            if (person.getAvatar().startsWith("file")) {

                BirthdayApi.uploadAvatar(
                        "user", 0L, person.getAvatar().substring(7),
                        uploadCallback);

            } else if (person.getAvatar().startsWith("http:")) {
                // A remote http avatar needs no upload, so only the flag is set; any other prefix,
                // such as https, leaves the flag unset and the check runs again next time.
                AppUtils2.setInquery(activity, true);
            }
        } else {
            if (person.getAvatar().startsWith("file")) {
                BirthdayApi.uploadLetterAvatar(
                        resp.getToken(), person.getAvatar().substring(7),
                        uploadCallback);
            } else if (person.getAvatar().startsWith("http:")) {
                AppUtils2.setInquery(activity, true);
            }
        }

    }

    /**
     * Shared by both upload paths; onComplete reads the person field, which handleLetter sets
     * before the upload starts.
     */
    private ApiCallback<UploadAvatarResp> uploadCallback = new ApiCallback<UploadAvatarResp>() {

        @Override
        public void onPreExecute() {
            showLoading("请稍候...");
        }

        @Override
        public void onException(BirthdayPlusException e) {
            dismissDialog();
            showToast(e.getMessage());
        }

        @Override
        public void onComplete(int id, UploadAvatarResp content) {
            dismissDialog();
            AppUtils2.setPicp(MyApplication.getInstance()
                    .getApplicationContext(), content.getAvatarUrl());

            // The cache file name is the decimal hashCode of the new URL string and can be
            // negative, for example "-123".
            String md = String.valueOf(content.getAvatarUrl().hashCode()); //缓存到本地的名字

            // The file is moved before setAvatar, because the source path is cut from the old
            // local avatar value.
            AppConfig.moveFile(person.getAvatar().substring(7),
                    MyApplication.getInstance().getFilesDir().getPath() + "/365Shengri/ImageCache/" + md);
            person.setAvatar(content.getAvatarUrl());
            AppUtils2.setInquery(activity, true);
        }

    };

    public static String getQqPackage() {
        //分段拼接QQ包名
        return "com.tenc" + "ent.mobi" + "leq" + "q";
    }

    public static void shareViaQq(Activity activity, String subject, String text, String attachPath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage(getQqPackage());
        if (attachPath != null) {
            //attachPath为本地path
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                    activity,
                    "com.telvito.birthdayplus.fileprovider", new File(attachPath)));
            shareIntent.setType("image/*");
        } else {
            shareIntent.setType("text/plain");
        }
        shareIntent.putExtra(Intent.EXTRA_TITLE, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有找到QQ客户端或QQ版本过低", Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareText(Activity activity, String subject, String text) {
        shareViaQq(activity, subject, text, null);
    }

    /**
     * Builds a default-type QQ share; the image URL is added only when it is non-empty, and the
     * SDK's result callbacks are ignored.
     */
    public static void shareWebToQq(final Activity context, String title, String content, String url, String imgUrl) {
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
        if (StringUtils.isNotEmpty(imgUrl))
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrl);
        mTencent.shareToQQ(context, params, new IUiListener() {

            @Override
            public void onError(UiError arg0) {

            }

            @Override
            public void onComplete(Object arg0) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

}
