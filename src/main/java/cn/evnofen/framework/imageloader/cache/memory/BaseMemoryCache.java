package cn.evnofen.framework.imageloader.cache.memory;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Memory cache that keeps each bitmap through the {@link Reference} a subclass creates. Keys are
 * kept in insertion order, so {@link #keys()} lists the oldest entry first.
 */
public abstract class BaseMemoryCache implements MemoryCache {

	private final Map<String, Reference<Bitmap>> softMap = new LinkedHashMap<String, Reference<Bitmap>>();

	@Override
	public synchronized Bitmap get(String key) {
		Reference<Bitmap> reference = softMap.get(key);
		return reference == null ? null : reference.get();
	}

	@Override
	public synchronized boolean put(String key, Bitmap value) {
		// Drops entries whose bitmap has been collected, then re-adds the key as the newest.
		for (Iterator<Reference<Bitmap>> it = softMap.values().iterator(); it.hasNext();) {
			if (it.next().get() == null) {
				it.remove();
			}
		}
		softMap.remove(key);
		softMap.put(key, createReference(value));
		return true;
	}

	@Override
	public synchronized Bitmap remove(String key) {
		Reference<Bitmap> reference = softMap.remove(key);
		return reference == null ? null : reference.get();
	}

	/** Returns a copy of the keys, oldest first. */
	@Override
	public synchronized Collection<String> keys() {
		return new ArrayList<String>(softMap.keySet());
	}

	@Override
	public synchronized void clear() {
		softMap.clear();
	}

	/** Creates the reference that holds a cached bitmap. */
	protected abstract Reference<Bitmap> createReference(Bitmap value);
}
