// Stand-in for Matisse's (zhihu) GlideEngine: the picker's Glide-based image engine.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
