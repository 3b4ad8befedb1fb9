package com.dream.http.cache;

/**
 * 网络缓存Cache接口
 *
 */
public interface I_HttpCache {

	/**
	 * 添加url与结果直接映射
	 * @param url
	 * @param json
	 */
	void add(String url, String json);
	
	/**
	 * 返回json结构串
	 * @param url
	 * @return
	 */
	String get(String url);
}
