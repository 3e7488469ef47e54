package util2;

import java.util.concurrent.atomic.AtomicInteger;

public class UniqueNameGenerator {
    private static AtomicInteger counter = new AtomicInteger(0);

    public static String makeUniqueName(String str, String str2) {
        StringBuilder sb = new StringBuilder(16);
        if (str != null) {
            sb.append(str);
            sb.append('.');
        }
        if (str2 != null) {
            sb.append(str2);
            // Masking clears the sign bit, so the suffix stays non-negative after the counter
            // wraps past Integer.MAX_VALUE.
            sb.append(counter.incrementAndGet() & Integer.MAX_VALUE);
        }
        return sb.toString();
    }
}
