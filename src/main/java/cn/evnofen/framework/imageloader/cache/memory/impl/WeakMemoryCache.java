package cn.evnofen.framework.imageloader.cache.memory.impl;

import android.graphics.Bitmap;

import cn.evnofen.framework.imageloader.cache.memory.BaseMemoryCache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Memory cache with {@linkplain WeakReference weak references} to bitmaps
 */
public class WeakMemoryCache extends BaseMemoryCache {

	@Override
	protected Reference<Bitmap> createReference(Bitmap value) {
		// A weak reference lets the garbage collector reclaim the bitmap once nothing else holds
		// it.
		return new WeakReference<Bitmap>(value);
	}
}
