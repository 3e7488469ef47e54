package maps;

/**
 * The move a MapCamera started for a CameraUpdate (ViewMarker hands it back to its caller).
 */
public interface CameraUpdateHandle {
}
