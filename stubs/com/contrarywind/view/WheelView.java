// Stand-in for Android-PickerView's (contrarywind) WheelView: keeps the wheel's scroll offset; scrollBy applies
// a fling velocity as an offset change and redraws.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WheelView extends View {
    private float totalScrollY;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void scrollBy(float velocityY) {
        totalScrollY -= velocityY / 10f;
        invalidate();
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }
}
