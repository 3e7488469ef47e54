/*
 * Shows an image combined with a QR code and shares that picture through ShareUtil to WeChat, QQ
 * or Weibo. onCreate reads the "img", "type" and "qrCode" extras, shows a loading message, sets up
 * the share helper and then starts ImageLoadThread. The thread fetches the bitmap, composes it
 * with the QR code into a file whose path goes into qrImagePath, and posts back to the main thread
 * to hide the loading message and show that file. share ignores taps until qrImagePath is set, and
 * onActivityResult passes results to the same helper, whose listener shows a toast on success or
 * failure.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.utils.BitmapFileUtils;
import com.telvito.birthdayplus.utils.ShareUtil;
import com.telvito.birthdayplus.utils.StringUtils;

import com.telvito.birthdayplus.image.ImageLoader;
import imagecallback.BitmapCallback;

public class ShareWithQrActivity extends BaseActivity {
    @BindView(R.id.img)
    ImageView img;
    /**
     * Int from the "qrCode" extra, passed unchanged to the bitmap composition; a fixed default is
     * used when the extra is absent.
     */
    private int qrCode;
    /**
     * Set by the background thread once composition ends; until then share returns at once.
     */
    private String qrImagePath;

    @OnClick
    public void close() {
        this.finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (this.shareHelper != null) {
            // Every result goes to both the general handler and the QQ handler.
            this.shareHelper.handleActivityResult(requestCode, resultCode, data);
            this.shareHelper.handleQQResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.game_share_dialog);
        ButterKnife.bind(this);
        String imgUrl = this.getIntent().getStringExtra("img");
        // Read before the thread starts, because the thread chooses the composition by this value.
        this.type = this.getIntent().getIntExtra("type", 0);
        this.qrCode = this.getIntent().getIntExtra("qrCode", 2131232961);
        this.initViews();
        (this.shareHelper = new ShareUtil()).setShareListener(new ShareUtil.ShareListener() {
            @Override
            public void onSuccess(final int requestCode) {
                ShareWithQrActivity.this.showToast("分享成功!");
            }

            @Override
            public void onFailed(final int requestCode) {
                ShareWithQrActivity.this.showToast("分享失败!");
            }
        });
        // Started last, after type, qrCode and the share helper are set, since run reads type and
        // qrCode and a later share tap needs the helper.
        new ImageLoadThread(imgUrl).start();
    }

    @OnClick
    public void share(final TextView textView) {
        // A blank path means the picture is not composed yet, so the tap is ignored rather than
        // sharing nothing.
        if (StringUtils.isBlank(qrImagePath)) {
            return;
        }
        final ShareEntity ent = new ShareEntity();
        ent.setImagePath(qrImagePath);
        ent.setContent("来自生日管家的分享");
        ent.setTitle("生日管家");
        // The clicked view's id picks the channel: the first two cases both share to WeChat and
        // differ only in the boolean flag, the third goes to QQ, the fourth to Weibo, and any
        // other id does nothing.
        switch (textView.getId()) {
            case 2131299536: {
                this.shareHelper.shareToWeChat(ent, this, true);
                break;
            }
            case 2131299537: {
                this.shareHelper.shareToWeChat(ent, this, false);
                break;
            }
            case 2131299538: {
                this.shareHelper.shareToQQ(ent, this);
                break;
            }
            case 2131299539: {
                this.shareHelper.shareToWeibo(ent, this);
                break;
            }
        }
    }

    private ShareUtil shareHelper;
    /**
     * Taken from the "type" extra, 0 when absent; 1 selects the composition that takes a header
     * height.
     */
    private int type;

    /**
     * The picture is put together in the background; the loading shows until it is displayed.
     */
    private void initViews() {
        showLoading("正在生成图片...");
    }

    // Loads the image off the main thread, merges it with the QR code and shows the result.
    class ImageLoadThread extends Thread {
        String imgUrl;

        public ImageLoadThread(final String imageUrl) {
            this.imgUrl = imageUrl;
        }

        @Override
        public void run() {
            super.run();
            // The composition runs inside this callback, off the main thread, and only the display
            // step is posted back.
            ImageLoader.getInstance().load(this.imgUrl).build().fetch(new BitmapCallback() {
                @Override
                public void onBitmapLoaded(final boolean success, final Bitmap bitmap) {
                    // Skips the composition when the activity is already closing.
                    if (ShareWithQrActivity.this.isFinishing()) {
                        return;
                    }
                    // For example, type 1 composes with a header height of 453, while type 0 or
                    // any other value uses the plain header composition.
                    if (ShareWithQrActivity.this.type == 1) {
                        ShareWithQrActivity.this.qrImagePath = BitmapFileUtils.composeBitmapWithHeaderHeight(ShareWithQrActivity.this, bitmap, ShareWithQrActivity.this.qrCode, 453);
                    }
                    else {
                        ShareWithQrActivity.this.qrImagePath = BitmapFileUtils.composeBitmapWithHeader(ShareWithQrActivity.this, bitmap, ShareWithQrActivity.this.qrCode);
                    }
                    // Checked again because composing can take long enough for the user to close
                    // the screen in the meantime.
                    if (ShareWithQrActivity.this.isFinishing()) {
                        return;
                    }
                    // Views and Glide must be touched on the main thread, so the display step is
                    // posted there.
                    ShareWithQrActivity.this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ShareWithQrActivity.this.dismissLoading();
                            ((RequestBuilder) Glide.with(ShareWithQrActivity.this).load(ShareWithQrActivity.this.qrImagePath)
                                            .centerCrop())
                                            .into(ShareWithQrActivity.this.img);
                        }
                    });
                }
            });
        }
    }

    /**
     * Created in the field initializer during activity construction on the main thread, so its
     * posts run on the main looper.
     */
    Handler mainHandler = new Handler();
}
