// Stand-in for ImageViewZoom's (sephiroth) ImageViewTouchBase: an ImageView with a display type. Zooming is not
// implemented here; FIT_TO_SCREEN maps to FIT_CENTER.
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class ImageViewTouchBase extends ImageView {
    public enum DisplayType {
        NONE, FIT_TO_SCREEN, FIT_IF_BIGGER
    }

    private DisplayType displayType = DisplayType.FIT_IF_BIGGER;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayType(DisplayType type) {
        displayType = type;
        setScaleType(type == DisplayType.NONE ? ScaleType.MATRIX : ScaleType.FIT_CENTER);
    }

    public DisplayType getDisplayType() {
        return displayType;
    }
}
