package com.telvito.birthdayplus.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Petals (PetalParticle) falling down the view while its animator runs. Each frame moves a petal
 * down by its fallSpeed and turns it by its tilt, both per second; a petal that leaves the bottom
 * starts again above the top. The animator starts with the view; pause and resume stop and
 * restart it.
 */
public class FlakeView extends View {
    private final ArrayList<PetalParticle> flakes = new ArrayList<>();
    private final Matrix matrix = new Matrix();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    private final Bitmap petal;
    private long prevTime;

    public FlakeView(Context context) {
        this(context, null);
    }

    public FlakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        petal = createPetal();
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = System.currentTimeMillis();
                float secs = (now - prevTime) / 1000f;
                prevTime = now;
                for (PetalParticle flake : flakes) {
                    flake.y += flake.fallSpeed * secs;
                    if (flake.y > getHeight()) {
                        flake.y = 0 - flake.height;
                    }
                    flake.rotationX += flake.tilt * secs;
                }
                invalidate();
            }
        });
        prevTime = System.currentTimeMillis();
        animator.start();
    }

    /** A pink petal, drawn once and scaled per particle. */
    private static Bitmap createPetal() {
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#FFB6C8"));
        new Canvas(bitmap).drawOval(new RectF(0, 0, 40, 60), paint);
        return bitmap;
    }

    public void addFlakes(int quantity) {
        for (int i = 0; i < quantity; i++) {
            flakes.add(PetalParticle.spawn(getWidth(), petal));
        }
    }

    /** Petals added before layout got width 0; they are spawned again across the new width. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int count = flakes.size();
        flakes.clear();
        addFlakes(count);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (PetalParticle flake : flakes) {
            matrix.setTranslate(-flake.width / 2f, -flake.height / 2f);
            matrix.postRotate(flake.rotationX);
            matrix.postTranslate(flake.width / 2f + flake.x, flake.height / 2f + flake.y);
            canvas.drawBitmap(flake.bitmap, matrix, null);
        }
    }

    public void pause() {
        animator.cancel();
    }

    public void resume() {
        prevTime = System.currentTimeMillis();
        animator.start();
    }
}
