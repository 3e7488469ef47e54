/*
 * A popup text input that is prefilled from the "content" extra. It always returns RESULT_OK with
 * the trimmed text in "content" and an "isSend" flag. The send button returns true only when the
 * text is not blank. Tapping the background, pressing back, or the soft keyboard closing all
 * return false with the current text. onCreate binds views before reading the intent and setting
 * them up, because setupViews uses the bound fields.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class LiveChatActivity extends BaseActivity {

    private String initialText;
    /**
     * Kept so that each onResume can remove the previous listener before adding a new one, leaving
     * only one attached.
     */
    private View.OnLayoutChangeListener layoutListener;

    @BindView(R.id.bg)
    View bg;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.et_input)
    EditText etInput;

    private void readIntent() {
        initialText = getIntent().getStringExtra("content");
    }

    /**
     * The caller tells sending from closing by "isSend", not by the result code. Example: "  hi "
     * comes back as "hi".
     */
    private void finishWithResult(boolean isSend) {
        Intent intent = new Intent();
        intent.putExtra("content", etInput.getText().toString().trim());
        intent.putExtra("isSend", isSend);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setupViews() {
        // setStatusBarColor exists from API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(2131100582));
        }

        if (!TextUtils.isEmpty(initialText))
            etInput.setText(initialText);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Whitespace-only text still counts here and highlights the button, but the click
                // handler trims it and rejects it.
                if (charSequence.toString().length() > 0) {
                    tvSend.setBackgroundColor(getResources().getColor(2131100483));
                    tvSend.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.white));
                } else {
                    tvSend.setBackgroundResource(2131232877);
                    tvSend.setTextColor(getResources().getColor(2131100244));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
                    showToast("请输入内容");
                    return;
                }

                finishWithResult(true);
            }
        });

        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(2131492961);
        ButterKnife.bind(LiveChatActivity.this);
        readIntent();
        setupViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that the screen returns the text instead of a plain cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is attached only after 400 ms, so layout changes in that window are not
        // observed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getWindow().getDecorView().removeOnLayoutChangeListener(layoutListener);
                getWindow()
                        .getDecorView()
                        .addOnLayoutChangeListener(
                                layoutListener = new View.OnLayoutChangeListener() {
                                    @Override
                                    public void onLayoutChange(View v,
                                                               int left, int top, int right, int bottom,
                                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                        Rect r = new Rect();
                                        getWindow()
                                                .getDecorView()
                                                .getWindowVisibleDisplayFrame(r);
                                        // Example: with bottom 1920 and a visible frame ending at
                                        // 1100, the difference is 820 and the popup stays. When
                                        // the visible frame reaches 1920, the difference is 0.
                                        // Zero bottoms, as on a first layout pass, are skipped.
                                        int heightDifference = bottom
                                                - r.bottom;
                                        // close once the soft keyboard no longer covers the window
                                        if (bottom != 0 && oldBottom != 0
                                                && heightDifference <= 0) {
                                            finishWithResult(false);
                                        }
                                    }
                                });
            }
        }, 400l);
    }
}
