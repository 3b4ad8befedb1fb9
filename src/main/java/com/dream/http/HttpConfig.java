package com.dream.http;

/**
 * Settings of a KHttp: timeOut bounds both the connect and each read, in ms.
 */
public class HttpConfig {

	/**
	 * The default is 10 s. A value of 0 means no timeout.
	 */
	public int timeOut = 10000;

}
