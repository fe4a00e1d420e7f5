/*
 * Service failure carrying its own cause field, which getCause returns in place of Throwable's.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.ApplicationException;

/**
 * Raised by the services when a database or configuration call fails. It is an
 * ApplicationException, so actions may let it pass to the exception handler.
 */
public class ServiceException extends ApplicationException {

	/** The cause; subclasses may set it after construction. */
	protected Throwable _cause = null;

	public ServiceException() {
		super();
	}

	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(Throwable cause) {
		// The cause's text becomes the message; a null cause gives a null message and a null
		// cause.
		super(cause == null ? null : cause.toString());
		_cause = cause;
	}

	public ServiceException(String message, Throwable cause) {
		super(message);
		_cause = cause;
	}

	/**
	 * Returns only the field set by these constructors or by subclasses.
	 */
	public Throwable getCause() {
		return _cause;
	}
}
