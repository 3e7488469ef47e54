package com.talnedor.framework.widget.floatingview;

import android.content.Context;
import android.view.View;

/** The floating view with the content of one layout (0: empty). */
public class EnFloatingView extends FloatingMagnetView {

    public EnFloatingView(Context context, int layoutId) {
        super(context);
        if (layoutId != 0) {
            View.inflate(context, layoutId, this);
        }
    }
}
