/*
 * Subclasses GLSurfaceView with only the constructor used for XML inflation and no added behavior.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class SquareGLSurfaceView extends GLSurfaceView {
    public SquareGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
