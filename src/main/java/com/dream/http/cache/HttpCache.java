/*
 * Two-level cache of JSON responses by URL. Entries are persisted through ShpfUtil under the raw
 * URL and mirrored into the HttpMemoryCache singleton. Reads try memory first; on a miss they load
 * the persisted bean and put it back into memory. Writes replace an entry only after its
 * overdueTime has passed.
 */
package com.dream.http.cache;

import com.dream.util.ShpfUtil;

/**
 * 网络缓存存储实现
 *
 */
public class HttpCache implements I_HttpCache {

	private KCacheConfig config;
	private HttpMemoryCache cache;
	
	private static HttpCache instance = null;
	
	private HttpCache(HttpMemoryCache cache) {
		this.cache = cache;
		config = new KCacheConfig();
	}
	
	/**
	 * Returns the one shared instance; after the first call, the cache argument is ignored.
	 */
	public synchronized static HttpCache create(HttpMemoryCache cache) {
		if (instance == null) {
			instance = new HttpCache(cache);
		}
		
		return instance;
	}
	
	public static HttpCache create() {
		return create(HttpMemoryCache.create());
	}
	@Override
	public void add(String url, String json) {
		long currentTime = System.currentTimeMillis();
		
		CacheBean dataInDb = getCacheBean(url);
		if (dataInDb != null) {
			
			// An entry still within its expiry is left unchanged, so add does nothing until
			// overdueTime passes.
			if ((dataInDb.overdueTime - currentTime) <= 0)  {
				// The expired entry takes the new json and a renewed expiry.
				dataInDb.json = json;
				dataInDb.overdueTime = config.getEffectiveTime() + currentTime;
				ShpfUtil.setObject(url, dataInDb);
				cache.add(dataInDb);
			} 
		} else {
			// A new entry expires effectiveTime after now, e.g. an effective time of 60000 ms
			// added to a time of 1000 gives 61000.
			CacheBean data = new CacheBean();
			data.effectiveTime = config.getEffectiveTime();
			data.url = url;
			data.json = json;
			data.overdueTime = data.effectiveTime + currentTime;
			ShpfUtil.setObject(url, data);
			cache.add(data);
		}
	}

	@Override
	public String get(String url) {
		
		String res = cache.get(url);
		if (res == null) {
			CacheBean data = getCacheBean(url);
			if (data != null) {
				res = data.json;
				cache.add(data);
			}
		}
		
		return res;
	}

	private CacheBean getCacheBean(String url) {
		return (CacheBean) ShpfUtil.getObject(url);
	}

}
