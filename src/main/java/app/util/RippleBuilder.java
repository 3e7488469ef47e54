/*
 * Holds a content drawable and a mask drawable, passed in as Objects and cast to Drawable in the
 * constructor. createRipple combines them with a ripple color into a RippleDrawable. A non-null
 * argument that is not a Drawable throws ClassCastException at construction.
 */
package app.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public class RippleBuilder {
    private Drawable content;
    private Drawable mask;

    public RippleBuilder(Object content, Object mask) {
        this.content = content == null ? null : (Drawable) content;
        this.mask = mask == null ? null : (Drawable) mask;
    }

    /**
     * Requires API 21, where RippleDrawable exists. Each call creates a new drawable around the
     * same content and mask references.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RippleDrawable createRipple(@NonNull ColorStateList colorStateList) {
        return new RippleDrawable(colorStateList, content, mask);
    }
}
