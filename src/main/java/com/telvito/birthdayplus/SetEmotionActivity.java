/*
 * Edits one emotion status string passed in under the "emotion" extra and returns it under the
 * same key. The label shows the current value. Tapping it opens a status dialog, and the chosen
 * status replaces the field. A separate toggle, shown only when logged in, sends a visibility
 * setting to the server at once through a token request. The back key and the toolbar home button
 * both end in doFinish with RESULT_OK.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.view.MarriageStatusDialog;

import callback.ApiCallback;

import app.buddies.TokenManager;

import app.forum.TokenInfo;

public class SetEmotionActivity extends BaseActivity {
    @BindView(R.id.tv_emotion)
    TextView tvEmotion;

    @BindView(R.id.emotion_layout)
    LinearLayout emotionLayout;
    @BindView(R.id.emotion_toggle)
    ToggleButton emotionToggle;

    /**
     * Null when the caller passes no extra. It is returned as null unless the user picks a status.
     */
    private String emotion;

    /**
     * The dialog gets the current value. Its callback updates both the field and the label, so
     * doFinish returns what is on screen.
     */
    private void showEmotionEditor() {
        new MarriageStatusDialog(this, emotion, new MarriageStatusDialog.OnStatusSelectedListener() {
            @Override
            public void onSelected(String status) {
                emotion = status;
                tvEmotion.setText(emotion);
            }
        });
    }

    private void initViews() {
        // An empty or missing value leaves the layout's default text in place.
        if (!TextUtils.isEmpty(emotion)) {
            tvEmotion.setText(emotion);
        }

        tvEmotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmotionEditor();
            }
        });

        emotionLayout.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        emotionToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setEmotionVisible(isChecked);
            }
        });
    }

    /**
     * Follows the same token-then-request flow as the age toggle on the birthday screen. Token
     * errors are silent, and loading is shown around the setEmotionState call. The server's "msg"
     * header is toasted only while the activity is still open.
     */
    private void setEmotionVisible(final boolean isVisible) {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onError(BirthdayPlusException e) {

            }

            @Override
            public void onPre() {

            }

            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                if (!isFinishing() && tokenInfo != null) {
                    BirthdayApi.setEmotionState(isVisible, tokenInfo.getToken(), tokenInfo.getRefreshToken(), new ApiCallback<BaseResp>() {
                        @Override
                        public void onComplete(int status, com.telvito.birthdayplus.api.BaseResp baseResp) {
                            hideLoading();
                            if (!isFinishing() && baseResp != null) {
                                showToast(baseResp.getHeader("msg"));
                            }
                        }

                        @Override
                        public void onException(BirthdayPlusException exception) {
                            hideLoading();
                        }

                        @Override
                        public void onPreExecute() {
                            showLoading();
                        }
                    });
                }
            }
        });
    }

    private void doFinish() {
        Intent it = new Intent();
        it.putExtra("emotion", emotion);
        setResult(Activity.RESULT_OK, it);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setemotion);
        ButterKnife.bind(this);

        setPageTitle("\u4f60\u7684\u611f\u60c5\u60c5\u51b5");

        emotion = getIntent().getStringExtra("emotion");
        initViews();
    }

    /**
     * Consumes the back key, so the screen never closes through the default path without setting a
     * result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves the same as back.
        if (item.getItemId() == android.R.id.home) {
            doFinish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
