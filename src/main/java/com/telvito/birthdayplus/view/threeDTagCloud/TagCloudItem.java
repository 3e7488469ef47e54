package com.telvito.birthdayplus.view.threeDTagCloud;

/**
 * One tag of the 3D tag cloud: its popularity, its position on the sphere (locX, locY, locZ),
 * where it lands on screen with its scale and alpha, and the colour (RGBA, 0 to 1) its
 * popularity gives it.
 */
public class TagCloudItem {
    private int popularity;
    private float locX;
    private float locY;
    private float locZ;
    private float screenX;
    private float screenY;
    private float scale = 1f;
    private float alpha = 1f;
    private float[] color = new float[]{0f, 0f, 0f, 1f};

    public int getPopularity() {
        return popularity;
    }

    public float getLocX() {
        return locX;
    }

    public void setLocX(float locX) {
        this.locX = locX;
    }

    public float getLocY() {
        return locY;
    }

    public void setLocY(float locY) {
        this.locY = locY;
    }

    public float getLocZ() {
        return locZ;
    }

    public void setLocZ(float locZ) {
        this.locZ = locZ;
    }

    public void setScreenX(float screenX) {
        this.screenX = screenX;
    }

    public void setScreenY(float screenY) {
        this.screenY = screenY;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setColor(float[] color) {
        this.color = color;
    }

    public float getScreenX() {
        return screenX;
    }

    public float getScreenY() {
        return screenY;
    }

    public float getAlpha() {
        return alpha;
    }
}
