package maps;

/**
 * A camera move to a point, made by CameraUpdateFactory: at once or animated.
 */
public class CameraUpdate {
    public final double latitude;
    public final double longitude;
    public final boolean animated;

    CameraUpdate(double latitude, double longitude, boolean animated) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.animated = animated;
    }
}
