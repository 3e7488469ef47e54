/*
 * Shows a subclass's layout as a dialog pinned to the bottom of the screen at full width. A
 * subclass supplies the layout through getLayoutId and wires the inflated view in setupView, which
 * onCreateView calls right after inflating. onStart then sizes, dims and positions the window. The
 * dim amount, height, tag and outside-touch behaviour are hooks with defaults that a subclass can
 * override.
 */
package com.telvito.birthdayplus.fragement;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

/**
 * 实现 App 的 DialogFragment
 */
public abstract class BaseBottomDialogApp extends DialogFragment {

    abstract public void setupView(View v);

    abstract public
    @LayoutRes
    int getLayoutId();

    public float getDimAmount() {
        return .2f;
    }

    public String getDialogTag() {
        return "base_bottom_dialog";
    }

    /**
     * The default, MATCH_PARENT, is -1, so onStart finds it not positive and uses WRAP_CONTENT
     * instead; only a positive pixel value such as 600 is applied as the height.
     */
    public int getDialogHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * getDialog is null before the first show, so this only prevents a second show while the
     * dialog is still on screen.
     */
    public void showIfNotShowing(FragmentManager manager) {
        if (getDialog() == null || !getDialog().isShowing())
            show(manager, getDialogTag());
    }

    @Override
    public void dismiss() {
        try {
            getDialog().dismiss();
        } catch (Exception e) {
        }
    }

    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 2131886327);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        View v = inflater.inflate(getLayoutId(), container, false);
        setupView(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (getDialogHeight() > 0) {
            params.height = getDialogHeight();
        } else {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

}
