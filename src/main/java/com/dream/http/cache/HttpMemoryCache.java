/*
 * In-memory LRU layer of the URL cache, held as a process-wide singleton whose capacity is counted
 * in kilobytes of JSON. Keys are MD5 digests of the URL from LipherUtils, so add and get must hash
 * the same URL string. HttpCache fills it both on writes and on reads that fall back to the
 * persisted store.
 */
package com.dream.http.cache;

import com.dream.core.MemoryLruCache;
import com.dream.util.LipherUtils;

final class HttpMemoryCache implements I_HttpCache {

	private MemoryLruCache<String, CacheBean> cache;
	private KCacheConfig config;
	
	private static HttpMemoryCache instance = null;
	
	/**
	 * 创建此对象
	 * @return instance
	 */
	public static HttpMemoryCache create() {
		return create(new KCacheConfig());
	}
	
	/**
	 * 创建此对象
	 * @return instance
	 */
	public static HttpMemoryCache create(int maxSize) {
		return create(new KCacheConfig(), maxSize);
	}
	
	/**
	 * 创建此对象
	 * @return instance
	 */
	public static HttpMemoryCache create(KCacheConfig config) {
		// Default capacity is a sixteenth of the maximum heap in kilobytes, e.g. a 256 MB heap
		// gives 262144 KB and a limit of 16384 KB.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		return create(config, maxMemory / 16);
	}
	
	/**
	 * 创建此对象
	 * @param config	缓存配置 
	 * @param maxSize	缓存最大容量
	 * @return instance
	 */
	public synchronized static HttpMemoryCache create(KCacheConfig config, int maxSize) {
		if (instance == null) {
			instance = new HttpMemoryCache(config, maxSize);
		}
		return instance;
	}
	
	
	
	
	
	
	private HttpMemoryCache(KCacheConfig config, int maxSize) {
		this.config = config;
		cache = new MemoryLruCache<String, CacheBean>(maxSize) {
			@Override
			protected int sizeOf(String k, CacheBean v) {
				// Entry size is the json's kilobytes, rounded up, the unit of maxSize, not entry
				// count.
				return (v.json.getBytes().length + 1023) / 1024;
			}
			
		};
	}

	@Override
	public void add(String url, String json) {
		CacheBean data = cache.get(LipherUtils.md5(url));
		long currentTime = System.currentTimeMillis();
		if (data != null) {
			
			// An unexpired entry is kept; a new or expired one is refilled from the current config
			// and json.
			if ((data.overdueTime - currentTime) > 0) {
				return;
			}
		} else {
			data = new CacheBean();
		}
		
		data.effectiveTime = config.getEffectiveTime();
		data.url = url;
		data.json = json;
		cache.put(LipherUtils.md5(url), data);
	}

	/**
	 * Stores the bean as given, keeping its expiry fields, under the hash of its own url.
	 */
	public void add(CacheBean cacheBean) {
		cache.put(LipherUtils.md5(cacheBean.url), cacheBean);
	}
	
	
	@Override
	public String get(String url) {
		CacheBean data = cache.get(LipherUtils.md5(url));
		return data == null ? null : data.json;
	}

	public KCacheConfig getConfig() {
		return config;
	}

	public void setConfig(KCacheConfig config) {
		this.config = config;
	}

	
}
