/*
 * A scratch card. On the first draw it builds an offscreen bitmap filled with a cover colour and a
 * hint text. Finger strokes are recorded as a path, and that path is painted onto the bitmap with
 * CLEAR, which makes the pixels transparent so whatever lies behind the view shows through. onDraw
 * shows the bitmap before it paints the path into it, so each stroke segment appears on the next
 * frame.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class EraseView extends View {

    private Path erasePath;
    private Paint erasePaint;

    /**
     * Set on every move, but the shown code only writes it and never reads it.
     */
    private boolean moved = false;

    private Bitmap eraseBitmap = null;
    private Bitmap coverBitmap = null;

    private Canvas bitmapCanvas;

    private String hintText = "刮开此图层";

    private Paint textPaint = new Paint();

    private int textX;
    private int textY;

    public EraseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        textPaint.setColor(Color.parseColor("#616161"));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(38);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Built lazily on the first draw because getWidth and getHeight are only known after
        // layout. Bitmap.createBitmap rejects a zero size.
        if (bitmapCanvas == null) {
            initBitmaps();
        }

        canvas.drawBitmap(eraseBitmap, 0, 0, null);

        bitmapCanvas.drawPath(erasePath, erasePaint);
        super.onDraw(canvas);

    }

    public void initBitmaps() {
        // Needs an alpha channel so that the CLEAR strokes can leave transparent holes.
        eraseBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        coverBitmap = createColorBitmap(Color.parseColor("#d2c7b4"), getWidth(), getHeight());

        erasePaint = new Paint();
        erasePaint.setStyle(Paint.Style.STROKE);

        // CLEAR sets every pixel under the stroke to fully transparent, whatever colour the paint
        // has.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        erasePaint.setAntiAlias(true);
        erasePaint.setDither(true);

        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeWidth(20);

        erasePath = new Path();

        bitmapCanvas = new Canvas(eraseBitmap);

        textX = (getWidth() - (int) textPaint.measureText(hintText)) / 2;
        // ascent is negative, so subtracting (descent + ascent)/2 moves the baseline down until
        // the glyphs are centred vertically.
        textY = (int) ((getHeight() / 2) - ((textPaint.descent() + textPaint.ascent()) / 2));

        bitmapCanvas.drawBitmap(coverBitmap, 0, 0, null);
        bitmapCanvas.drawText(hintText, textX, textY, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean touchEventResult = true;

        float x = event.getX();
        float y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            moved = false;
            // A new press starts a fresh path. Areas scratched earlier stay clear because the
            // bitmap keeps them.
            erasePath.reset();
            erasePath.moveTo(x, y);
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            moved = true;
            erasePath.lineTo(x, y);
            invalidate();
        } else {
            // Actions other than down and move, such as ACTION_UP, go to View's default handling.
            touchEventResult = super.onTouchEvent(event);
        }
        return touchEventResult;
    }

    /**
     * Simplify create a bitmap which full fill one specific color.
     * 
     * @param colorValue
     *            color value
     * @param width
     *            bitmap width
     * @param height
     *            bitmap height
     * @return a bitmap
     */
    public Bitmap createColorBitmap(int colorValue, int width, int height) {
        // One int per pixel. A 1080x1920 view needs 2,073,600 ints, about 8.3 MB, for this
        // temporary array alone.
        int[] colorArray = new int[width * height];
        for (int i = 0; i < colorArray.length; i++) {
            colorArray[i] = colorValue;
        }
        return Bitmap.createBitmap(colorArray, width, height, Bitmap.Config.ARGB_8888);
    }

}
