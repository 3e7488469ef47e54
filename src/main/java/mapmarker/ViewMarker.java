/*
 * Pairs a view with a map delegate: camera moves go to the map, while alpha and scale go to the
 * view if it still exists.
 */
package mapmarker;

import android.view.View;

import java.lang.ref.WeakReference;

import maps.CameraUpdateFactory;
import maps.CameraUpdateHandle;
import maps.MapDelegate;

public class ViewMarker {

    private MapDelegate map;
    /**
     * The view is held weakly, so the marker does not keep it alive. Once it is collected, getView
     * returns null and the setters do nothing.
     */
    private WeakReference<View> viewRef;

    public ViewMarker(View view, MapDelegate map) {
        viewRef = new WeakReference<>(view);
        this.map = map;
    }

    public CameraUpdateHandle moveToLocation(double lat, double lng) {
        // Both camera methods build a move or animate update for the coordinates and return the
        // handle from the camera's apply. Neither one touches the view.
        return map.getCamera().apply(CameraUpdateFactory.moveTo(lat, lng));
    }

    public CameraUpdateHandle animateToLocation(double lat, double lng) {
        return map.getCamera().apply(CameraUpdateFactory.animateTo(lat, lng));
    }

    public View getView() {
        return viewRef.get();
    }

    public void setAlpha(float alpha) {
        View view = getView();
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public void setScaleX(float scaleX) {
        View view = getView();
        if (view != null) {
            view.setScaleX(scaleX);
        }
    }

    public void setScaleY(float scaleY) {
        View view = getView();
        if (view!= null){
            view.setScaleY(scaleY);
        }
    }
}
