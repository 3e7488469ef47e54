/*
 * spawn creates one falling petal with a random size, start position, fall speed, rotation and
 * tilt, scaling the source bitmap to its size.
 */
package com.telvito.birthdayplus.view;

import android.graphics.Bitmap;

import java.util.HashMap;

public class PetalParticle {
    /**
     * Scaled bitmaps are keyed only by width, so a later spawn with the same width reuses the
     * cached bitmap even when a different source bitmap is passed.
     */
    static HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();
    float x;
    float y;
    float rotationX;
    float fallSpeed;
    float tilt;
    int width;
    int height;
    Bitmap bitmap;

    static PetalParticle spawn(float width, Bitmap bitmap) {
        PetalParticle petalParticle = new PetalParticle();
        // Width is 5 to 54 px, and height keeps the source aspect ratio.
        petalParticle.width = (int) (((float) Math.random()) * 50.0f) + 5;
        float height = ((float) bitmap.getHeight()) / ((float) bitmap.getWidth());
        petalParticle.height = (int) (((float) petalParticle.width) * height);
        petalParticle.x = ((float) Math.random()) * (((float) width) - ((float) petalParticle.width));
        // Starts above the top edge, between one and two petal heights up. x keeps the whole petal
        // inside width.
        petalParticle.y = 0.0f - (((float) petalParticle.height) + (((float) Math.random()) * ((float) petalParticle.height)));
        // fallSpeed falls between 50 and 200, rotationX between -90 and 90, and tilt between -45
        // and 45.
        petalParticle.fallSpeed = (((float) Math.random()) * 150.0f) + 50.0f;
        petalParticle.rotationX = (((float) Math.random()) * 180.0f) - 90.0f;
        petalParticle.tilt = (((float) Math.random()) * 90.0f) - 45.0f;
        petalParticle.bitmap = bitmapCache.get(petalParticle.width);
        if (petalParticle.bitmap == null) {
            petalParticle.bitmap = Bitmap.createScaledBitmap(bitmap, petalParticle.width, petalParticle.height, true);
            bitmapCache.put(petalParticle.width, petalParticle.bitmap);
        }
        return petalParticle;
    }
}
