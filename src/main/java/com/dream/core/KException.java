/*
 * An unchecked exception whose four constructors pass their arguments straight to
 * RuntimeException, so callers need not declare it.
 */
package com.dream.core;

public class KException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public KException() {
		super();
	}

	public KException(String detailMessage) {
		super(detailMessage);
	}

	public KException(Throwable throwable) {
		super(throwable);
	}

	public KException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
