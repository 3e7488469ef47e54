package app.floating;

import com.talnedor.framework.widget.floatingview.FloatingMagnetView;

/** Told while the floating view is dragged. */
public interface MagnetViewListener {
    void onMove(FloatingMagnetView magnetView);
}
