package com.telvito.birthdayplus.utils.CustomClip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a picture to a square: the picture at the "path" extra is shown in an ImageTouchView that
 * the user moves and pinches under a square frame; "确定" saves what lies inside the frame as a
 * JPEG in the cache folder and returns its path in the "path" extra (RESULT_OK).
 */
public class CustomClipActivity extends AppCompatActivity {

    private ImageTouchView imageView;
    private View clipFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        Bitmap source = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
        if (source == null) {
            Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        imageView = new ImageTouchView(this, null);
        imageView.setScaleType(android.widget.ImageView.ScaleType.MATRIX);
        imageView.setImageBitmap(source);
        root.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        int side = getResources().getDisplayMetrics().widthPixels;
        clipFrame = new View(this);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.TRANSPARENT);
        frame.setStroke(Math.max(2, side / 200), Color.WHITE);
        clipFrame.setBackground(frame);
        root.addView(clipFrame, new FrameLayout.LayoutParams(side, side, Gravity.CENTER));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> clip());
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    /** Saves the part of the picture inside the frame and returns its path. */
    private void clip() {
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        int side = clipFrame.getWidth();
        if (width <= 0 || height <= 0 || side <= 0) {
            width = Math.max(width, 1);
            height = Math.max(height, 1);
            side = Math.min(width, height);
        }
        Bitmap whole = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        imageView.draw(new Canvas(whole));
        int left = Math.max(0, clipFrame.getLeft() - imageView.getLeft());
        int top = Math.max(0, clipFrame.getTop() - imageView.getTop());
        side = Math.min(side, Math.min(width - left, height - top));
        Bitmap clipped = Bitmap.createBitmap(whole, left, top, side, side);
        File out = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            clipped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("path", out.getAbsolutePath());
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
