package com.dream.core;

import android.util.LruCache;

/**
 * LRU map bounded by the total of sizeOf over its entries (1 each unless overridden); a put
 * that passes maxSize evicts the least recently used entries.
 */
public class MemoryLruCache<K, V> extends LruCache<K, V> {

	/**
	 * maxSize is in the units sizeOf returns; by default, a count of entries.
	 */
	public MemoryLruCache(int maxSize) {
		super(maxSize);
	}
}
