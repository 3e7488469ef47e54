// Stand-in for the NetEase NIM UIKit's WatchMessagePictureActivity: shows a message's picture full
// screen. The picture is the "src" of the message attachment's JSON.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONObject;

public class WatchMessagePictureActivity extends Activity {
    private static final String EXTRA_MESSAGE = "INTENT_EXTRA_IMAGE";

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchMessagePictureActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> finish());
        setContentView(imageView);
        IMMessage message = (IMMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        String src = pictureOf(message);
        if (src != null) {
            Glide.with(this).load(src).into(imageView);
        }
    }

    private static String pictureOf(IMMessage message) {
        if (message == null || message.getAttachment() == null) {
            return null;
        }
        try {
            String src = new JSONObject(message.getAttachment().toJson(false)).optString("src");
            return src.isEmpty() ? null : src;
        } catch (Exception e) {
            return null;
        }
    }
}
