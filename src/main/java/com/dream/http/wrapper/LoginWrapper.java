/*
 * Serializable login result holding an openid and a token; getData and setData read and write the
 * token field.
 */
package com.dream.http.wrapper;

import java.io.Serializable;

public class LoginWrapper implements Serializable {
	String openid;
	String token;

	public String getData() {
		return token;
	}

	public void setData(String data) {
		this.token = data;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

}
