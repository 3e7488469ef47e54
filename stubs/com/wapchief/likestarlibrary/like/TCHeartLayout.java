// Stand-in for LikeStar's (wapchief) TCHeartLayout: the layout floating hearts are added to.
package com.wapchief.likestarlibrary.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TCHeartLayout extends RelativeLayout {
    public TCHeartLayout(Context context) {
        super(context);
    }

    public TCHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
