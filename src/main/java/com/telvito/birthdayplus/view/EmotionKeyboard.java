/*
 * Swaps an input area between the soft keyboard and an emoji panel of the same height without the
 * content above jumping. Build it with attach, then setContentView, setEmotionLayout, bindEditText
 * and bindEmotionButton, then install. install and the touch and click handlers use the edit text
 * and the panel, so both must be set first. Each swap pins the content view's height, changes
 * whether the keyboard or the panel shows, then restores its weight after a delay. The last
 * measured keyboard height is kept in SharedPreferences, so the panel can match it when no
 * keyboard is up.
 */
package com.telvito.birthdayplus.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.nim.uikit.R;

public class EmotionKeyboard {

    private Activity activity;
    private InputMethodManager inputMethodManager;
    private SharedPreferences preferences;
    private EditText editText;
    private View emotionLayout;
    private View contentView;

    /**
     * Freezes the content view at its current pixel height with weight 0, so it neither grows nor
     * shrinks while the keyboard and panel trade places. Its parent must be a LinearLayout, or the
     * cast throws.
     */
    private void lockContentHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        params.height = contentView.getHeight();
        params.weight = 0.0F;
        contentView.setLayoutParams(params);
    }

    private void unlockContentHeight() {
        // Weight 1 comes back 300 ms later, after the keyboard or panel has settled, so the
        // content fills the remaining space again.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                params.weight = 1.0F;
                contentView.setLayoutParams(params);
            }
        }, 300L);
    }

    public static EmotionKeyboard attach(Activity ac) {
        EmotionKeyboard emotionKeyboard = new EmotionKeyboard();
        emotionKeyboard.activity = ac;
        emotionKeyboard.inputMethodManager = (InputMethodManager)ac.getSystemService(Context.INPUT_METHOD_SERVICE);
        emotionKeyboard.preferences = ac.getSharedPreferences("EmotionKeyboard", Context.MODE_PRIVATE);
        return emotionKeyboard;
    }

    public EmotionKeyboard setContentView(View view) {
        this.contentView = view;
        return this;
    }

    public EmotionKeyboard bindEditText(EditText edit) {
        editText = edit;
        editText.requestFocus();
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the field while the panel shows brings back the keyboard. The unlock is
                // posted after 300 ms and then waits another 300 ms itself.
                if (event.getAction() == MotionEvent.ACTION_UP && emotionLayout.isShown()) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    editText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            unlockContentHeight();
                        }
                    }, 300L);
                }
                // Returning false lets the EditText still handle the touch, for example to place
                // the cursor.
                return false;
            }
        });
        return this;
    }

    public EmotionKeyboard bindEmotionButton(final ImageView imageView) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three cases: with the panel up it switches to the keyboard, with the keyboard up
                // it switches to the panel, and with neither shown the panel opens without locking
                // the content height.
                if (emotionLayout.isShown()) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeight();
                    imageView.setImageResource(R.drawable.icon_emoji);
                } else if (isSoftInputShown()) {
                    lockContentHeight();
                    showEmotionLayout();
                    unlockContentHeight();
                    imageView.setImageResource(R.drawable.icon_keyboard);
                } else {
                    showEmotionLayout();
                    imageView.setImageResource(R.drawable.icon_keyboard);
                }
            }
        });
        return this;
    }

    public EmotionKeyboard install() {
        // Adjust-resize makes the window shrink for the keyboard, which the visible-frame
        // measurement relies on. Always-hidden keeps the keyboard closed when the screen opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideSoftInput();
        return this;
    }

    public int getSavedKeyboardHeight() {
        // 830 px is returned until a positive height has been measured once.
        return this.preferences.getInt("soft_input_height", 830);
    }

    public int getSoftInputHeight() {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Keyboard height is the root view height minus the bottom of the visible frame and any
        // on-screen navigation bar; only positive values are saved.
        int softInputHeight = (this.activity.getWindow().getDecorView().getRootView()).getHeight() - rect.bottom;
        // getRealMetrics, used to measure the navigation bar, needs API 17. For example, root
        // 1920, frame bottom 974 and a 126 px bar give 820.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            softInputHeight -= getSoftButtonsBarHeight();
        }
        if (softInputHeight > 0) {
            preferences.edit().putInt("soft_input_height", softInputHeight).apply();
        }
        return softInputHeight;
    }

    public void hideEmotionLayout(boolean showSoftInputAfter) {
        // isShown also needs every ancestor to be visible, unlike isEmotionLayoutShown, which
        // checks only the panel's own visibility.
        if (emotionLayout.isShown()) {
            emotionLayout.setVisibility(View.GONE);
            if (showSoftInputAfter) {
                showSoftInput();
            }
        }
    }

    public void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public boolean isEmotionLayoutShown() {
        return emotionLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isSoftInputShown() {
        return getSoftInputHeight() > 0;
    }

    public EmotionKeyboard setEmotionLayout(View view) {
        emotionLayout = view;
        return this;
    }

    public void showEmotionLayout() {
        int softInputHeight = getSoftInputHeight();
        // If the keyboard is already down, the saved height sizes the panel.
        if (softInputHeight <= 0) {
            softInputHeight = getSavedKeyboardHeight();
        }
        hideSoftInput();
        // The height is set before the panel becomes visible, so it takes the keyboard's place at
        // the same size.
        emotionLayout.getLayoutParams().height = softInputHeight;
        emotionLayout.setVisibility(View.VISIBLE);
    }

    public void showSoftInput() {
        editText.requestFocus();
        // Posting the request lets the focus change take effect before the keyboard is asked for.
        editText.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(editText, 0);
            }
        });
    }

    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // The bar height is the real display height minus the usable height, e.g. 1920 - 1794 =
        // 126. It is 0 when the two heights are equal.
        return realHeight > usableHeight ? realHeight - usableHeight : 0;
    }

    private EmotionKeyboard() {
    }
}
