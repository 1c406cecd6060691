package cn.evnofen.framework.imageloader.cache.memory;

import java.util.Collection;

/**
 * @deprecated Use {@link MemoryCache} instead.
 * 
 * @see MemoryCache
 */
@Deprecated
public interface MemoryCacheAware<K, V> {
	/**
	 * Puts value into cache by key
	 * 
	 * @return <b>true</b> - if value was put into cache successfully, <b>false</b> - if value was not put into cache
	 */
	boolean put(K key, V value);

	/**
	 * Returns value by key. If there is no value for key then null will be returned.
	 */
	V get(K key);

	/**
	 * Removes an item for key
	 * 
	 * @return previous value associated with specified key, or <b>null</b> if there was no value for key.
	 */
	V remove(K key);

	/**
	 * Returns all keys of cache
	 */
	Collection<K> keys();

	/** Clears cache */
	void clear();
}
