// Stand-in for Slidr's (r0adkll) SliderPanel: the panel that wraps an activity's content for slide-to-close. The
// drag gesture is not implemented here, so its listener is never called; lock/unlock are kept.
package com.r0adkll.slidr.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrInterface;

public class SliderPanel extends FrameLayout {
    public interface OnPanelSlideListener {
        void onStateChanged(int state);

        void onClosed();

        void onOpened();

        void onSlideChange(float percent);
    }

    private OnPanelSlideListener listener;
    private boolean locked;

    public SliderPanel(Context context, View decorView, SlidrConfig config) {
        super(context);
    }

    public void setOnPanelSlideListener(OnPanelSlideListener listener) {
        this.listener = listener;
    }

    public boolean isLocked() {
        return locked;
    }

    public SlidrInterface getDefaultInterface() {
        return new SlidrInterface() {
            @Override
            public void lock() {
                locked = true;
            }

            @Override
            public void unlock() {
                locked = false;
            }
        };
    }
}
