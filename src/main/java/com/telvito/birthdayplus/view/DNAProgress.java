package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The step bar of the DNA questionnaire: one segment per category, the steps done so far filled.
 */
public class DNAProgress extends View {

    private final Paint donePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max;
    private int progress;

    public DNAProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        donePaint.setColor(0xFFFF6F8F);
        restPaint.setColor(Color.LTGRAY);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /** The number of steps done, from 0 to max. */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** A wrap-content height is 6dp. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (6 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (max <= 0) {
            return;
        }
        float gap = getHeight() / 2f;
        float width = (getWidth() - gap * (max - 1)) / max;
        for (int i = 0; i < max; i++) {
            float left = i * (width + gap);
            canvas.drawRect(left, 0, left + width, getHeight(), i < progress ? donePaint : restPaint);
        }
    }
}
