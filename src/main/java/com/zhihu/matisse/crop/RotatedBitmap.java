/*
 * Pairs a bitmap with a rotation in degrees and derives the size and transform for drawing it
 * rotated. The width and height getters swap sides for quarter turns, and the matrix uses them to
 * put the rotated image back at the origin.
 */
package com.zhihu.matisse.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

class RotatedBitmap {

    private int rotation;
    private Bitmap bitmap;

    public RotatedBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // Full turns are removed, so 450 becomes 90. A negative input stays negative, and -90
        // still counts as sideways because (-90/90)%2 is -1.
        this.rotation = rotation % 360;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getRotatedWidth() {
        if (bitmap == null) return 0;
        return isRotatedSideways() ? bitmap.getHeight() : bitmap.getWidth();
    }

    public Matrix getRotationMatrix() {
        // For a 400x300 bitmap at 90 degrees, shifting by (-200,-150) centres it on the origin.
        // After the rotation, shifting by (150,200), half the rotated 300x400 size, moves it back.
        final Matrix matrix = new Matrix();
        if (bitmap == null || rotation == 0) {
            return matrix;
        }

        // Center coordinates
        matrix.preTranslate(-(bitmap.getWidth() / 2),
                -(bitmap.getHeight() / 2));

        // Rotate
        matrix.postRotate(rotation);

        // Move the top left corner back to the origin
        matrix.postTranslate(getRotatedWidth() / 2,
                getRotatedHeight() / 2);
        return matrix;
    }

    public int getRotation() {
        return rotation;
    }

    public int getRotatedHeight() {
        if (bitmap == null) return 0;
        return isRotatedSideways() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public boolean isRotatedSideways() {
        return (rotation / 90) % 2 != 0;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
