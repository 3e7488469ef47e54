/*
 * Handles a message opened from WeChat. It parses the message extra into a CommandResponse, asks
 * the user in a two-button dialog, and on agreement acts on the response type and then finishes.
 * Type 1 uploads the shared person through BuddiesHelper and reports the result in a toast, type 2
 * shares an invite through WeChatShareHelper, and any other type opens SplashActivity. Declining,
 * or a message that cannot be parsed, finishes without any action. Page start and end events go to
 * the analytics agent on resume and pause.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.utils.WeChatShareHelper;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import common.CommandResponse;

import java.util.ArrayList;

import app.buddies.BuddiesHelper;

public class ShowFromWXActivity extends Activity {
    String logTag = "ShowFromWXActivity";
    private Person person;
    /**
     * Set from the parsed response in showConfirmDialog and read by handleAction, so the dialog
     * must be prepared before any action runs.
     */
    private int actionType;

    /**
     * Runs only after the user agrees, and finish runs for every type; in case 1 it runs right
     * after the upload has been started.
     */
    private void handleAction() {
        switch (actionType) {
            // add the shared person
            case 1:
                // The upload is asynchronous. The result toast is shown once the outcome is known.
                BuddiesHelper.getInstance().uploadPerson(person, new BuddiesHelper.StringListCallback() {
                    @Override
                    public void onPre() {

                    }

                    @Override
                    public void onSuccess(ArrayList<String> success) {
                        PersonManager.getInstance().notifyChanged();
                        Toast.makeText(getApplicationContext(), "\u6dfb\u52a0\u6210\u529f", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onError(BirthdayPlusException apiException) {
                        Toast.makeText(getApplicationContext(), "\u6dfb\u52a0\u5931\u8d25", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
                break;
            // send an invite via WeChat
            case 2:
                // The WXAPI object is created and not kept; the share itself goes through
                // WeChatShareHelper.
                WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
                WeChatShareHelper.initInstance(this, true).shareInvite(1);
                break;
            default:
                Intent intent = new Intent(ShowFromWXActivity.this,
                        SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NO_USER_ACTION keeps this launch from counting as the user leaving, so
                // onUserLeaveHint is not called on the activity being paused.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
        }
        finish();
    }

    private void showConfirmDialog() {
        String title = getIntent().getStringExtra("showmsg_title"); // 标题
        String message = getIntent().getStringExtra("showmsg_message"); // 内容

        // Any parse exception is printed and leaves resp null, which ends the activity just below.
        CommandResponse resp = null;
        try {
            resp = WeChatShareHelper.initInstance(this, true).parseCommandResponse(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resp == null) {
            System.out.println("Resp is null//////////////");
            finish();
            return;
        }
        person = resp.getPerson();
        actionType = resp.getType();
        // The dialog text depends on the type, and only the type 1 text includes the shared
        // person's name.
        String msg = "";
        if (actionType == 1) {
            msg = "\u4f60\u7684\u597d\u53cb" + resp.getPerson().getName() + "\u5df2\u544a\u8bc9Ta\u7684\u751f\u65e5\uff0c\u662f\u5426\u6dfb\u52a0\uff1f";
        } else if (actionType == 2) {
            msg = "\u4f60\u7684\u597d\u53cb\u60f3\u52a0\u5165\u4f60\u7684\u751f\u65e5\uff0c\u662f\u5426\u901a\u8fc7\u5fae\u4fe1\u544a\u8bc9Ta?";
        } else {
            msg = "\u751f\u65e5\u7ba1\u5bb6\u5ba2\u6237\u7aef\u7248\u672c\u8fc7\u4f4e\uff0c\u65e0\u6cd5\u5904\u7406\u6b64\u6d88\u606f\uff0c\u8bf7\u5347\u7ea7\u5230\u6700\u65b0\u7248";
        }
        CustomDialog.ButtonClickListener listener = new CustomDialog.ButtonClickListener() {
            @Override
            public void onClick(int position) {
                // -2 is the negative button
                if (position == -2) {
                    finish();
                } else {
                    handleAction();
                }
            }
        };
        // Both buttons share one listener and are told apart by position: -2 finishes, and any
        // other value runs handleAction.
        DialogUtils2.showTwoButtonDialog(this, msg, "\u540c\u610f", listener, "\u62d2\u7edd", listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies when the window and content view
        // are created.
        setTheme(TintUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_from_weixin);
        showConfirmDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(logTag);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(logTag);
    }
}
