// Stand-in for ViewPagerIndicator's (JakeWharton) IcsLinearLayout: the horizontal row holding an indicator's tabs.
package com.viewpagerindicator;

import android.content.Context;
import android.widget.LinearLayout;

public class IcsLinearLayout extends LinearLayout {
    public IcsLinearLayout(Context context, int themeAttr) {
        super(context, null, themeAttr);
        setOrientation(HORIZONTAL);
    }
}
