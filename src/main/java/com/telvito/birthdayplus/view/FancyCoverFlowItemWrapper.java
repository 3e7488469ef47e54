/*
 * Wraps one child view and draws it through an offscreen bitmap. The cached image can carry a
 * mirrored, fading reflection, and is painted with a saturation colour filter. onMeasure calls
 * resizeChild, which shrinks the child to the heightScale share of the height. onLayout then sizes
 * the cache to the wrapper and centres the child. dispatchDraw refreshes the cache and paints it,
 * so it needs onLayout to have created cacheCanvas first. FancyCoverFlow calls setSaturation on
 * each transformation pass to grey out items away from the centre.
 */
package com.telvito.birthdayplus.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

class FancyCoverFlowItemWrapper extends ViewGroup {

    // 饱和度
    private float saturation;

    /**
     * Matches the wrapper's measured size and is recreated only when that size changes.
     */
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;

    /**
     * Holds the saturation ColorMatrixColorFilter applied when the cache is painted.
     */
    private Paint paint;
    private ColorMatrix colorMatrix;

    public FancyCoverFlowItemWrapper(Context context) {
        super(context);
        init();
    }

    public FancyCoverFlowItemWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FancyCoverFlowItemWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private boolean reflectionEnabled = false;
    // 倒影占整体高度的比例
    private float reflectionHeight;
    /**
     * Gap in pixels between the child and its reflection.
     */
    private int reflectionGap;
    /**
     * The fraction of the wrapper's height given to the child. It is 1 without a reflection and is
     * set by resizeChild.
     */
    private float heightScale;

    private void drawReflection() {
        int width = cacheBitmap.getWidth();
        int height = cacheBitmap.getHeight();

        Matrix reflectionMatrix = new Matrix();
        // A vertical flip, so the bottom rows of the child appear upside down beneath it.
        reflectionMatrix.postScale(1f, -1f);

        // Example: height 500, reflectionHeight 0.4 and gap 20 give heightScale 0.56, borderY 280
        // and reflectionRange 200. Rows 80–280 are flipped and drawn at y 300.
        int borderY = (int) (heightScale * height);
        int reflectionRange = height - borderY - reflectionGap;

        Bitmap reflectionBitmap = Bitmap.createBitmap(cacheBitmap, 0, borderY - reflectionRange, width,
                reflectionRange, reflectionMatrix,
                true);
        cacheCanvas.drawBitmap(reflectionBitmap, 0, borderY + reflectionGap, null);

        // Create the gradient
        Paint reflectionFade = new Paint();
        Shader shader = new LinearGradient(0, borderY + reflectionGap, 0,
                height,
                0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP);
        reflectionFade.setShader(shader);
        // DST_IN keeps the pixels already drawn but multiplies their alpha by the gradient's, so
        // the reflection fades to nothing at the bottom.
        reflectionFade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Starts at (1 - 0.4) × 500 = 300 in the example, where the reflection begins.
        cacheCanvas.drawRect(0, (1 - reflectionHeight) * height, width, height, reflectionFade);
    }

    private void init() {
        paint = new Paint();
        colorMatrix = new ColorMatrix();
        // saturation starts at 0, so this always passes the change check and installs a filter of
        // full saturation, which leaves colours unchanged.
        setSaturation(1.0f);
    }

    private void resizeChild() {
        View child = getChildAt(0);

        if (child != null) {
            int height = getMeasuredHeight();
            float childHeight = 1.0f;
            if (reflectionEnabled) {
                // Example: height 500, ratio 0.4, gap 20 gives (300 - 20) / 500 = 0.56.
                childHeight = (height * (1 - reflectionHeight) - reflectionGap) / height;
            }
            heightScale = childHeight;
            // Width is scaled by the same factor, so the child keeps its proportions, and AT_MOST
            // lets it come out smaller.
            int w = (int) (getMeasuredWidth() * childHeight);
            int h = (int) (height * childHeight);

            int wSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST);
            int hSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST);

            child.measure(wSpec, hSpec);
        }
    }

    void setReflectionEnabled(boolean enabled) {
        if (enabled != reflectionEnabled) {
            reflectionEnabled = enabled;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                setLayerType(enabled ? View.LAYER_TYPE_SOFTWARE : View.LAYER_TYPE_HARDWARE,
                        null);
            }
            // Re-measures the child at once so the new height share applies before the next
            // layout.
            resizeChild();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void dispatchDraw(Canvas canvas) {
        View child = getChildAt(0);

        if (child != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                // From Honeycomb on, the cache and reflection are redrawn only when the child has
                // pending invalidation. FancyCoverFlow invalidates each item on API 16+ during
                // transformation so this stays current.
                boolean dirty = child.isDirty();

                if (dirty) {
                    child.draw(cacheCanvas);
                    if (reflectionEnabled) {
                        drawReflection();
                    }
                }
            } else {
                child.draw(cacheCanvas);
            }
        }

        // Centres the cache horizontally, e.g. a 300 wide wrapper and a 200 wide child give left
        // 50.
        int left = (getWidth() - child.getWidth()) / 2;
        canvas.drawBitmap(cacheBitmap, left, 0, paint);
    }

    void setReflectionGap(int reflectionGap) {
        if (reflectionGap != this.reflectionGap) {
            this.reflectionGap = reflectionGap;
            resizeChild();
        }
    }

    void setReflectionHeight(float reflectionHeight) {
        if (reflectionHeight != this.reflectionHeight) {
            this.reflectionHeight = reflectionHeight;
            resizeChild();
        }
    }

    public void setSaturation(float saturation) {
        // The equality check skips building a new filter when the value is unchanged. 0 gives grey
        // and 1 gives the original colours.
        if (saturation != this.saturation) {
            this.saturation = saturation;
            colorMatrix.setSaturation(saturation);
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();

            // Reuses the existing bitmap as long as the measured size is unchanged.
            if (cacheBitmap == null || cacheBitmap.getWidth() != w
                    || cacheBitmap.getHeight() != h) {
                cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                cacheCanvas = new Canvas(cacheBitmap);
            }

            View child = getChildAt(0);
            int cW = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Centres the child, e.g. w 300 and child width 200 give bounds 50 to 250, with the
            // top at 0.
            int cL = (w - cW) / 2;
            int cT = 0;

            child.layout(cL, cT, w - cL, childHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        resizeChild();
        if (reflectionEnabled) {
            // With a reflection, the wrapper's width is narrowed by the same factor as the child,
            // e.g. 400 × 0.56 = 224, while the full height is kept for the reflection.
            setMeasuredDimension((int) (getMeasuredWidth() * heightScale),
                    getMeasuredHeight());
        }
    }

}
