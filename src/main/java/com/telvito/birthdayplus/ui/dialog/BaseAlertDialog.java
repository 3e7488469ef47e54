/*
 * Abstract, chainable alert dialog whose factory returns a DialogBuilderImpl; as a listener it
 * also receives cancel and dismiss callbacks.
 */
package com.telvito.birthdayplus.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

public abstract class BaseAlertDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    public static final BaseAlertDialog cached = null;

    public abstract void show();

    public abstract BaseAlertDialog setText(@IdRes int tvId, SpannableString spannableString);

    public abstract BaseAlertDialog setOnClickListener2(@IdRes int btnId, View.OnClickListener listener);

    public static BaseAlertDialog create(Context context, @LayoutRes int layoutId, @IdRes int rootId, @StyleRes int theme) {
        // cached is a final null constant, so every call builds and initialises a new
        // DialogBuilderImpl.
        return cached == null ? new DialogBuilderImpl(context).init(layoutId, rootId, theme) : cached;
    }
}
