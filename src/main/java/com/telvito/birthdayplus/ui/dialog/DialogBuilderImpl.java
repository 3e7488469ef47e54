/*
 * Builds a plain Dialog from an inflated layout and offers chained setters for text and buttons.
 * init must run first: it inflates the layout, creates the Dialog with the given theme and sizes
 * the root view. setText, setOnClickListener2 and show all use the fields init fills.
 */
package com.telvito.birthdayplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;
import androidx.constraintlayout.widget.ConstraintLayout;

public class DialogBuilderImpl extends BaseAlertDialog {
    private Display display;
    private Dialog dialog;


    private ConstraintLayout container;
    private View contentView;
    private Context context;

    public DialogBuilderImpl(Context con) {
        context = con;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Runs the optional listener and then dismisses, so every button wired through
     * setOnClickListener2 closes the dialog.
     */
    private void handleClick(View.OnClickListener listener, View v) {
        if (null != listener) {
            listener.onClick(v);
        }
        dialog.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void show() {
        // show does nothing before init or while the dialog is already visible.
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public DialogBuilderImpl init(@LayoutRes int layoutId, @IdRes int rootId, @StyleRes int theme) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        // The view found by rootId must be a ConstraintLayout to match the container field.
        container = contentView.findViewById(rootId);
        dialog = new Dialog(context, theme);
        dialog.setContentView((contentView));

        Point point = new Point();
        display.getSize(point);
        // The width is 85% of the display width, truncated to an int (for example, 1080 px gives
        // 918 px); the height wraps the content.
        container.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (point.x * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }


    @Override
    public DialogBuilderImpl setOnClickListener2(@IdRes int btnId, View.OnClickListener listener) {
        contentView.findViewById(btnId).setOnClickListener(v -> handleClick(listener, v));
        return this;
    }

    @Override
    public DialogBuilderImpl setText(@IdRes int tvId, SpannableString spannableString) {
        TextView tv = contentView.findViewById(tvId);
        // LinkMovementMethod lets clickable spans inside the SpannableString respond to taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannableString);
        return this;
    }
}
