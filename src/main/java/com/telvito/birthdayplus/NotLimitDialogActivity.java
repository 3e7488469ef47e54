/*
 * Shows a confirmation dialog for lifting a restriction on one user, where the extras "uid" and
 * "type" give the user and the restriction kind. onCreate inflates the layout and binds the views.
 * It then reads the extras and wires the buttons, so the message text can depend on the type.
 * Close and cancel end the dialog with result 2. Confirm sends BirthdayApi.updateUserLimit and
 * ends with -1 once the server reports status 0, or with 2 on an exception or when either extra is
 * missing.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

/**
 * 解除禁言/拉黑确认弹窗
 */
public class NotLimitDialogActivity extends BaseActivity {
    private ImageView closeIcon;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView messageView;
    /**
     * Holds -1 when the "uid" extra is absent, and the confirm button checks for that value before
     * it calls the API.
     */
    private int userId;
    /**
     * A value of 1 or 2 chooses the message text. The value goes unchanged to updateUserLimit, and
     * -1 marks a missing extra.
     */
    private int limitType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493218);
        ButterKnife.bind(this);
        // Extras must be read before initView, because setupButtons reads limitType to choose the
        // prompt text.
        readIntentExtras();
        initView();
    }

    private void readIntentExtras() {
        Intent intentGet = getIntent();
        if (intentGet != null) {
            this.userId = intentGet.getIntExtra("uid", -1);
            this.limitType = intentGet.getIntExtra("type", -1);
        }
    }

    private void initView() {
        // Views are looked up before setupButtons runs, since it sets text and listeners on all
        // four of them.
        this.closeIcon = (ImageView) findViewById(2131300208);
        this.confirmButton = (TextView) findViewById(2131300164);
        this.cancelButton = (TextView) findViewById(2131300171);
        this.messageView = (TextView) findViewById(2131299952);

        setupButtons();
    }

    private void setupButtons() {
        // Type 1 asks to lift the speaking ban and type 2 asks to lift the block. Any other value
        // leaves the message view with the layout's own text.
        int i = this.limitType;
        if (i != 1) {
            if (i == 2) {
                this.messageView.setText("确定要解除拉黑吗？");
            }
        } else {
            this.messageView.setText("确定要解除禁言吗？");
        }
        this.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result 2 lets the caller tell a dismissal apart from the success result -1,
                // which is Activity.RESULT_OK.
                NotLimitDialogActivity.this.setResult(2);
                NotLimitDialogActivity.this.finish();
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotLimitDialogActivity.this.setResult(2);
                NotLimitDialogActivity.this.finish();
            }
        });
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request runs only when both extras were present; otherwise control falls
                // through to the dismissal result below.
                if (!(NotLimitDialogActivity.this.userId == -1 || NotLimitDialogActivity.this.limitType == -1)) {
                    BirthdayApi.updateUserLimit(false, NotLimitDialogActivity.this.userId, NotLimitDialogActivity.this.limitType, new ApiCallback<BaseResp>() {

                        @Override
                        public void onPreExecute() {
                            // The isFinishing guards keep the callbacks from touching the UI after
                            // the dialog has already closed.
                            if (!NotLimitDialogActivity.this.isFinishing()) {
                                NotLimitDialogActivity.this.showProgress();
                            }
                        }

                        @Override
                        public void onException(BirthdayPlusException exception) {
                            if (!NotLimitDialogActivity.this.isFinishing()) {
                                NotLimitDialogActivity.this.hideProgress();
                                NotLimitDialogActivity.this.showToast(exception.getMessage());
                                NotLimitDialogActivity.this.setResult(2);
                                NotLimitDialogActivity.this.finish();
                            }
                        }

                        @Override
                        public void onComplete(int i, BaseResp baseResp) {
                            if (!NotLimitDialogActivity.this.isFinishing()) {
                                NotLimitDialogActivity.this.hideProgress();
                                // Only status 0 counts as success. Any other status hides the
                                // progress and leaves the dialog open with no result set.
                                if (Integer.parseInt(baseResp.getHeader("status")) == 0) {
                                    if (!TextUtils.isEmpty(baseResp.getHeader("message"))) {
                                        NotLimitDialogActivity.this.showToast(baseResp.getHeader("message"));
                                    }
                                    // -1 is Activity.RESULT_OK, so the caller learns that the
                                    // restriction was lifted.
                                    NotLimitDialogActivity.this.setResult(-1);
                                    NotLimitDialogActivity.this.finish();
                                }
                            }
                        }
                    });
                    // This return keeps the click from also reaching the dismissal code while the
                    // request is still pending.
                    return;
                }

                NotLimitDialogActivity.this.setResult(2);
                NotLimitDialogActivity.this.finish();
            }
        });
    }
}
