package com.telvito.birthdayplus.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.telvito.birthdayplus.MyApplication;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoPicker {
    public interface PhotoPickCallback {
        void onImageReady(String photoPath);
    }

    private PhotoPickCallback callback;
    Activity activity;
    private String pendingPath = "";

    public PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // 调用图库
        try {
            // A missing gallery app shows a toast instead of throwing.
            activity.startActivityForResult(intent, 10000);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有找到相册相关可用程序",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the bitmap from the crop result's "data" extra as
     * filesDir/365Shengri/headIcon/<yyyyMMddHHmmss>.png. Names have one-second resolution, so two
     * saves within the same second share a file. Nothing is written or reported when the extras or
     * the bitmap are missing, and an IOException is only printed.
     */
    private void saveCroppedBitmap(Intent data) {
        Bundle extras = data.getExtras();
        // 获取裁剪返回的数据，并转换为Bitmap图片格式
        Bitmap bitmap = null;
        String filepath = MyApplication.getInstance()
                .getFilesDir().getPath() + "/365Shengri/headIcon";
        File file_path = new File(filepath);
        if (!file_path.exists()) {
            file_path.mkdirs();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = sdf.format(new Date()) + ".png";
        String filePath = filepath + "/" + fileName;
        if (extras != null) {
            bitmap = (Bitmap) extras.getParcelable("data");
            if (bitmap != null) {
                try {
                    ImageFileUtils.writeBitmapToFile(bitmap, filePath);
                    pendingPath = filePath;
                    if (callback != null) {
                        // Posted through a Handler on the calling thread's looper, so the callback
                        // runs after onActivityResult has returned.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onImageReady("file://" + pendingPath);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // pendingPath ends up holding the full .jpg path so the 10001 result can find the camera's
        // file again.
        pendingPath = MyApplication.getInstance()
                .getFilesDir().getPath() + "/365Shengri/images";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = sdf.format(new Date()) + ".jpg";
        File file_path = new File(pendingPath);
        if (!file_path.exists()) {
            file_path.mkdirs();
        }
        File out = new File(pendingPath, fileName);
        pendingPath = pendingPath + "/" + fileName;
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, "com.telvito.birthdayplus.fileprovider", out);
        // 指定照片保存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        activity.startActivityForResult(intent, 10001);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored at every step.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10000:
                    Uri uri = data.getData();
                    cropImage(uri);
                    break;
                case 10001:
                    if (resultCode == Activity.RESULT_OK) {
                        File headFile = new File(pendingPath);
                        cropImage(FileProvider.getUriForFile(activity, "com.telvito.birthdayplus.fileprovider", headFile));
                    }
                    break;
                case 10002:
                    if (data != null) {
                        saveCroppedBitmap(data);
                    }
                    break;
            }
        }
    }

    /**
     * A null activity returns here without storing the callback; item 0 picks from the gallery and
     * item 1 opens the camera.
     */
    public void showPickerDialog(PhotoPickCallback callback) {
        if (activity == null)
            return;
        this.callback = callback;
        AlertDialogs.showItemsDialog(activity, "", new String[]{"从相册选取", "拍摄"},
                new AlertDialogs.ButtonClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (which == 0)
                            pickFromGallery();
                        else if (which == 1)
                            openCamera();
                    }
                });
    }

    /**
     * Asks for a 1:1 crop scaled to 300 × 300 and returned inline through return-data, which is
     * where saveCroppedBitmap reads it; the read grant lets the crop activity open a FileProvider
     * uri.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, 10002);
    }

}
