// Stand-in for BackgroundLibrary's (noober) DrawableCreator: builds a GradientDrawable from a solid colour and a
// corner radius.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableCreator {
    private DrawableCreator() {
    }

    public static class Builder {
        private Integer solidColor;
        private float cornersRadius;

        public Builder setSolidColor(int color) {
            solidColor = color;
            return this;
        }

        public Builder setCornersRadius(float radius) {
            cornersRadius = radius;
            return this;
        }

        public Drawable build() {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.RECTANGLE);
            if (solidColor != null) {
                d.setColor(solidColor);
            }
            d.setCornerRadius(cornersRadius);
            return d;
        }
    }
}
