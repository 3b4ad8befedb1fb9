package com.dream.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of a post; each value is sent as its text.
 */
public class KParams {

	/**
	 * Insertion order is kept, so the same puts give the same body and cache key. Putting a key
	 * again replaces its value in place.
	 */
	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public void put(String key, Object value) {
		params.put(key, value);
	}

	public void Clear() {
		params.clear();
	}

	/**
	 * The fields as an application/x-www-form-urlencoded body, e.g. "json=%7B%7D".
	 */
	String getParamString() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
			sb.append('=');
			// A null value is sent as "null", and spaces become "+".
			sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		return sb.toString();
	}
}
