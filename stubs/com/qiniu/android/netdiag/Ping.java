// Stand-in for Qiniu netdiag's Ping: probes a host count times for reachability (the platform's
// reachability check, not ICMP through a ping binary) on a background thread, writing one line per
// probe, and answers with a summary text.
package com.qiniu.android.netdiag;

import java.net.InetAddress;

public final class Ping {
    private static final int TIMEOUT_MS = 2000;

    public interface Callback {
        void complete(Result result);
    }

    public static final class Result {
        public final String result;

        Result(String result) {
            this.result = result;
        }
    }

    public static void start(String address, int count, Output output, Callback complete) {
        Util.runInBack(() -> {
            StringBuilder text = new StringBuilder();
            String ip = null;
            int received = 0;
            long totalMs = 0;
            try {
                InetAddress target = InetAddress.getByName(address);
                ip = target.getHostAddress();
                for (int i = 0; i < count; i++) {
                    long start = System.nanoTime();
                    boolean ok = target.isReachable(TIMEOUT_MS);
                    long ms = (System.nanoTime() - start) / 1_000_000;
                    String line = ok ? "from " + ip + ": seq=" + i + " time=" + ms + " ms" : "seq=" + i + " timeout";
                    if (ok) {
                        received++;
                        totalMs += ms;
                    }
                    text.append(line).append('\n');
                    if (output != null) {
                        output.write(line);
                    }
                }
                text.append(count).append(" packets transmitted, ").append(received).append(" received");
                if (received > 0) {
                    text.append(", avg ").append(totalMs / received).append(" ms");
                }
                text.append('\n');
            } catch (Exception e) {
                text.append(e.toString()).append('\n');
                if (output != null) {
                    output.write(e.toString());
                }
            }
            if (complete != null) {
                complete.complete(new Result(text.toString()));
            }
        });
    }
}
