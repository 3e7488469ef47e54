// Stand-in for Qiniu netdiag's Output: receives a diagnosis's lines as they are produced.
package com.qiniu.android.netdiag;

public interface Output {
    void write(String line);
}
