package model;

/**
 * Position (translation in pixels) and rotation in degrees of a card while it is animated.
 */
public class CardPoint {
    public float x;
    public float y;
    public float rotation;

    public CardPoint(float x, float y) {
        this(x, y, 0f);
    }

    public CardPoint(float x, float y, float rotation) {
        this.x = x;
        this.y = y;
        this.rotation = rotation;
    }
}
