package com.telvito.birthdayplus.view;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One firework explosion of FireworkSurface: a ring of sparks that flies apart and fades out.
 */
public class Burst {
    private static final int SPARKS = 24;
    private static final float SPEED = 6f;
    private static final int FADE = 12;

    private final float x;
    private final float y;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private int alpha = 255;

    public Burst(float x, float y, int color) {
        this.x = x;
        this.y = y;
        paint.setColor(color);
    }

    public boolean isFinished() {
        return alpha <= 0;
    }

    public void update() {
        if (isFinished()) {
            return;
        }
        radius += SPEED;
        alpha = Math.max(0, alpha - FADE);
    }

    public void draw(Canvas canvas) {
        if (isFinished()) {
            return;
        }
        paint.setAlpha(alpha);
        for (int i = 0; i < SPARKS; i++) {
            double angle = 2 * Math.PI * i / SPARKS;
            canvas.drawCircle(x + (float) (Math.cos(angle) * radius), y + (float) (Math.sin(angle) * radius), 3f, paint);
        }
    }
}
