// Stand-in for Slidr's (r0adkll) SlidrPosition: the edge a slide-to-close starts from.
package com.r0adkll.slidr.model;

public enum SlidrPosition {
    LEFT, RIGHT, TOP, BOTTOM, VERTICAL, HORIZONTAL
}
