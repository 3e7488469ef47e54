// Stand-in for Qiniu netdiag's Util: runs a diagnosis off the calling thread.
package com.qiniu.android.netdiag;

public final class Util {
    public static void runInBack(Runnable r) {
        new Thread(r, "netdiag").start();
    }
}
