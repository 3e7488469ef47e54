package com.telvito.birthdayplus.view;

import android.content.res.TypedArray;
import android.view.View;

/**
 * Callback that reads styled attributes for a view.
 */
public interface TypedArrayConsumer<T extends View> {
    void apply(TypedArray styledAttributes);
}
