/*
 * Serializable holder for a single logout flag, read and written through its accessors.
 */
package com.dream.http.wrapper;

import java.io.Serializable;

public class LoginOutWrapper implements Serializable {
	boolean loginout;

	public boolean isLoginout() {
		return loginout;
	}

	public void setLoginout(boolean loginout) {
		this.loginout = loginout;
	}

}
