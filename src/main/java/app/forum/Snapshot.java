/*
 * Pair of an id and a label that can be built empty or with both values at once.
 */
package app.forum;

public class Snapshot {
    private String label; // 标签
    private int id; // ID

    public int getId() {
        return this.id;
    }

    public String getLabel() {
        return this.label;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Sets both fields together; the no-argument constructor leaves id at 0 and label null.
     */
    public Snapshot(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public Snapshot() {
    }
}
