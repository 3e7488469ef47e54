/*
 * Screen that shows a request message and lets the user accept or decline it for the id passed in
 * the intent. Agree sends status 3 and disagree sends status 4 through
 * BirthdayApi.setFollowerStatus. On a 200 reply the activity returns RESULT_OK with the id and
 * status and closes; other replies and exceptions only show a toast.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.TintUtils;

import callback.ApiCallback;

public class RequestNameActivity extends BaseActivity {
    private int id;
    private String msg;

    /**
     * The status is final so that the callback can return it to the caller alongside the id.
     */
    private void updateStatus(final int status) {
        BirthdayApi.setFollowerStatus(this.id, status, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int i, BaseResp baseResp) {
                // Only code 200 counts as success. Any other code leaves the screen open so the
                // user can try again.
                if (i == 200) {
                    Intent intent = new Intent();
                    intent.putExtra("id", id);
                    intent.putExtra("status", status);
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                showToast("出错了！请再试一次");
            }

            @Override
            public void onException(BirthdayPlusException e) {
                showToast(e.getMessage());
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setTheme(TintUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(bundle);
        setContentView(R.layout.activity_request_name);
        setTitleText("谁记了我的生日");
        Intent intent = getIntent();
        this.id = intent.getIntExtra("id", 0);
        this.msg = intent.getStringExtra("msg");
        // A missing id extra reads as 0, and the screen closes before any buttons are wired.
        if (this.id == 0) {
            showToast("出错了!");
            finish();
            return;
        }
        ((TextView) findViewById(R.id.msg)).setText(this.msg);
        findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateStatus(3);
            }
        });
        findViewById(R.id.disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateStatus(4);
            }
        });
    }
}
