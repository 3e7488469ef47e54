/*
 * Base for dialog fragments shown as a full-width sheet anchored to the bottom of the screen.
 * Subclasses supply the layout through getLayoutRes and wire up the inflated view in
 * initContentView. The remaining getters can be overridden to change outside-touch cancelling, dim
 * amount, tag and height. onCreate applies a no-title style, onCreateView sets up the dialog and
 * inflates the content, and onStart sizes and places the window, once the dialog has been created.
 */
package com.telvito.birthdayplus.fragement;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.telvito.birthdayplus.R;

public abstract class BaseBottomDialog extends DialogFragment {

    /**
     * Any exception raised while dismissing is swallowed, including the case where getDialog
     * returns null.
     */
    @Override
    public void dismiss() {
        try {
            getDialog().dismiss();
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.bottomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);//去掉标题栏

        getDialog().setCanceledOnTouchOutside(isCancelableOnTouchOutside());

        // Inflated against the container without attaching, so the root keeps its layout params.
        View view = inflater.inflate(getLayoutRes(), container, false);

        initContentView(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //下面内容是设置对话框的填充属性
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.dimAmount = getDimAmount();//背景不透明度
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is in pixels. For example, 600 gives a 600px-tall window, while the default -1,
        // or 0, wraps the content.
        int h = getDialogHeight();
        if (h > 0) {
            wlp.height = getDialogHeight();
        } else {
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
    }

    public void showDialog(FragmentManager manager) {
        // Shows only when no dialog exists yet or the current one is hidden. Exceptions from show
        // are printed rather than thrown.
        if (getDialog() == null || !getDialog().isShowing()) {
            try {
                show(manager, getDialogTag());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract void initContentView(View view);

    public boolean isCancelableOnTouchOutside() {
        return true;
    }

    public float getDimAmount() {
        return 0.2f;
    }

    public String getDialogTag() {
        return "base_bottom_dialog";
    }

    /**
     * 获取dialog 高度，大于0时设置固定高度，其他值则高度自适应内容
     */
    public int getDialogHeight() {
        return -1;
    }

}
