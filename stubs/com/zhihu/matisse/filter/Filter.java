// Stand-in for Matisse's (zhihu) Filter: decides whether a picked item is accepted.
package com.zhihu.matisse.filter;

public abstract class Filter {
    public static final int MIN = 0;
    public static final int MAX = Integer.MAX_VALUE;
    public static final int K = 1024;
}
