package com.telvito.birthdayplus.wall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.telvito.birthdayplus.entity.Paper;

/**
 * One item on the photo wall: a rectangle in screen pixels, centred on (x, y) and turned by
 * rotation degrees.
 */
public abstract class WallItem {

    protected boolean selected;
    protected boolean focused;
    protected boolean locked;
    protected float x;
    protected float y;
    protected float width;
    protected float height;
    protected float rotation;
    protected float scale = 1.0f;
    private float startX;

    public void init(Context context, float scale, int rotation) {
        this.scale = scale;
        this.rotation = rotation;
        startX = x;
    }

    public abstract void draw(Canvas canvas);

    /** Takes place and size from the paper. */
    public abstract void updateFrom(Paper paper);

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getRotation() {
        return rotation;
    }

    public boolean isLocked() {
        return locked;
    }

    public void moveBy(float dx) {
        x += dx;
    }

    /** Back to the x the item had when init ran. */
    public void reset() {
        x = startX;
    }

    public void onScrollEnd() {
    }

    /** The item's turned rectangle holds the point. */
    public boolean contains(float px, float py) {
        Matrix m = new Matrix();
        m.setRotate(-rotation, x, y);
        float[] pt = {px, py};
        m.mapPoints(pt);
        return Math.abs(pt[0] - x) <= width / 2 && Math.abs(pt[1] - y) <= height / 2;
    }

    /** The bounds of the two turned rectangles intersect. */
    public boolean overlaps(WallItem other) {
        return RectF.intersects(bounds(), other.bounds());
    }

    RectF bounds() {
        RectF r = new RectF(x - width / 2, y - height / 2, x + width / 2, y + height / 2);
        Matrix m = new Matrix();
        m.setRotate(rotation, x, y);
        m.mapRect(r);
        return r;
    }
}
