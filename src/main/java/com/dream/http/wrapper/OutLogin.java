package com.dream.http.wrapper;

/**
 * Holds a message describing a logout.
 */
public class OutLogin {

	private String msg;

	/**
	 * constructs a message object with a human-readable <code>msg</code>
	 *
	 * @param _msg a human-readable String
	 */
	public OutLogin(String _msg) {
		this.msg = _msg;
	}

	/**
	 * get the human-readable message
	 */
	public String getMsg() {
		return msg;
	}

}
