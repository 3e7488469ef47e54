/*
 * Holds one int that can be read and replaced; equals compares by value against other MutableInt
 * instances and against Integer objects.
 */
package util;

public final class MutableInt {
    private int value;

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public MutableInt() {
        this(0);
    }

    public MutableInt(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof MutableInt) {
            return this.value == ((MutableInt)other).value;
        } else if (other instanceof Integer) {
            return this.value == (Integer)other;
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        // Returning the value matches Integer.hashCode for the same number.
        return this.value;
    }

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}
