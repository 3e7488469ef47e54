/*
 * Declares an AppGlideModule that leaves all of Glide's default configuration unchanged.
 */
package com.talnedor.framework.utils

import com.bumptech.glide.module.AppGlideModule

class MyAppGlideModule : AppGlideModule()
