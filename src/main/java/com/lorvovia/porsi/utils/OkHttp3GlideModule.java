package com.lorvovia.porsi.utils;

/**
 * Extends Glide's AppGlideModule without overriding anything, so Glide's defaults apply.
 */
public final class OkHttp3GlideModule extends com.bumptech.glide.module.AppGlideModule {
}
