// Stand-in for Qiniu netdiag's localdns.Record: one resolved address of a domain.
package com.qiniu.android.netdiag.localdns;

public final class Record {
    public static final int TYPE_A = 1;
    public static final int TYPE_AAAA = 28;

    public final String value;
    public final int type;
    public final int ttl;
    public final long timeStamp;

    public Record(String value, int type, int ttl, long timeStamp) {
        this.value = value;
        this.type = type;
        this.ttl = ttl;
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        return "{type:" + type + ", value:" + value + ", ttl:" + ttl + "}";
    }
}
