/*
 * A ServiceException subclass for refused operations; the no-argument constructor supplies the
 * message "Not authorized".
 */
package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.services.ServiceException;

/**
 * The user may not do what was asked (the server answered 403).
 */
public class AuthorizationException extends ServiceException {

	private static final long serialVersionUID = 310L;

	public AuthorizationException() {
		super("Not authorized");
	}

	public AuthorizationException(String message) {
		super(message);
	}
}
