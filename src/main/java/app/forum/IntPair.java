/*
 * Pair of ints that is fixed once in the constructor and has no setters.
 */
package app.forum;

public class IntPair {
    private int first;
    private int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return this.first;
    }

    public int getSecond() {
        return this.second;
    }

    /**
     * Equality looks only at first: (1, 2) equals (1, 5) but not (2, 2).
     */
    public boolean equals(Object obj) {
        return obj != null && (obj instanceof IntPair) && ((IntPair) obj).getFirst() == this.first;
    }
}
