/*
 * Draws the visible items of a RecyclerView with a LinearLayoutManager as if they sat on a turning
 * drum. onDraw walks the visible positions, skipping edgeCount padding items at each end. For each
 * item, the distance from the parent center becomes an angle that sets fade, depth and a Camera
 * rotation, and the first item within half an extent of the center is marked as the focused one.
 * Subclasses draw each item through drawItem and any overlay through drawForeground, and
 * centerPosition exposes the focused item after each pass.
 */
package com.telvito.birthdayplus.view;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

abstract class WheelDrawer extends RecyclerView.ItemDecoration {

    /**
     * edgeCount is the number of padding items at each end. extent is the size in px of one item
     * along the scroll axis.
     */
    final int edgeCount;
    final int extent;
    final float anglePerItem;
    final int gravity;
    final float radius;

    final Camera camera;
    final Matrix matrix;

    /**
     * The adapter index of the focused item from the last draw, or NO_POSITION if none was found.
     */
    int centerPosition = RecyclerView.NO_POSITION;
    float centerThreshold;

    boolean centerFound;

    WheelDrawer(int edgeCount, int extent, int gravity) {
        this.edgeCount = edgeCount;
        this.extent = extent;
        this.centerThreshold = extent / 2.0f;
        // The visible half turn of 180 degrees is shared by the center item and edgeCount items on
        // each side. For example, edgeCount 2 gives 180 / 5 = 36 degrees per item.
        this.anglePerItem = 180.0f / (edgeCount * 2 + 1);
        this.gravity = gravity;
        this.radius = (float) PickerUtils.arcToDegrees(extent, anglePerItem);
        camera = new Camera();
        matrix = new Matrix();
    }

    abstract void drawForeground(Canvas canvas, Rect parent, boolean vertical);

    abstract void drawItem(Canvas canvas, Rect item, int adapterPosition, int alpha, boolean hasFocus, boolean vertical);

    /**
     * Only vertical wheels use this pivot: a quarter of the center x for LEFT, 1.75 times it for
     * RIGHT, and the center for any other gravity.
     */
    private float getFocusX(Rect parent) {
        float x = parent.exactCenterX();
        switch (gravity) {
            case Gravity.LEFT:
                x *= 0.25f;
                break;
            case Gravity.RIGHT:
                x *= 1.75f;
                break;
        }
        return x;
    }

    /**
     * Alpha falls linearly from 255 at 0 degrees to 0 at 90 or more. For example, 45 degrees gives
     * 127.
     */
    int alphaFor(float angle) {
        final float range = 90.0f;
        final float pangle = Math.abs(angle);
        if (pangle >= range) {
            return 0;
        } else {
            return (int) ((range - pangle) / range * 255);
        }
    }

    void drawHorizontal(Canvas canvas, Rect item, int pos, float pivotX, float pivotY) {
        // Subtracting the leading padding items makes the first real item index 0.
        int adapterPosition = pos - edgeCount;
        float x = item.exactCenterX();
        float dx = x - pivotX;
        // For example, anglePerItem 36, extent 100 and dx 150 give an angle of 54 degrees. Items
        // at 90 degrees or more get alpha 0 and are skipped.
        float angle = (anglePerItem * dx) / extent;
        int pAlpha = alphaFor(angle);
        if (pAlpha <= 0) {
            return;
        }
        // Moves each item from its flat position to its projected position on the arc, radius *
        // sin(angle) from the pivot, so items crowd together toward the edges.
        float packedDeltaX = dx - radius * (float) Math.sin(Math.toRadians(angle));
        boolean hasFocus = false;
        // Only the first item within half an extent of the pivot in this pass gets focus.
        if (!centerFound) {
            hasFocus = Math.abs(dx) <= centerThreshold;
            if (hasFocus) {
                centerPosition = adapterPosition;
                centerFound = true;
            }
        }
        canvas.save();
        canvas.translate(-packedDeltaX, 0);
        camera.save();
        // Pushes the item back by radius * (1 - cos(angle)), so items farther from the center look
        // deeper.
        camera.translate(0, 0, (float) (radius * (1 - Math.abs(Math.cos(Math.toRadians(angle))))));
        camera.rotateY(angle);
        camera.getMatrix(matrix);
        camera.restore();
        // Moves the origin to the item center and back, so the rotation turns about the item
        // instead of the canvas corner.
        matrix.preTranslate(-x, -pivotY);
        matrix.postTranslate(x, pivotY);
        canvas.concat(matrix);
        drawItem(canvas, item, adapterPosition, pAlpha, hasFocus, false);
        canvas.restore();
    }

    void drawVertical(Canvas canvas, Rect item, int pos, float pivotX, float pivotY) {
        int adapterPosition = pos - edgeCount;
        float y = item.exactCenterY();
        float dy = y - pivotY;
        float angle = (anglePerItem * dy) / extent;
        int pAlpha = alphaFor(angle);
        if (pAlpha <= 0) {
            return;
        }
        float packedDeltaY = dy - radius * (float) Math.sin(Math.toRadians(angle));
        boolean hasFocus = false;
        if (!centerFound) {
            hasFocus = Math.abs(dy) <= centerThreshold;
            if (hasFocus) {
                centerPosition = adapterPosition;
                centerFound = true;
            }
        }
        canvas.save();
        canvas.translate(0, -packedDeltaY);
        camera.save();
        camera.translate(0, 0, (float) (radius * (1 - Math.abs(Math.cos(Math.toRadians(angle))))));
        // The angle is negated so items above the center tilt away from the viewer, like those
        // below.
        camera.rotateX(-angle);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-pivotX, -y);
        matrix.postTranslate(pivotX, y);
        canvas.concat(matrix);
        drawItem(canvas, item, adapterPosition, pAlpha, hasFocus, true);
        canvas.restore();
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Reset before the early returns, so a frame with no focused item leaves NO_POSITION.
        centerPosition = RecyclerView.NO_POSITION;
        final RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager llm = (LinearLayoutManager) parent.getLayoutManager();
        boolean vertical = llm.getOrientation() == LinearLayoutManager.VERTICAL;
        final Rect parentRect = new Rect(parent.getLeft(), parent.getTop(), parent.getRight(), parent.getBottom());
        int pos = llm.findFirstVisibleItemPosition();
        if (pos < 0) {
            return;
        }
        int end = llm.findLastVisibleItemPosition();
        centerFound = false;
        while (pos <= end) {
            // Not drawing head and tail
            if (pos >= edgeCount && pos < llm.getItemCount() - edgeCount) {
                View child = llm.findViewByPosition(pos);
                Rect childRect = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                if (vertical) {
                    drawVertical(canvas, childRect, pos, getFocusX(parentRect), parentRect.exactCenterY());
                } else {
                    drawHorizontal(canvas, childRect, pos, parentRect.exactCenterX(), parentRect.exactCenterY());
                }
            }
            pos++;
        }
        drawForeground(canvas, parentRect, vertical);
    }
}
