/*
 * Holds a mutable pair of float coordinates, x and y.
 */
package app.ui.decoration;

public class Point2f {
    public float x;
    public float y;
}
