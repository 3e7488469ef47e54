/*
 * Builds and shows a full-screen dimmed dialog with an optional title, content view, a column of
 * item buttons and up to two action buttons. DialogBuilder collects the settings, and build()
 * copies them into a CommonDialog2. Nothing is inflated until show(), which creates the Dialog
 * once and wires every button to the shared click listener. Each button carries its role in its
 * view tag, and listeners receive that tag: Dialog.BUTTON_POSITIVE or BUTTON_NEGATIVE for action
 * buttons, the item index for item buttons, and -99 for a cancel.
 */
package com.telvito.birthdayplus.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;

/**
 * 公共对话框
 */
public class CommonDialog2 {

    private String title = null;
    private View contentView;
    private String positiveText = null;
    private OnButtonClickListener positiveListener = null;
    private String negativeText = null;
    private OnButtonClickListener negativeListener = null;
    private OnCancelListener cancelListener = null;
    private OnCloseListener closeListener = null;
    private String[] itemTexts = null;
    private int[] itemColors = null;
    private OnButtonClickListener itemListener = null;
    private Dialog dialog = null;
    private TextView titleView;
    private Context context;
    /**
     * Routes a click by the button's tag. The positive and negative tags are the negative Dialog
     * constants and item tags are indexes from 0, so they do not collide. When a positive or
     * negative button has no listener of its own, its tag falls through to itemListener if one is
     * set.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if ((int) view.getTag() == Dialog.BUTTON_POSITIVE && positiveListener != null) {
                positiveListener.onClick(Dialog.BUTTON_POSITIVE);
            } else if ((int) view.getTag() == Dialog.BUTTON_NEGATIVE && negativeListener != null) {
                negativeListener.onClick(Dialog.BUTTON_NEGATIVE);
            } else if (itemListener != null) {
                itemListener.onClick((int) view.getTag());
            }
            // The dialog is dismissed after any listener runs, whether or not a listener handled
            // the click; a dismiss does not trigger the cancel listener.
            dialog.dismiss();
        }
    };

    /**
     * Copies the builder's fields; the context comes from the builder and must be non-null for
     * show() to do anything.
     */
    CommonDialog2(DialogBuilder builder) {
        context = builder.context;
        title = builder.title;
        contentView = builder.contentView;
        positiveListener = builder.positiveListener;
        positiveText = builder.positiveText;
        negativeListener = builder.negativeListener;
        cancelListener = builder.cancelListener;
        closeListener = builder.closeListener;
        negativeText = builder.negativeText;
        itemTexts = builder.itemTexts;
        itemColors = builder.itemColors;
        itemListener = builder.itemListener;
    }

    /**
     * Makes a weighted button whose tag is the given value and whose clicks go to
     * buttonClickListener. The white flag sets the final text color (white or #333333), replacing
     * the color read from colorId.
     */
    public Button createButton(String text, int tag, int colorId, boolean white) {
        Button button = new Button(context);
        button.setText(text);
        button.setTag(tag);
        button.setTextColor(context.getResources().getColor(colorId));
        button.setOnClickListener(buttonClickListener);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(2131165923));
        button.setGravity(Gravity.CENTER);
        button.setBackgroundResource(2131233070);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        layoutParams.leftMargin = BirthdayUtils.dipToPx(context, 2.5f);
        layoutParams.rightMargin = BirthdayUtils.dipToPx(context, 2.5f);
        if (white) {
            button.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            button.setTextColor(Color.parseColor("#333333"));
        }

        return button;
    }

    public Button createNegativeButton() {
        return createButton(negativeText, Dialog.BUTTON_NEGATIVE, 2131100073, false);
    }

    public Button createPositiveButton() {
        return createButton(positiveText, Dialog.BUTTON_POSITIVE, R.color.white, true);
    }

    /**
     * Builds the dialog on the first call only; later calls return at once, even if the first call
     * built the dialog but did not show it.
     */
    public void show() {
        if (dialog != null) {
            return;
        }
        if (context == null) {
            return;
        }

        // 40 dp in pixels, used as the height of every item and action button.
        int buttonHeight = BirthdayUtils.dipToPx(context, 40);

        context.getResources().getDimensionPixelSize(2131165294);
        dialog = new Dialog(context, 2131886365);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.x = 0;
        params.y = 0;
        params.gravity = Gravity.CENTER;
        params.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(2131493217);
        // A touch outside cancels the dialog, which reaches the cancel listener set below.
        dialog.setCanceledOnTouchOutside(true);
        titleView = dialog.findViewById(butterknife.R.id.title);
        // The builder defaults the title to 提示, so the title row is hidden only when the caller
        // sets a null or blank title.
        if (null == title || StringUtils.isBlank(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        // With a close listener, the close icon is shown and the back key is consumed, so the
        // dialog can be left only through the icon, a button or a touch outside.
        if (closeListener != null) {
            dialog.findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeListener.onClose();
                    dialog.dismiss();
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }

                    return false;
                }
            });
        }


        LinearLayout content = dialog.findViewById(org.litepal.R.id.content);
        if (contentView != null) {
            content.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Item buttons are stacked in the content area after any content view. An itemColors entry
        // of -1 picks the white-text style; when itemColors is set, it must be at least as long as
        // itemTexts.
        if (itemTexts != null) {
            for (int i = 0, length = itemTexts.length; i < length; i++) {
                Button button;
                if (itemColors != null && itemColors[i] == -1) {
                    button = createButton(itemTexts[i], i, 2131100483, true);
                } else {
                    button = createButton(itemTexts[i], i, 2131100072, false);
                }
                button.setHeight(buttonHeight);
                content.addView(button);
            }
        }

        LinearLayout buttonLayout = dialog.findViewById(R.id.ll_buttons);
        // With both texts, the negative and positive buttons share the row equally (width 0,
        // weight 1), with negative on the left. With one text, that button spans the full width.
        // With neither, the button row is hidden.
        if (positiveText != null && negativeText != null) {
            Button button = createNegativeButton();
            button.setHeight(buttonHeight);
            button.setBackgroundResource(2131233068);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            layoutParams.leftMargin = BirthdayUtils.dipToPx(context, 2.5f);
            layoutParams.rightMargin = BirthdayUtils.dipToPx(context, 2.5f);
            buttonLayout.addView(button, layoutParams);
            Button button2 = createPositiveButton();
            button2.setHeight(buttonHeight);
            button2.setBackgroundResource(2131233070);
            button2.setTextColor(Color.WHITE);
            button2.setLineSpacing(1.0f, 1.0f);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            layoutParams2.leftMargin = BirthdayUtils.dipToPx(context, 2.5f);
            layoutParams2.rightMargin = BirthdayUtils.dipToPx(context, 2.5f);
            buttonLayout.addView(button2, layoutParams2);
        } else if (positiveText != null) {
            Button button = createPositiveButton();
            button.setBackgroundResource(2131233070);
            button.setHeight(buttonHeight);
            button.setTextColor(Color.WHITE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonLayout.addView(button, layoutParams);
        } else if (negativeText != null) {
            Button button = createNegativeButton();
            button.setHeight(buttonHeight);
            button.setBackgroundResource(2131233068);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonLayout.addView(button, layoutParams);
        } else {
            buttonLayout.setVisibility(View.GONE);
        }

        // A cancel, from an outside touch or an unconsumed back key, first tells itemListener with
        // tag -99 and then calls cancelListener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (itemListener != null) {
                    itemListener.onClick(-99);
                }
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }
            }
        });
        // The dialog is shown only for an Activity context that is not finishing; otherwise it
        // stays built but unshown, and later show() calls will not retry.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    public interface OnButtonClickListener {
        public void onClick(int tag);
    }

    public interface OnCloseListener {
        public void onClose();
    }

    public interface OnCancelListener {
        public void onCancel(DialogInterface dialog);
    }

    /**
     * Holds the settings until build(); the title starts as 提示 and every other field starts empty.
     * Setters return the builder so calls can be chained.
     */
    public static class DialogBuilder {
        private Context context;
        private String title = "提示";
        private View contentView = null;
        private String positiveText = null;
        private OnButtonClickListener positiveListener = null;
        private String negativeText = null;
        private OnButtonClickListener negativeListener = null;
        private OnCancelListener cancelListener = null;
        private OnCloseListener closeListener = null;
        private String[] itemTexts = null;
        private int[] itemColors = null;
        private OnButtonClickListener itemListener = null;

        public DialogBuilder(Context ctx) {
            context = ctx;
        }

        public CommonDialog2 build() {
            return new CommonDialog2(this);
        }

        /**
         * Wraps the HTML in a centered TextView that becomes the content view; a later call
         * replaces the earlier one.
         */
        public DialogBuilder setContentHtml(String html) {
            TextView textView = new TextView(context);
            textView.setText(Html.fromHtml(html));
            textView.setTextColor(context.getResources().getColor(2131100073));
            textView.setLineSpacing(1.0f, 1.2f);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                    .getDimensionPixelSize(2131165923));
            this.contentView = textView;

            return this;
        }

        /**
         * A null text leaves the negative button out of the button row in show().
         */
        public DialogBuilder setNegativeButton(String text, OnButtonClickListener listener) {
            negativeText = text;
            negativeListener = listener;

            return this;
        }

        /**
         * Setting only the positive text gives a single full-width positive button.
         */
        public DialogBuilder setPositiveButton(String text, OnButtonClickListener listener) {
            positiveText = text;
            positiveListener = listener;

            return this;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;

            return this;
        }
    }
}
