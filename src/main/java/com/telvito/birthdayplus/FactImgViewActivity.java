/*
 * Full-screen pager for the image URLs passed in the "imgs" extra, opening at "position" (default
 * 0). Each page loads its URL with Glide, and a long press saves that image into MediaStore. The
 * path needed for the media scan is then looked up from the returned content Uri.
 */
package com.telvito.birthdayplus;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import anetwork.channel.http.NetworkSdkSetting;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.adapter.ViewPagerAdapter;

import statusbar.StatusBarUtils;

import java.util.ArrayList;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class FactImgViewActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Resolves a content Uri to its MediaStore DATA path. It returns null for a null Uri or when
     * the query yields anything other than exactly one row, and throws IllegalArgumentException
     * when the query gives no cursor; the cursor is closed on every later path.
     */
    private String getPathFromUri(Uri photoUri) {
        if (photoUri == null) {
            return null;
        }
        Cursor cursor = NetworkSdkSetting.getContext().getContentResolver().query(photoUri, null, null, null, null);
        if (cursor == null) {
            throw new IllegalArgumentException("Query on " + photoUri + " returns null result.");
        }
        try {
            if ((cursor.getCount() != 1) || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
    }

    private void finishActivity(View view) {
        finish();
    }

    /**
     * Creates one page per URL in list order, so pager index i shows imgs[i], and each page gets
     * its own save listener. The pager then jumps to currentIndex.
     */
    private void setupImages(ArrayList<String> imgs, int currentIndex) {
        ArrayList<View> list = new ArrayList<View>();
        for (String src : imgs) {
            View v = getLayoutInflater().inflate(2131493263, null);
            ImageView imageView = v.findViewById(R.id.img);
            imageView.setOnLongClickListener(new ImageSaveListener(src));
            Glide.with(this).load(src).into(imageView);
            list.add(v);
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);

        // Tapping this view closes the viewer.
        findViewById(2131297977).setOnClickListener(v -> finishActivity(v));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentToStatusBar(true);
        StatusBarUtils.init(this);
        setContentView(R.layout.activity_fact_img_view);
        ButterKnife.bind(this);
        ArrayList<String> imgs = getIntent().getStringArrayListExtra("imgs");
        int currentPos = getIntent().getIntExtra("position", 0);
        setupImages(imgs, currentPos);
    }

    class ImageSaveListener implements View.OnLongClickListener {

        String imageUrl;

        public ImageSaveListener(String imgUrl) {
            this.imageUrl = imgUrl;
        }

        @Override
        public boolean onLongClick(View v) {
            // Loads the image as a bitmap, inserts it into MediaStore under a millisecond title,
            // then asks the media scanner to index the stored file. A failed insert or scan
            // shows 保存失败.
            Glide.with(getApplicationContext()).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE,
                    Integer.MIN_VALUE) {
                // Both target sizes are Integer.MIN_VALUE, Glide's original-size value, so the
                // bitmap arrives at the image's full size.
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    try {
                        String url = MediaStore.Images.Media.insertImage(getContentResolver(),
                                resource,
                                System.currentTimeMillis() + "",
                                "生日管家生成的贺卡");
                        // insertImage returns null when the insert fails, so the scan is skipped
                        // in that case.
                        if (url == null) {
                            showToast("保存失败");
                            return;
                        }
                        showToast("成功保存到了" + url);
                        // The file path to scan comes from querying the new content Uri through
                        // getPathFromUri; an exception from that lookup lands in the catch below.
                        MediaScannerConnection.scanFile(FactImgViewActivity.this,
                                new String[]{getPathFromUri(Uri.parse(url))},
                                new String[]{"image/jpeg"},
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("保存失败");
                    }
                }
            });
            // Returning false leaves the long press unconsumed, while the save continues
            // asynchronously.
            return false;
        }
    }
}
