// Stand-in for MagicIndicator's (hackware) ColorTransitionPagerTitleView: a SimplePagerTitleView (the real one
// blends the colours while a page is dragged).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
