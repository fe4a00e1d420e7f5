/*
 * A checked exception, not a ServiceException, carrying only a message.
 */
package com.ralnoro.analytics.modelmanager.core;

/**
 * A model could not be published to a database as a scoring function.
 */
public class UDFPublishException extends Exception {

	private static final long serialVersionUID = 310L;

	public UDFPublishException(String message) {
		super(message);
	}
}
