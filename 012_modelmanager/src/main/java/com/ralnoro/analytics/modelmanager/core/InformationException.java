/*
 * A ServiceException subclass that takes only a message and adds no state of its own.
 */
package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.services.ServiceException;

/**
 * Information about a Model Manager object is missing or does not fit.
 */
public class InformationException extends ServiceException {

	private static final long serialVersionUID = 310L;

	public InformationException(String message) {
		super(message);
	}
}
