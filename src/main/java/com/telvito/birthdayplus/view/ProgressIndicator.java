/*
 * Draws a circular progress indicator into an offscreen bitmap and paints that bitmap centered in
 * the view. A size change computes the disc box and a smaller concentric box, then rebuilds the
 * bitmap, and setting the background color rebuilds it too. The bitmap holds a background disc, a
 * clockwise wedge from twelve o'clock for the progress and, unless finished, a cleared inner disc
 * that leaves only a ring.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

class ProgressIndicator extends View {
    private final RectF outerBounds = new RectF();
    private final RectF innerBounds = new RectF();
    private final Paint progressPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    private final Paint clearPaint = new Paint();
    private float progress;
    private float padding;

    private Bitmap progressBitmap;
    private int progressColor = 0xFFFFFFFF;
    private int backgroundColor = 0xFF000000;

    /**
     * CLEAR turns every pixel it covers transparent, which is how the inner disc is punched out of
     * the bitmap.
     */
    private static final Xfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    private boolean finished;

    public ProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Four density-independent pixels, so at density 2 this is 8 px of margin on each side.
        padding = 4f * context.getResources().getDisplayMetrics().density;

        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);

        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);

        clearPaint.setXfermode(clearXfermode);
        clearPaint.setAntiAlias(true);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(
                progressBitmap,
                getWidth() / 2 - progressBitmap.getWidth() / 2,
                getHeight() / 2 - progressBitmap.getHeight() / 2,
                null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // For a 100 by 100 px view at density 2, width and height are 84 and the radius is 42,
        // scaled to about 35.3, so the inner box spans about 6.7 to 77.3 and the ring is about 6.7
        // px thick.
        float width = w - 2 * padding;
        float height = h - 2 * padding;
        float radius = Math.min(width / 2f, height / 2f);
        outerBounds.set(0, 0, width, height);
        radius *= 0.84f;
        innerBounds.set(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius);
        updateBitmap();
    }


    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        backgroundPaint.setColor(backgroundColor);
        updateBitmap();
    }

    private void updateBitmap() {
        // Until the first size change the box is empty, so no bitmap is made.
        if (outerBounds == null || outerBounds.width() == 0) {
            return;
        }
        progressBitmap = Bitmap.createBitmap((int) outerBounds.width(),
                (int) outerBounds.height(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(progressBitmap);

        c.drawArc(outerBounds, -90, 360, true, backgroundPaint);

        // Below one percent, a line from the center up to the top edge marks the starting point
        // beside the tiny wedge.
        if (progress < 0.01f) {
            c.drawLine(outerBounds.width() / 2, outerBounds.height() / 2, outerBounds.width() / 2, 0, progressPaint);
        }
        float sweep = progress * 360;
        c.drawArc(outerBounds, -90, sweep, true, progressPaint);

        if (!finished) {
            c.drawArc(innerBounds, -90, 360, true, clearPaint);
        }
        // postInvalidate schedules onDraw from any thread, and each call builds a new bitmap.
        postInvalidate();
    }
}
