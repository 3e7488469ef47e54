/*
 * Appends a shared, atomically incremented counter to an optional prefix, a dot and an optional
 * name; the first call with "a" and "b" gives "a.b1".
 */
package util2;

import java.util.concurrent.atomic.AtomicInteger;

public class UniqueNameGenerator {
    private static AtomicInteger counter = new AtomicInteger(0);

    public static String makeUniqueName(String prefix, String name) {
        StringBuilder sb = new StringBuilder(16);
        if (prefix != null) {
            sb.append(prefix);
            sb.append('.');
        }
        if (name != null) {
            sb.append(name);
        }
        // The mask keeps the suffix non-negative after overflow.
        sb.append(counter.incrementAndGet() & Integer.MAX_VALUE);
        return sb.toString();
    }
}
