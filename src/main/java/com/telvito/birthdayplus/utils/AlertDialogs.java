package com.telvito.birthdayplus.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

/**
 * Alert dialogs with up to two buttons, a message or a view, or a list of items. Button and item
 * listeners get the "which" value of the platform dialog: the item index, or
 * DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE.
 */
public class AlertDialogs {

    /** A tap on a button or item. CustomDialog's listener extends it, so either kind can be passed. */
    public interface ButtonClickListener {
        void onClick(int which);
    }

    /** Closing with the back key or an outside tap. CustomDialog's listener extends it. */
    public interface CancelListener {
        void onCancel(DialogInterface dialog);
    }

    /** Called when the dialog is closed without a button. */
    public interface CloseListener {
        void onClose();
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private View customView;
        private String positiveText;
        private ButtonClickListener positiveListener;
        private String negativeText;
        private ButtonClickListener negativeListener;
        private String[] items;
        private boolean[] checkedItems;
        private ButtonClickListener itemListener;
        private CancelListener cancelListener;
        private CloseListener closeListener;
        private DialogInterface.OnDismissListener dismissListener;
        private boolean cancelable = true;
        private Dialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        public Builder setPositiveButton(String text, ButtonClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, ButtonClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** A negative button that only closes the dialog. */
        public Builder setNegativeText(String text) {
            return setNegativeButton(text, null);
        }

        /** The items; with a checked array they show as a multiple-choice list. */
        public Builder setItems(String[] items, boolean[] checked, ButtonClickListener listener) {
            this.items = items;
            this.checkedItems = checked;
            this.itemListener = listener;
            return this;
        }

        public Builder setCancelListener(CancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setCloseListener(CloseListener listener) {
            this.closeListener = listener;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            return setDismissListener(listener);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Creates the dialog (not shown yet); later calls return the same dialog. */
        public Dialog build() {
            if (dialog != null) {
                return dialog;
            }
            AlertDialog.Builder b = new AlertDialog.Builder(context);
            if (!TextUtils.isEmpty(title)) {
                b.setTitle(title);
            }
            if (customView != null) {
                b.setView(customView);
            } else if (!TextUtils.isEmpty(message)) {
                b.setMessage(message);
            }
            if (items != null) {
                if (checkedItems != null) {
                    b.setMultiChoiceItems(items, checkedItems, (d, which, isChecked) -> {
                        checkedItems[which] = isChecked;
                        if (itemListener != null) {
                            itemListener.onClick(which);
                        }
                    });
                } else {
                    b.setItems(items, (d, which) -> {
                        if (itemListener != null) {
                            itemListener.onClick(which);
                        }
                    });
                }
            }
            if (positiveText != null) {
                b.setPositiveButton(positiveText, (d, which) -> {
                    if (positiveListener != null) {
                        positiveListener.onClick(which);
                    }
                });
            }
            if (negativeText != null) {
                b.setNegativeButton(negativeText, (d, which) -> {
                    if (negativeListener != null) {
                        negativeListener.onClick(which);
                    }
                });
            }
            b.setCancelable(cancelable);
            b.setOnCancelListener(d -> {
                if (cancelListener != null) {
                    cancelListener.onCancel(d);
                }
                if (closeListener != null) {
                    closeListener.onClose();
                }
            });
            if (dismissListener != null) {
                b.setOnDismissListener(dismissListener);
            }
            dialog = b.create();
            return dialog;
        }

        public Dialog getDialog() {
            return build();
        }
    }

    /** Shows a message with up to two buttons; a null text leaves that button out. */
    public static Dialog show(Context context, String title, String message, String positiveText,
                              ButtonClickListener positiveListener, String negativeText,
                              ButtonClickListener negativeListener) {
        Builder builder = new Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        return showButtons(builder, positiveText, positiveListener, negativeText, negativeListener);
    }

    /** Like show, with a view in place of the message. */
    public static Dialog show(Context context, String title, View view, String positiveText,
                              ButtonClickListener positiveListener, String negativeText,
                              ButtonClickListener negativeListener) {
        Builder builder = new Builder(context);
        builder.setTitle(title);
        builder.setCustomView(view);
        return showButtons(builder, positiveText, positiveListener, negativeText, negativeListener);
    }

    private static Dialog showButtons(Builder builder, String positiveText, ButtonClickListener positiveListener,
                                      String negativeText, ButtonClickListener negativeListener) {
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        Dialog dialog = builder.build();
        Context context = builder.context;
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static Dialog showDialog(Context context, String title, String message, String positiveText,
                                    ButtonClickListener positiveListener, String negativeText,
                                    ButtonClickListener negativeListener) {
        return show(context, title, message, positiveText, positiveListener, negativeText, negativeListener);
    }

    public static Dialog showAlertDialog(Context context, String title, String message, String positiveText,
                                         ButtonClickListener positiveListener, String negativeText,
                                         ButtonClickListener negativeListener) {
        return show(context, title, message, positiveText, positiveListener, negativeText, negativeListener);
    }

    public static Dialog showConfirm(Context context, String title, String message, String positiveText,
                                     ButtonClickListener positiveListener, String negativeText,
                                     ButtonClickListener negativeListener) {
        return show(context, title, message, positiveText, positiveListener, negativeText, negativeListener);
    }

    /** A list of items; the listener gets the tapped item's index. */
    public static Dialog showItemsDialog(Context context, String title, String[] items, ButtonClickListener listener) {
        Builder builder = new Builder(context);
        builder.setTitle(title);
        builder.setItems(items, null, listener);
        Dialog dialog = builder.build();
        dialog.show();
        return dialog;
    }
}
