/*
 * Holds a value with a time and a TimeUnit; equals and hashCode use all three, and toString prints
 * them as Timed[...]. The fields have no setters here, only getValue.
 */
package app.timed;

import java.util.concurrent.TimeUnit;

import io.reactivex.internal.functions.ObjectHelper;

public final class TimedValue<T> {
    T value;

    public T getValue() {
        return value;
    }

    long time;

    TimeUnit unit;

    @Override
    public boolean equals(Object o) {
        if(o instanceof TimedValue) {
            TimedValue<?> t = (TimedValue<?>)o;

            // ObjectHelper.equals tolerates nulls, so two null values or units compare equal.
            return ObjectHelper.equals(value, t.value)
                    && time == t.time
                    && ObjectHelper.equals(unit, t.unit)
                    ;
        }
        return false;
    }

    @Override
    public int hashCode() {
        T v = value;
        int h = v != null ? v.hashCode() : 0;
        // Folds the long time into an int by XOR with itself shifted right 31; time=5 gives 5.
        h = 31 * h + (int)(time ^ (time >>> 31));
        h = 31 * h + (unit != null ? unit.hashCode() : 0);
        return h;
    }

    @Override
    public String toString() {
        return "Timed[time=" + time
                + ", unit=" + unit
                + ", value=" + value
                + "]";
    }
}
