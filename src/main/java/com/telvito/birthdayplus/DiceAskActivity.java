/*
 * Collects a question in an input screen with the soft keyboard open and hands the text back as an
 * activity result. Every way out goes through finishWithResult: a background tap, the back key,
 * the play or ask button, or the keyboard closing. That method hides the keyboard and returns
 * postStyle, the trimmed content and a doPlay flag. postStyle arrives in the launching Intent and
 * chooses between the play button and the ask button.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvito.birthdayplus.utils.BirthdayUtils;

public class DiceAskActivity extends BaseActivity {
    @BindView(R.id.bg)
    View bg;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.ask_layout)
    RelativeLayout askLayout;
    @BindView(R.id.iv_ask)
    ImageView ivAsk;
    @BindView(R.id.play_layout)
    LinearLayout playLayout;
    private int postStyle;
    private View.OnLayoutChangeListener layoutListener;

    /**
     * Always reports RESULT_OK, so the caller tells a dismissal from a submit only by doPlay,
     * which is false for dismissals.
     */
    private void finishWithResult(boolean doPlay) {
        BirthdayUtils.toggleSoftInput(etContent, false);
        Intent intent = new Intent();
        intent.putExtra("postStyle", postStyle);
        intent.putExtra("doPlay", doPlay);
        intent.putExtra("content", etContent.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setupViews() {
        // postStyle defaults to 0 when absent and is sent back unchanged.
        postStyle = getIntent().getIntExtra("postStyle", 0);
        String msg = getIntent().getStringExtra("content");
        etContent.setText(msg);
        BirthdayUtils.toggleSoftInput(etContent, true);
        // The starting alpha matches the watcher below: text of 5 or more characters shows play at
        // full opacity, and shorter or empty text at half, e.g. a 4-character prefill starts at
        // 0.5.
        if (!TextUtils.isEmpty(msg) && msg.length() >= 5) {
            ivPlay.setAlpha(1f);
        } else {
            ivPlay.setAlpha(0.5f);
        }
        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() < 5) {
                    ivPlay.setAlpha(0.5f);
                } else {
                    ivPlay.setAlpha(1f);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(false);
            }
        });
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text under 5 characters gets a message and the screen stays open.
                if (etContent.getText().toString().length() < 5) {
                    showMessage("提问不得少于5个字");
                    return;
                }
                finishWithResult(true);
            }
        });
        // With postStyle 1, the play row is replaced by the ask button, which submits directly.
        if (postStyle == 1) {
            playLayout.setVisibility(View.GONE);
            askLayout.setVisibility(View.VISIBLE);
            ivAsk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithResult(true);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dice_ask);
        // Must come before setupViews, which reads every @BindView field.
        ButterKnife.bind(this);
        setupViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and turned into a dismissal, so the caller still receives a result with
        // the current text.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithResult(false);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Close the screen once the soft keyboard is hidden
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (layoutListener != null) {
                    getWindow().getDecorView().removeOnLayoutChangeListener(layoutListener);
                }
                layoutListener = new View
                        .OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top,
                                               int right, int bottom, int oldLeft, int oldTop,
                                               int oldRight, int oldBottom) {
                        Rect r = new Rect();
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                        // A value of bottom - r.bottom <= 0 means the visible frame reaches the
                        // decor view's bottom, so nothing covers it. The non-zero checks skip
                        // layouts where a bound is still 0. For example, with a decor bottom of
                        // 1920, a visible bottom of 1920 finishes, while 1100 does not.
                        if (bottom != 0 && oldBottom != 0 && (bottom - r.bottom) <= 0) {
                            finishWithResult(false);
                        }
                    }
                };
                getWindow().getDecorView().addOnLayoutChangeListener(layoutListener);
            }
        }, 400);
    }
}
