/*
 * Computes how an ImageView scale type would place a bitmap inside a container: a scale factor per
 * axis and the top-left offset of the scaled bitmap. calculate resets and refills the read-only
 * public fields. Callers therefore run it first and then read the offsets, the scales and
 * isScaleByWidth.
 */
package app.image

import android.widget.ImageView.ScaleType

class ImageScaleCalculator {
    var offsetX = 0f
        private set

    var offsetY = 0f
        private set

    /**
     * True when the scale comes from the width ratio, so the scaled bitmap spans the container's
     * full width.
     */
    var isScaleByWidth = false
        private set
    var scaleX = 1.0f
        private set

    var scaleY = 1.0f
        private set

    private fun reset() {
        offsetX = 0f
        offsetY = 0f
        scaleX = 1.0f
        scaleY = 1.0f
        isScaleByWidth = false
    }

    /**
     * Works out the scale and offsets that [scaleType] gives a bitmap of the given size
     * inside a container of the given size. Does nothing if any size is zero.
     */
    fun calculate(
        containerWidth: Float,
        containerHeight: Float,
        bitmapWidth: Float,
        bitmapHeight: Float,
        scaleType: ScaleType
    ) {
        // A zero size returns before reset, so the results of the previous call stay in place.
        if (containerWidth == 0f || containerHeight == 0f || bitmapWidth == 0f || bitmapHeight == 0f) {
            return
        }
        reset()
        // Centering offsets for the unscaled bitmap; only CENTER and an unscaled CENTER_INSIDE use
        // them.
        val offsetX = (containerWidth - bitmapWidth) / 2
        val offsetY = (containerHeight - bitmapHeight) / 2
        // Example: a 1000x500 container and a 200x200 bitmap give bitmapRatio 1, viewRatio 2,
        // ratioX 5 and ratioY 2.5.
        val bitmapRatio = bitmapWidth / bitmapHeight
        val viewRatio = containerWidth / containerHeight
        val ratioY = containerHeight / bitmapHeight
        val ratioX = containerWidth / bitmapWidth
        when (scaleType) {
            // A bitmap smaller on both axes is only centered, at (400, 150) in the example;
            // otherwise it is fitted exactly as FIT_CENTER does.
            ScaleType.CENTER_INSIDE -> if (bitmapWidth < containerWidth && bitmapHeight < containerHeight) {
                this.offsetX = offsetX
                this.offsetY = offsetY
            } else if (bitmapRatio > viewRatio) {
                isScaleByWidth = true
                scaleY = ratioX
                this.scaleX = ratioX
                this.offsetY = (containerHeight - bitmapHeight * ratioX) / 2
            } else {
                isScaleByWidth = false
                scaleY = ratioY
                this.scaleX = ratioY
                this.offsetX = (containerWidth - bitmapWidth * ratioY) / 2
            }

            // Takes the larger ratio so the bitmap covers the container: in the example the scale
            // is 5 and offsetY is (500 - 1000) / 2 = -250, cropping equally at top and bottom.
            ScaleType.CENTER_CROP -> if (bitmapRatio > viewRatio) {
                isScaleByWidth = false
                scaleY = ratioY
                this.scaleX = ratioY
                this.offsetX = (containerWidth - bitmapWidth * ratioY) / 2
            } else {
                isScaleByWidth = true
                scaleY = ratioX
                this.scaleX = ratioX
                this.offsetY = (containerHeight - bitmapHeight * ratioX) / 2
            }

            ScaleType.CENTER -> {
                this.offsetX = offsetX
                this.offsetY = offsetY
            }

            // Takes the smaller ratio so the whole bitmap shows: the example scales by 2.5 and
            // centers horizontally with offsetX (1000 - 500) / 2 = 250.
            ScaleType.FIT_CENTER -> if (bitmapRatio > viewRatio) {
                isScaleByWidth = true
                scaleY = ratioX
                this.scaleX = ratioX
                this.offsetY = (containerHeight - bitmapHeight * ratioX) / 2
            } else {
                isScaleByWidth = false
                scaleY = ratioY
                this.scaleX = ratioY
                this.offsetX = (containerWidth - bitmapWidth * ratioY) / 2
            }

            // Stretches each axis on its own, 5 and 2.5 in the example, with no offsets;
            // isScaleByWidth is true when the width ratio is the larger.
            ScaleType.FIT_XY -> {
                Math.max(ratioX, ratioY)
                isScaleByWidth = ratioX > ratioY
                scaleY = ratioX
                this.scaleX = ratioX
                this.scaleY = ratioY
            }

            // Same scale as FIT_CENTER, but all the leftover space goes before the bitmap,
            // aligning it right or bottom: offsetX 500 in the example.
            ScaleType.FIT_END -> if (bitmapRatio > viewRatio) {
                isScaleByWidth = true
                scaleY = ratioX
                this.scaleX = ratioX
                this.offsetY = containerHeight - bitmapHeight * ratioX
            } else {
                isScaleByWidth = false
                scaleY = ratioY
                this.scaleX = ratioY
                this.offsetX = containerWidth - bitmapWidth * ratioY
            }

            // Same scale as FIT_CENTER with zero offsets, aligning the bitmap to the top-left.
            ScaleType.FIT_START -> if (bitmapRatio > viewRatio) {
                isScaleByWidth = true
                scaleY = ratioX
                this.scaleX = ratioX
            } else {
                isScaleByWidth = false
                scaleY = ratioY
                this.scaleX = ratioY
            }

            else -> {
                // Any other type, such as MATRIX, scales uniformly by the width ratio with no
                // offset.
                isScaleByWidth = true
                scaleY = ratioX
                this.scaleX = ratioX
            }
        }
    }
}
