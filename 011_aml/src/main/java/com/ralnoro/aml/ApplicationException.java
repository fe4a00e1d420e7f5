/*
 * A checked exception with the four usual constructors, each passing its message and cause
 * straight to Exception.
 */
package com.ralnoro.aml;

/**
 * Raised by the Struts actions of the application; the exception handler shows its message on
 * the error page.
 */
public class ApplicationException extends Exception {

	public ApplicationException() {
		super();
	}

	public ApplicationException(String message) {
		super(message);
	}

	public ApplicationException(Throwable cause) {
		super(cause);
	}

	public ApplicationException(String message, Throwable cause) {
		super(message, cause);
	}
}
