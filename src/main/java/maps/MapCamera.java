package maps;

/**
 * The camera of a map: applies camera moves.
 */
public interface MapCamera {
    CameraUpdateHandle apply(CameraUpdate update);
}
