package app.forum;

/**
 * Pair of ints.
 */
public class IntPair {
    private int first;
    private int second;

    public IntPair(int i, int i2) {
        this.first = i;
        this.second = i2;
    }

    public int getFirst() {
        return this.first;
    }

    public int getSecond() {
        return this.second;
    }

    /**
     * Only first is compared, so (1,2) equals (1,5). hashCode is not overridden.
     */
    public boolean equals(Object obj) {
        return obj != null && (obj instanceof IntPair) && ((IntPair) obj).getFirst() == this.first;
    }
}
