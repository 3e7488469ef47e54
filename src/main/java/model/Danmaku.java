package model;

public class Danmaku {

    private String left;
    private String top;
    private String right;
    private String bottom;

    public String getLeft() {
        return left;
    }

    public String getTop() {
        return top;
    }

    public String getRight() {
        return right;
    }

    public String getBottom() {
        return bottom;
    }
}
