package cn.evnofen.framework.imageloader.cache.memory;

import android.graphics.Bitmap;

/**
 * Interface for memory cache
 * 
 * @see Bitmap
 * @see BaseMemoryCache
 */
public interface MemoryCache extends MemoryCacheAware<String, Bitmap> {
}
