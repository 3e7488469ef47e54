// Stand-in for Slidr's (r0adkll) SlidrInterface: locks or unlocks slide-to-close.
package com.r0adkll.slidr.model;

public interface SlidrInterface {
    void lock();

    void unlock();
}
