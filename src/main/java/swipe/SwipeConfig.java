package swipe;

public class SwipeConfig {

    private String listener;
    private int startColor;
    private int endColor;

    public String getListener() {
        return listener;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }
}
