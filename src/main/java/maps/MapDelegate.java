package maps;

/**
 * A map a marker sits on (ViewMarker): gives access to its camera.
 */
public interface MapDelegate {
    MapCamera getCamera();
}
