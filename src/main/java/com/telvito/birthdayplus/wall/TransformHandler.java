package com.telvito.birthdayplus.wall;

/** An item's place, size and angle during a gesture, with what the gesture may change. */
public class TransformHandler {

    private float x;
    private float y;
    private float size;
    private float width;
    private float height;
    private float angle;
    boolean scalable;
    boolean stretchable;
    boolean rotatable;

    /** Sets the values: scalable keeps the width:height ratio, stretchable scales each side alone. */
    public void apply(float x, float y, boolean scalable, float size, boolean stretchable,
                      float width, float height, boolean rotatable, float angle) {
        this.x = x;
        this.y = y;
        this.scalable = scalable;
        this.size = size;
        this.stretchable = stretchable;
        this.width = width;
        this.height = height;
        this.rotatable = rotatable;
        this.angle = angle;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getSize() {
        return size;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getAngle() {
        return angle;
    }
}
