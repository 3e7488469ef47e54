package maps;

/**
 * Makes the camera moves a MapCamera applies.
 */
public class CameraUpdateFactory {

    public static CameraUpdate moveTo(double lat, double lng) {
        return new CameraUpdate(lat, lng, false);
    }

    public static CameraUpdate animateTo(double lat, double lng) {
        return new CameraUpdate(lat, lng, true);
    }
}
