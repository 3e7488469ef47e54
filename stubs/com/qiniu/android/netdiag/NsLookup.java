// Stand-in for Qiniu netdiag's NsLookup: resolves a domain (through the platform resolver) on a
// background thread and answers with its address records.
package com.qiniu.android.netdiag;

import com.qiniu.android.netdiag.localdns.Record;

import java.net.Inet6Address;
import java.net.InetAddress;

public final class NsLookup {
    public interface Callback {
        void complete(Result result);
    }

    public static final class Result {
        public final Record[] records;

        Result(Record[] records) {
            this.records = records;
        }
    }

    public static void start(String domain, Output output, Callback complete) {
        Util.runInBack(() -> {
            Record[] records;
            try {
                InetAddress[] addresses = InetAddress.getAllByName(domain);
                records = new Record[addresses.length];
                long now = System.currentTimeMillis() / 1000;
                for (int i = 0; i < addresses.length; i++) {
                    int type = addresses[i] instanceof Inet6Address ? Record.TYPE_AAAA : Record.TYPE_A;
                    records[i] = new Record(addresses[i].getHostAddress(), type, 0, now);
                    if (output != null) {
                        output.write(records[i].toString());
                    }
                }
            } catch (Exception e) {
                records = new Record[0];
                if (output != null) {
                    output.write(e.toString());
                }
            }
            if (complete != null) {
                complete.complete(new Result(records));
            }
        });
    }
}
