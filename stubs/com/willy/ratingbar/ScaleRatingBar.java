// Stand-in for SimpleRatingBar's (willy) ScaleRatingBar: a BaseRatingBar (the real one scales the stars as it
// fills them).
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class ScaleRatingBar extends BaseRatingBar {
    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
