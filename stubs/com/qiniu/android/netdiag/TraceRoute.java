// Stand-in for Qiniu netdiag's TraceRoute: without raw sockets the hops between here and the host
// cannot be probed, so it resolves the host, writes the single line it can (the destination) and
// completes.
package com.qiniu.android.netdiag;

import java.net.InetAddress;

public final class TraceRoute {
    public interface Callback {
        void complete(Result result);
    }

    public static final class Result {
    }

    public static void start(String address, Output output, Callback complete) {
        Util.runInBack(() -> {
            try {
                String ip = InetAddress.getByName(address).getHostAddress();
                if (output != null) {
                    output.write("traceroute to " + address + " (" + ip + ")");
                    output.write("1 " + ip);
                }
            } catch (Exception e) {
                if (output != null) {
                    output.write(e.toString());
                }
            }
            if (complete != null) {
                complete.complete(new Result());
            }
        });
    }
}
