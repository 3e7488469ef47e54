/*
 * Detects the soft keyboard showing or hiding by comparing a view's root height with its visible
 * window frame on every global layout pass. Registered listeners are notified only when the state
 * changes. The constructor registers the object with the view tree observer.
 */
package com.telvito.birthdayplus.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final List<KeyboardListener> listeners = new LinkedList<>();
    private final View view;
    private boolean keyboardVisible;

    public KeyboardVisibilityListener(View view) {
        this(view, false);
    }

    public KeyboardVisibilityListener(View view, boolean keyboardVisible) {
        this.view = view;
        this.keyboardVisible = keyboardVisible;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * 作为观察者监听全局布局的变化
     */
    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // Example: a root height of 1920 and a visible frame of 1100 give 820, which is over the
        // 100-pixel threshold, so listeners get a shown event with height 820. A difference of
        // exactly 100 changes nothing in either state.
        int heightDiff = view.getRootView().getHeight() - (rect.bottom - rect.top);
        if (!keyboardVisible && heightDiff > 100) {
            keyboardVisible = true;
            notifyKeyboardShown(heightDiff);
        } else if (keyboardVisible && heightDiff < 100) {
            keyboardVisible = false;
            notifyKeyboardHidden();
        }
    }

    /**
     * 输出通知，当键盘显示时
     *
     * @param keyboardHeight
     */
    private void notifyKeyboardShown(int keyboardHeight) {
        for (KeyboardListener listener : listeners) {
            if (listener != null)
                listener.onKeyboardShown(keyboardHeight);
        }
    }

    /**
     * 输出通知，当键盘隐藏时
     */
    private void notifyKeyboardHidden() {
        for (KeyboardListener listener : listeners) {
            if (listener != null)
                listener.onKeyboardHidden();
        }
    }

    public void addListener(KeyboardListener l) {
        listeners.add(l);
    }

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }
}
