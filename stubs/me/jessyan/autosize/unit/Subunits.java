// Stand-in for AndroidAutoSize's (jessyan) Subunits: the extra units a layout may be adapted in.
package me.jessyan.autosize.unit;

public enum Subunits {
    NONE, PT, IN, MM
}
