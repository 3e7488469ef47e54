/*
 * Shows a floating promotion built from a MainTopAction passed in the launching intent, and closes
 * itself after a click or after five seconds. showFloatingAd leaves the layout unfilled when the
 * action is missing or when any of its four text fields is empty. The back key is swallowed, so
 * the click handler and the delayed runnable are the only exits this code provides.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.entity.MainTopAction;

public class StrategyFloatingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.floating_window2);
        MainTopAction list = (MainTopAction) getIntent().getSerializableExtra("mainTopAction");
        showFloatingAd(list);
    }

    public void showFloatingAd(final MainTopAction action) {
        if (action == null) return;
        if (TextUtils.isEmpty(action.getText())) {
            return;
        }
        if (TextUtils.isEmpty(action.getLink())) {
            return;
        }
        if (TextUtils.isEmpty(action.getImage())) {
            return;
        }
        if (TextUtils.isEmpty(action.getType())) {
            return;
        }
        // The fields are used as the code shows: the image field fills the title, the type field
        // fills the description, the link is loaded into the picture, and the text is the URI
        // opened on click.
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(action.getImage());
        TextView desc = (TextView) findViewById(R.id.tv_desc);
        desc.setText(action.getType());
        ImageView image = (ImageView) findViewById(R.id.float_image);
        Glide.with(this).load(action.getLink()).placeholder(R.drawable.ad_placeholder)
                .into(image);
        findViewById(R.id.float_image1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The intent carries only data and no action; any failure to start it is
                // swallowed, and the window still closes.
                try {
                    Intent it = new Intent();
                    it.setData(Uri.parse(action.getText()));
                    startActivity(it);
                } catch (Exception e) {
                }
                findViewById(R.id.float_image1).setVisibility(View.GONE);
                finish();
            }
        });
        findViewById(R.id.float_image1).setVisibility(View.VISIBLE);
        // close the floating window automatically after five seconds
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                findViewById(R.id.float_image1).setVisibility(View.GONE);
                finish();
            }
        }, 5000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so back cannot dismiss the window.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
