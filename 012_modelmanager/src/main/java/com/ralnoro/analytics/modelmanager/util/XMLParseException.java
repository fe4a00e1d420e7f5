/*
 * Checked exception for XML that cannot be parsed; it wraps the parser's exception as its cause,
 * when there is one.
 */
package com.ralnoro.analytics.modelmanager.util;

/**
 * XML text that could not be parsed.
 */
public class XMLParseException extends Exception {

	private static final long serialVersionUID = 310L;

	public XMLParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
