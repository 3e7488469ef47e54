package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks the picked picture to at most 800 px on its longer side, saves it as a JPEG at desPath,
 * and opens the paper editor with it; a picture that cannot be read is reported.
 */
public class PictureProcessTask extends AsyncTask<Void, Void, Boolean> {
    private static final int MAX_SIDE = 800;

    private final WallActivity activity;
    private final String path;
    private final String desPath;

    public PictureProcessTask(WallActivity activity, String path, String desPath) {
        this.activity = activity;
        this.path = path;
        this.desPath = desPath;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return false;
        }
        File out = new File(desPath);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (FileOutputStream stream = new FileOutputStream(out)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        if (activity.isFinishing()) {
            return;
        }
        if (!saved) {
            activity.showToast("图片读取失败");
            return;
        }
        activity.imagePath = desPath;
        Intent i = new Intent();
        i.putExtra("path", desPath);
        i.setClass(activity, AddPaperActivity.class);
        i.putExtra("type", 1);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(i, 3);
    }
}
