/*
 * Shows a register prompt and logs each user choice as an analytics event. Opening the page
 * records the Reg_guide event, and cancel, register and login log it again with the labels exit,
 * reg_now and login. Register and login both open LoginActivity and tell it which path was chosen
 * through a boolean extra. Every choice finishes this page.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class GuideRegisterActivity extends BaseActivity {

    /**
     * One shared event id, so the open event and all three choice events are grouped under one
     * name.
     */
    private final String eventId = "Reg_guide";
    private TextView cancelView, remindView, loginView;
    private ImageView contentView;
    private Button registerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_register);
        MobclickAgent.onEvent(getApplicationContext(), eventId);
        initViews();
    }

    public void initViews() {
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        contentView = (ImageView) findViewById(R.id.iv_content);
        remindView = (TextView) findViewById(R.id.tv_remind);
        registerButton = (Button) findViewById(R.id.bt_register);
        loginView = (TextView) findViewById(R.id.tv_login);
        // Underlines the login text so it reads as a link.
        loginView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), eventId, "exit");
                finish();
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), eventId, "reg_now");
                Intent intent = new Intent();
                intent.setClass(GuideRegisterActivity.this,
                        LoginActivity.class);
                // Both buttons finish after starting LoginActivity, so going back from login skips
                // this prompt; only the extra key, fromRegister or fromLogin, differs.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("fromRegister", true);
                startActivity(intent);
                finish();
            }
        });
        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), eventId, "login");
                Intent intent = new Intent();
                intent.setClass(GuideRegisterActivity.this,
                        LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("fromLogin", true);
                startActivity(intent);
                finish();
            }
        });
    }
}
