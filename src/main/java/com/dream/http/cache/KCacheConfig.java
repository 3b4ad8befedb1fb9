package com.dream.http.cache;

/**
 * Cache settings: a cached reply lives effectiveTime ms.
 */
public class KCacheConfig {

	/**
	 * 5 * 60 * 1000 = 300000 ms, which is five minutes.
	 */
	private final long effectiveTime = 5 * 60 * 1000;

	public long getEffectiveTime() {
		return effectiveTime;
	}

}
