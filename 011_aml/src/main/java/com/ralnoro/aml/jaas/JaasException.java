/*
 * A checked exception carrying only a message, so callers must catch it or declare it.
 */
package com.ralnoro.aml.jaas;

/**
 * Raised by the LDAP helper when the directory cannot be read or the user is not found.
 */
public class JaasException extends Exception {

	public JaasException(String message) {
		super(message);
	}
}
