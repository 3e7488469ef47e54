/*
 * Posts a forum or ask entry in the background. onStartCommand reads the entity, the fromTarot
 * flag and an operator id, saves the entity locally and dispatches by entity type: type 1 posts
 * directly, type 2 first uploads each local image in turn, and type 3 uploads the video and its
 * snapshot. Outcomes are reported as BaseResp events on the default EventBus. A captcha error
 * fetches a captcha image, shows it in a dialog over the current activity and resubmits with the
 * typed code. The fields carry state across these asynchronous callbacks.
 */
package com.telvito.birthdayplus.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.QiniuUploadResp;
import com.telvito.birthdayplus.entity.ForumEntity;
import com.telvito.birthdayplus.utils.ActivityStack;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.StringUtils;

import de.greenrobot.event.EventBus;

import callback.ApiCallback;

import upload.QiniuUploader;

import java.util.ArrayList;

public class PostForumService extends Service {
    /**
     * The entity being posted is set on each start command and read by every callback, so a second
     * start replaces it for any callbacks still pending.
     */
    private ForumEntity entity;
    private boolean fromTarot;
    /**
     * Position of the next image to upload in the entity's image list; it is reset to 0 on each
     * start.
     */
    private int imageIndex;
    /**
     * The operator id is sent with the post only when it is positive; otherwise an empty string is
     * sent.
     */
    private int operatorId = -1;
    /**
     * Collects upload results in list order and replaces the entity's image list once every image
     * has been tried.
     */
    private ArrayList<QiniuUploadResp> uploadedImages = new ArrayList<QiniuUploadResp>();

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void submitPost() {
        if (entity == null) {
            return;
        }
        // fromTarot selects the ask/posts path instead of forum/posts.
        String f = fromTarot ? "ask/posts" : "forum/posts";
        String opid = operatorId > 0 ? operatorId + "" : "";
        BirthdayApi.postForum(f, entity, opid, new ApiCallback<BaseResp>() {
            public void onPreExecute() {

            }

            public void onException(BirthdayPlusException ex) {
                // On failure, a tarot entry is deleted locally, while a forum entry keeps its
                // local copy with the error message stored in its explain field, matched by sign.
                if (fromTarot) {
                    entity.myDel();
                } else {
                    entity.setExplain(ex.getMessage());
                    entity.updateAll("sign=?", entity.getSign());
                }
                // 430验证码错误
                // 429验证码输入错误次数过多
                switch (ex.getCode()) {
                    case 430:
                    case 429:
                        showToast(ex.getMessage());
                        fetchCaptchaTicket();
                        break;
                    case 406:
                        break;
                    default:
                        BaseResp resp = new BaseResp("UPDATEPOST_FAIL");
                        resp.putHeader("message", ex.getMessage());
                        EventBus.getDefault().post(resp);
                        stopSelf();
                        break;
                }
            }

            public void onComplete(int rspCode, BaseResp resp) {
                if (resp == null) {
                    return;
                }
                // Success deletes the local copy and republishes the order id, post id and price
                // from the response headers as an updatepost event.
                entity.myDel();
                BaseResp bs = new BaseResp("updatepost");
                bs.putHeader("orderId", resp.getHeader("order_id"));
                bs.putHeader("postId", resp.getHeader("post_id"));
                bs.putHeader("payValue", resp.getHeader("price"));
                if (resp.getHeader("message") != null) {
                    bs.putHeader("message", resp.getHeader("message"));
                }
                EventBus.getDefault().post(bs);
                stopSelf();
            }
        });
    }

    private void fetchCaptchaTicket() {// 向服务器获取验证码的ticket和图片
        BirthdayApi.getCaptcha(new ApiCallback<BaseResp>() {
            public void onPreExecute() {

            }

            public void onException(BirthdayPlusException ex) {
                BaseResp resp = new BaseResp("UPDATEPOST_FAIL");
                resp.putHeader("message", ex.getMessage());
                EventBus.getDefault().post(resp);
                stopSelf();
            }

            public void onComplete(int rspCode, BaseResp resp) {
                if (resp == null) {
                    return;
                }
                // The ticket is stored on the entity so that the next submitPost sends it along
                // with the typed code.
                entity.setTicket(resp.getHeader("ticket"));// 向entity传递验证码的ticket
                showCaptchaDialog(resp.getHeader("img"));// 调用方法显示dialog
            }
        });
    }

    private void dispatchUpload() {
        if (entity == null) {
            stopSelf();
            return;
        }
        // A type other than 1, 2 or 3 matches no case, so nothing is uploaded and the service is
        // not stopped here.
        switch (entity.getType()) {
            case 1:
                submitPost();
                break;
            case 2:
                uploadedImages.clear();
                uploadImages();
                break;
            case 3:
                uploadVideo();
                break;
        }
    }

    private void uploadImages() {
        // Images are uploaded one at a time, with the next step called from each callback, which
        // keeps their order. An entry whose url starts with http is kept as it is, with the url
        // copied into path. A failed upload is skipped. For example, with a remote entry followed
        // by a local file, the first is added directly and the second is uploaded, and submitPost
        // then runs with either both images or only the first.
        if (imageIndex < entity.getImages().size()) {
            QiniuUploadResp resp = entity.getImages().get(imageIndex);
            String path = resp.getUrl();
            imageIndex++;
            if (path.startsWith("http")) {
                resp.setPath(path);
                uploadedImages.add(resp);
                uploadImages();
            } else {
                // The path's hash code is used as the upload key.
                QiniuUploader.uploadLiveImage(PostForumService.this, "forum", path, path.hashCode() + "", new ApiCallback<QiniuUploadResp>() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onException(BirthdayPlusException ex) {
                        uploadImages();
                    }

                    @Override
                    public void onComplete(int rspCode, QiniuUploadResp resp) {
                        if (resp != null) {
                            uploadedImages.add(resp);
                        }
                        uploadImages();
                    }
                });
            }
        } else {
            entity.setImages(uploadedImages);
            submitPost();
        }
    }

    private void uploadVideo() {
        final String filePath = entity.getVideo();
        QiniuUploader.uploadVideo(PostForumService.this, filePath, filePath.hashCode() + "", new ApiCallback<QiniuUploadResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                showToast(ex.getMessage());
                BaseResp failResp = new BaseResp("UPDATEPOST_FAIL");
                failResp.putHeader("message", ex.getMessage());
                EventBus.getDefault().post(failResp);
                stopSelf();
            }

            @Override
            public void onComplete(int rspCode, QiniuUploadResp resp) {
                if (resp != null) {
                    entity.setVideo(resp.getUrl());
                    String snap;
                    // After the video uploads, its remote url replaces the local path. A non-empty
                    // snapshot url is then uploaded, and submitPost waits for that upload to
                    // finish.
                    if (entity.getVideoSnap() != null) {
                        snap = entity.getVideoSnap().getUrl();
                    } else {
                        snap = "";
                    }
                    if (!TextUtils.isEmpty(snap)) {
                        QiniuUploader.uploadLiveImage(PostForumService.this, "forum", snap, snap.hashCode() + "", new ApiCallback<QiniuUploadResp>() {
                            @Override
                            public void onPreExecute() {
                            }

                            @Override
                            public void onException(BirthdayPlusException ex) {
                                // A failed snapshot upload still submits the post, leaving the
                                // earlier snapshot value on the entity.
                                submitPost();
                                showToast(ex.getMessage());
                            }

                            @Override
                            public void onComplete(int rspCode, QiniuUploadResp resp) {
                                if (resp != null) {
                                    entity.setVideoSnap(resp);
                                    submitPost();
                                }
                            }
                        });
                    } else {
                        submitPost();
                    }
                }
            }
        });
    }

    public Bitmap decodeBase64Bitmap(String base64Str) {
        // Text before the first comma is dropped, so "data:image/png;base64,XYZ" decodes only XYZ.
        // Invalid Base64 is caught and returns null.
        String[] strings = base64Str.split(",");
        if (strings.length > 1) {
            base64Str = strings[1];
        }
        try {
            byte[] bytes = Base64.decode(base64Str, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void showCaptchaDialog(final String base64) {
        if (TextUtils.isEmpty(base64)) {
            return;
        }
        // The dialog needs a live activity from the app's stack; with none, or with one that is
        // finishing, the flow ends without posting any event.
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Bitmap bitmap = decodeBase64Bitmap(base64);
        View captchaView = View.inflate(activity, R.layout.view_captch_layout, null);
        final EditText codeInput = (EditText) captchaView.findViewById(R.id.captcha_eidtText);
        ImageView captchaImageView = (ImageView) captchaView.findViewById(R.id.captcha_imageview);
        captchaImageView.setImageBitmap(bitmap);
        DialogUtils2.showCustomDialog(activity, "请输入验证码", captchaView, "确定", new AlertDialogs.ButtonClickListener() {
            @Override
            public void onClick(int which) {
                String captcha = codeInput.getText().toString().trim();
                // An empty entry shows a toast and reopens the dialog with the same image instead
                // of submitting.
                if (StringUtils.isBlank(captcha)) {
                    showToast("输入的验证码为空");
                    showCaptchaDialog(base64);
                    return;
                }
                // The typed code is stored on the entity next to the ticket set earlier, and the
                // post is sent again.
                entity.setCode(captcha);
                submitPost();
            }
        }, "取消", which -> {
            sendUpdateFail(which);
            stopSelf();
        });
    }

    private static void sendUpdateFail(int i) {
        BaseResp resp = new BaseResp("UPDATEPOST_FAIL");
        resp.putHeader("message", "未输入验证码");
        EventBus.getDefault().post(resp);
    }

    public PostForumService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                fromTarot = bundle.getBoolean("fromTarot", false);
                entity = (ForumEntity) bundle.getSerializable("ForumEntity");
                // A missing is_operator key yields 0, which submitPost sends as an empty operator
                // id.
                operatorId = bundle.getInt("is_operator");
                // The entity is saved locally before any upload, so the failure handlers can later
                // update or delete that copy.
                entity.mySave();
                imageIndex = 0;
                dispatchUpload();
            }
        }
        return START_NOT_STICKY; // 不随着服务的停止，而重启，这样避免了一直开着
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
