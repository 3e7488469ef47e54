package com.telvito.birthdayplus.fragement;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.telvito.birthdayplus.R;

/**
 * A dialog fragment that sits at the bottom of the screen. Subclasses give the layout and fill
 * the inflated view in initView, initViews or setupViews (each is called once, in that order).
 * By default it spans the full width and wraps its content; a positive height ratio sets the
 * height to that share of the screen.
 */
public abstract class BottomDialog extends DialogFragment {

    public abstract int getLayoutId();

    public void initView(View view) {
    }

    public void initViews(View view) {
    }

    public void setupViews(View view) {
    }

    public boolean isFullWidth() {
        return true;
    }

    /**
     * Share of the screen height; 0 or less means wrap content.
     */
    public float getHeightRatio() {
        return 0f;
    }

    public boolean canDragDismiss() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        initViews(view);
        setupViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = isFullWidth() ? WindowManager.LayoutParams.MATCH_PARENT
                : WindowManager.LayoutParams.WRAP_CONTENT;
        float ratio = getHeightRatio();
        params.height = ratio > 0 ? (int) (metrics.heightPixels * ratio)
                : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /** Shows the dialog unless it is already added. */
    public void showDialog(FragmentManager manager) {
        if (isAdded()) {
            return;
        }
        show(manager, getClass().getSimpleName());
    }
}
