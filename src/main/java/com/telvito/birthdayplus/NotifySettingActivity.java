/*
 * Shows the screen for the persistent notification bar and routes the user onward from it.
 * onCreate first marks notifications as enabled on the MyApplication singleton, then finds the
 * views, and only then binds the click listeners, which need those fields. The two buttons only
 * show a toast. Two of the rows open WebBrowserActivity at AppConfig.getRemindUrl(), and the third
 * row and the back key both lead to RemindSettingActivity and close this screen.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvito.birthdayplus.utils.AppConfig;

/**
 * 通知栏设置
 */
public class NotifySettingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout webIntroLayout;
    private LinearLayout remindLayout;
    private LinearLayout webHelpLayout;
    private TextView descriptionView;
    private Button enableButton;
    private Button disableButton;

    /**
     * This must run after initView, because every field it touches is assigned there.
     */
    public void bindClickListeners() {
        this.enableButton.setOnClickListener(this);
        this.disableButton.setOnClickListener(this);
        this.webIntroLayout.setOnClickListener(this);
        this.remindLayout.setOnClickListener(this);
        this.webHelpLayout.setOnClickListener(this);
    }

    public void openRemindSetting() {
        startActivity(new Intent(this, RemindSettingActivity.class));
        // Calling finish here keeps this screen off the back stack, so leaving
        // RemindSettingActivity does not return to it.
        finish();
    }

    public void openWebPage() {
        Intent intentGo = new Intent();
        intentGo.setClass(this, WebBrowserActivity.class);
        intentGo.putExtra("url", AppConfig.getRemindUrl());
        intentGo.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intentGo);
    }

    public void initView() {
        // 设置标题栏标题
        setPageTitle("通知栏常驻设置");

        // 初始化文本视图并设置 HTML 内容
        this.descriptionView = findViewById(org.litepal.R.id.content);
        // Html.fromHtml reads the font tag, so the percentage shows in red.
        this.descriptionView.setText(Html.fromHtml("<font color = 'red'>85%</font>的用户开启了通知栏常驻"));

        // 初始化按钮和布局
        this.enableButton = findViewById(2131296644);
        this.disableButton = findViewById(2131296657);
        this.webIntroLayout = findViewById(2131298493);
        this.remindLayout = findViewById(2131298494);
        this.webHelpLayout = findViewById(2131298495);
    }

    @Override
    public void onBackPressed() {
        // The back key is consumed in onKeyDown first. Both routes still end by opening the
        // reminder settings.
        super.onBackPressed();
        openRemindSetting();
    }

    @Override
    public void onClick(View view) {
        // The case ids match the views looked up in initView. The toasts are the only effect of
        // the two buttons, and no setting changes here.
        switch (view.getId()) {
            case 2131296644:
                // 提示通知栏常驻已关闭
                showToast("通知栏常驻 已关闭");
                break;
            case 2131296657:
                // 提示通知栏常驻已开启
                showToast("通知栏常驻 已开启");
                break;
            // Both web rows open the same remind URL.
            case 2131298493:
            case 2131298495:
                // 打开网页
                openWebPage();
                break;
            case 2131298494:
                // 打开提醒设置
                openRemindSetting();
                break;
            default:
                // 其他情况不处理
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 调用父类方法进行初始化操作
        super.onCreate(savedInstanceState);

        // 设置布局内容视图
        setContentView(2131493702);

        // 将通知状态设置为启用
        MyApplication.getInstance().setNotificationEnabled(true);

        // 初始化视图
        initView();

        // 绑定点击事件监听器到视图上
        bindClickListeners();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent keyEvent) {
        // Returning true consumes the back key, so the default back handling is skipped. Every
        // other key goes to super.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            openRemindSetting();
            return true;
        }
        return super.onKeyDown(keycode, keyEvent);
    }
}
