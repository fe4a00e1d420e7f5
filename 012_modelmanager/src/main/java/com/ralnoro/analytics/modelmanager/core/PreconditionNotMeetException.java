/*
 * A ServiceException subclass with a message-only constructor and no state of its own.
 */
package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.services.ServiceException;

/**
 * What a task needs before it can run or be saved is not there yet.
 */
public class PreconditionNotMeetException extends ServiceException {

	private static final long serialVersionUID = 310L;

	public PreconditionNotMeetException(String message) {
		super(message);
	}
}
