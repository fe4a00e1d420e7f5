package com.ralnoro.aml.service;

/**
 * Raised by the services when a database or configuration call fails.
 */
public class ServiceException extends Exception {

	/** The cause; subclasses may set it after construction. */
	protected Throwable _cause = null;

	public ServiceException() {
		super();
	}

	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(Throwable cause) {
		super(cause == null ? null : cause.toString());
		_cause = cause;
	}

	public ServiceException(String message, Throwable cause) {
		super(message);
		_cause = cause;
	}

	public Throwable getCause() {
		return _cause;
	}
}
