// Stand-in for Matisse's GifSizeFilter (from its sample): limits GIFs to a minimum width/height and a maximum size.
package com.zhihu.matisse.filter;

public class GifSizeFilter extends Filter {
    private final int minWidth;
    private final int minHeight;
    private final int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSizeInBytes;
    }

    public boolean accepts(int width, int height, long sizeInBytes) {
        return width >= minWidth && height >= minHeight && sizeInBytes <= maxSize;
    }
}
