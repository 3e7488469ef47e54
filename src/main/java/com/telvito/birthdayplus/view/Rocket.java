package com.telvito.birthdayplus.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * One firework rocket of FireworkSurface. launch places it at the touch point; every update moves
 * it up and it is finished once it has left the top of the screen.
 */
public class Rocket {
    private static final float SPEED = 18f;

    private final Bitmap bitmap;
    private float x;
    private float y;
    public boolean finished;

    public Rocket(Bitmap bitmap, int x, int y) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
        this.finished = true;
    }

    public void launch(int x, int y) {
        this.x = x;
        this.y = y;
        this.finished = false;
    }

    public void update() {
        if (finished) {
            return;
        }
        y -= SPEED;
        int height = bitmap != null ? bitmap.getHeight() : 0;
        if (y + height < 0) {
            finished = true;
        }
    }

    public void draw(Canvas canvas) {
        if (finished || bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, y, null);
    }
}
