/*
 * Checks HttpCache over entries stored through ShpfUtil. add replaces an entry whose overdueTime
 * has passed, in memory and in storage, but keeps a live entry's json.
 */
package com.dream.http.cache;

import static org.junit.Assert.assertEquals;

import com.dream.util.ShpfUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpCacheTest {

	@Test
	public void expiredEntryTakesTheNewJsonLiveOneStays() {
		// nanoTime makes the key unique, so no earlier stored entry interferes.
		String url = "http://127.0.0.1/cache-" + System.nanoTime();
		CacheBean stale = new CacheBean();
		stale.url = url;
		stale.json = "old";
		stale.overdueTime = System.currentTimeMillis() - 1;
		ShpfUtil.setObject(url, stale);

		HttpCache cache = HttpCache.create();
		cache.add(url, "new");
		assertEquals("new", cache.get(url));
		assertEquals("new", ((CacheBean) ShpfUtil.getObject(url)).json);

		cache.add(url, "newer");
		assertEquals("new", cache.get(url));
	}
}
