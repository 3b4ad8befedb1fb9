package com.dream.http.cache;

import java.io.Serializable;

/**
 * A cached reply: the json got for url, its lifetime and the time it expires, both in ms.
 */
public class CacheBean implements Serializable {

	/**
	 * Keep this value fixed, or entries written earlier no longer deserialize.
	 */
	private static final long serialVersionUID = 1L;

	String url;
	String json;
	long effectiveTime;
	long overdueTime;

}
