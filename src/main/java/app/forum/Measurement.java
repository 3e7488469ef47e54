/*
 * A labeled double value at a timestamp. A second set of accessors (getTime, getAmount,
 * setConsumeAt, setConsumeFare) reads and writes the same timestamp and value fields under other
 * names. orderId is the only field those accessors add.
 */
package app.forum;

public class Measurement {
    private long timestamp;
    private String label;
    private double value; // 值

    public long getTimestamp() {
        return this.timestamp;
    }

    public double getValue() {
        return this.value;
    }

    public String getLabel() {
        return this.label;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /* As one e-card consumption record: consumeAt is the timestamp, consumeFare the value. */
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Reads the same field as getTimestamp, so setConsumeAt and setTimestamp overwrite each other.
     */
    public long getTime() {
        return timestamp;
    }

    public void setConsumeAt(long consumeAt) {
        this.timestamp = consumeAt;
    }

    public double getAmount() {
        return value;
    }

    public void setConsumeFare(double consumeFare) {
        this.value = consumeFare;
    }
}
