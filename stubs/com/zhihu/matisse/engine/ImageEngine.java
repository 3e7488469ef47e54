// Stand-in for Matisse's (zhihu) ImageEngine: how the picker loads thumbnails.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
