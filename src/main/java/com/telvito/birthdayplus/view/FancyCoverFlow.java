package com.telvito.birthdayplus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import com.telvito.birthdayplus.R;

/**
 * A Gallery that rotates, scales, fades and desaturates its items depending on
 * their distance from the center. It only works together with a
 * {@link CoverFlowAdapter}.
 *
 * @see CoverFlowAdapter
 */
public class FancyCoverFlow extends Gallery {

    public static class LayoutParams extends Gallery.LayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    // 相机
    private Camera camera;
    // 动作距离
    private int actionDistance;
    private float unselectedSaturation;
    private float unselectedAlpha;
    // 向下缩放
    private float scaleDownGravity = 0.5f;
    /**
     * Field defaults are replaced in readAttributes: a missing attribute yields 45 here and 1 for
     * scaleDownGravity.
     */
    private int maxRotation = 75;
    // 未选中缩放
    private float unselectedScale;

    // 反射开闭
    private boolean reflectionEnabled = false;
    // 反射比率
    private float reflectionRatio = 0.4f;
    // 反射间距
    private int reflectionGap = 20;

    private void readAttributes(AttributeSet attrs) {
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.FancyCoverFlow);
        // 获取设置的参数
        actionDistance = arr.getInteger(R.styleable.FancyCoverFlow_fancyCoverFlow_actionDistance, Integer.MAX_VALUE);
        scaleDownGravity = arr.getFloat(R.styleable.FancyCoverFlow_fancyCoverFlow_scaleDownGravity, 1f);
        maxRotation = arr.getInteger(R.styleable.FancyCoverFlow_fancyCoverFlow_maxRotation, 45);
        unselectedAlpha = arr.getFloat(R.styleable.FancyCoverFlow_fancyCoverFlow_unselectedAlpha, 0.3f);
        unselectedSaturation = arr.getFloat(R.styleable.FancyCoverFlow_fancyCoverFlow_unselectedSaturation, 0.0f);
        unselectedScale = arr.getFloat(R.styleable.FancyCoverFlow_fancyCoverFlow_unselectedScale, 0.75f);
        arr.recycle();
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCamera();
        readAttributes(attrs);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCamera();
        readAttributes(attrs);
    }

    private void initCamera() {
        camera = new Camera();
        // Zero spacing keeps items adjacent; any overlap comes from the scale transformation.
        setSpacing(0);
    }

    public boolean isReflectionEnabled() {
        return reflectionEnabled;
    }

    public int getActionDistance() {
        return actionDistance;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation transformation) {

        // Throws ClassCastException if a child is not a FancyCoverFlowItemWrapper.
        FancyCoverFlowItemWrapper item = (FancyCoverFlowItemWrapper) child;
        // Make sure the drawing cache will be up-to-date during the animation
        if (Build.VERSION.SDK_INT >= 16) {
            item.invalidate();
        }
        // ---------------------------------------------------------------------------------------------------------------------------
        int coverFlowWidth = getWidth();
        int coverFlowCenter = coverFlowWidth / 2;
        int childWidth = item.getWidth();
        int childHeight = item.getHeight();
        int childCenter = item.getLeft() + childWidth / 2;
        // Calculate the scale; Integer.MAX_VALUE derives the distance from the widths
        int rangeDistance = actionDistance == Integer.MAX_VALUE ? (int) ((coverFlowWidth + childWidth) / 2.0f) : actionDistance;
        // Signed: 0 at the centre, negative left, positive right; with range 690 a child centred
        // at 885 gives (885 - 540) / 690 = 0.5.
        float scale = 1.0f / rangeDistance * (childCenter - coverFlowCenter);
        // Clamped to [-1, 1] but keeps its sign; Math.abs is taken where only distance matters.
        float scaleAbs = Math.min(1.0f, Math.max(-1.0f, scale));
        // The Transformation is reused per child; clearing resets the matrix to identity and alpha
        // to 1.
        transformation.clear();
        transformation.setTransformationType(Transformation.TYPE_BOTH);

        // Alpha----------------------------------------------
        if (unselectedAlpha != 1) {
            // Linear from 1 at the centre to unselectedAlpha at full range; e.g. 0.3 at 0.5 gives
            // 0.65.
            float delta = (unselectedAlpha - 1.0f) * Math.abs(scaleAbs) + 1.0f;
            transformation.setAlpha(delta);
        }

        // Saturation-----------------------------------------
        if (unselectedSaturation != 1) {
            // Same interpolation; the default 0 gives 0.5 at half range.
            float saturation = (unselectedSaturation - 1.0f) * Math.abs(scaleAbs) + 1.0f;
            item.setSaturation(saturation);
        }

        // Transformation-------------------------------------
        final Matrix imageMatrix = transformation.getMatrix();
        if (maxRotation != 0) {
            // Items right of centre get a negative angle; e.g. 45 at 0.5 gives -22, truncated from
            // -22.5.
            final int rotationAngle = (int) (-scaleAbs * maxRotation);
            // The camera is shared by all children, so save/restore keeps rotations from
            // accumulating.
            camera.save();
            camera.rotateY(rotationAngle);
            // Overwrites imageMatrix; without rotation it stays identity from clear().
            camera.getMatrix(imageMatrix);
            camera.restore();
        }
        // Scale----------------------------------------------
        if (unselectedScale != 1) {
            // E.g. 0.75 at 0.5 gives 0.875.
            float scaleAmount = (unselectedScale - 1.0f) * Math.abs(scaleAbs) + 1.0f;
            float scaleArgX = (float) childWidth / 2;
            float scaleArgY = (float) childHeight * scaleDownGravity;
            // The pivot is the horizontal centre at scaleDownGravity of the height (1 = bottom);
            // the pre/post translates wrap the camera rotation too, so rotation and scale both act
            // around it.
            imageMatrix.preTranslate(-scaleArgX, -scaleArgY);
            imageMatrix.postScale(scaleAmount, scaleAmount);
            imageMatrix.postTranslate(scaleArgX, scaleArgY);
        }
        // ---------------------------------------------------
        return true;
    }

    public int getMaxRotation() {
        return maxRotation;
    }

    /**
     * @return the reflection gap as set by
     * {@link #setReflectionGap(int)}
     */
    public int getReflectionGap() {
        return reflectionGap;
    }

    /**
     * If reflections are enabled, this method returns the ratio that the
     * reflection occupies the complete Item's height. A return value of 0.2
     * would mean that the reflection is exactly 20% of the item's height high.
     * By default it should have the value 0.4f;
     *
     * @return the ratio as set by {@link #setReflectionRatio(float)}
     */
    public float getReflectionRatio() {
        return reflectionRatio;
    }

    public float getScaleDownGravity() {
        return scaleDownGravity;
    }

    /**
     * @return the alpha value for unselected items
     */
    public float getUnselectedAlpha() {
        return unselectedAlpha;
    }

    /**
     * @return the saturation value for unselected items
     */
    public float getUnselectedSaturation() {
        return unselectedSaturation;
    }

    /**
     * @return the scale value for unselected items
     */
    public float getUnselectedScale() {
        return unselectedScale;
    }

    /**
     * Determines how far the items have to be moved in order to fully animated.
     * Usually this should be the item's width. Integer.MAX_VALUE derives it
     * from the widths of the view and the item.
     */
    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    /**
     * @param enabled set this property to true if every item should have an reflected version
     *                under it.
     */
    public void setReflectionEnabled(boolean enabled) {
        reflectionEnabled = enabled;
        // Item wrappers hold their own reflection fields, so the adapter is notified for the new
        // value to reach them.
        if (getAdapter() != null) {
            ((CoverFlowAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Use this method to leave a gap between the reflection and the original
     * view.
     *
     * @param reflectionGap the gap in pixels between the two images
     */
    public void setReflectionGap(int reflectionGap) {
        this.reflectionGap = reflectionGap;
        if (getAdapter() != null) {
            ((CoverFlowAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Use this method to set the ratio that the reflection occupies the
     * complete Item's height. A value of 0.2 would mean that the reflection is
     * exactly 20% of the item's height high. Note that the value should be
     * greater than 0f and smaller or equal to 0.5f. Trying to set a value out
     * of this interval we result in an {@link java.lang.IllegalArgumentException}.
     * <p/>
     * By default it should have the value 0.4f;
     *
     * @param reflectionRatio the ratio as a value from (0, 0.5]
     */
    public void setReflectionRatio(float reflectionRatio) {
        // The stored value is left unchanged when this throws.
        if (reflectionRatio <= 0f || reflectionRatio > 0.5f) {
            throw new IllegalArgumentException(
                    "reflectionRatio may only be in the interval (0, 0.5]");
        }
        this.reflectionRatio = reflectionRatio;
        if (getAdapter() != null) {
            ((CoverFlowAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    /**
     * Sets the alpha (transparency) of unselected items. Valid values are
     * between 0f (fully transparent) to 1f (fully opaque).
     *
     * @param unselectedAlpha a value specifying the alpha for unselected items
     */
    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        super.setUnselectedAlpha(unselectedAlpha);
        // This field, not the superclass value, drives the alpha in getChildStaticTransformation.
        this.unselectedAlpha = unselectedAlpha;
    }

    /**
     * Sets the saturation value of unselected items. Valid values are between
     * 0f (fully desaturated) and 1f (fully saturated).
     *
     * @param unselectedSaturation a value from 0 to 1 specifying the unselected items
     *                             saturation.
     */
    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    /**
     * {@inheritDoc}
     *
     * @throws ClassCastException if the supplied adapter is not an instance of
     *                            {@link CoverFlowAdapter}.
     */
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // A null adapter also fails instanceof and throws.
        if (adapter instanceof CoverFlowAdapter) {
            super.setAdapter(adapter);
        } else {
            throw new ClassCastException(FancyCoverFlow.class.getSimpleName()
                    + " only works in conjunction with a "
                    + CoverFlowAdapter.class.getSimpleName());
        }
    }
}
