/*
 * Supplies a fixed user name and password to whatever callbacks a login module passes in, filling
 * them in one pass in the order given.
 */
package com.ralnoro.aml.jaas;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Answers the login modules' callbacks with the user name and password given on the logon form,
 * without asking anyone.
 */
public class PassiveCallbackHandler implements CallbackHandler {

	private String username;
	private char[] password;

	public PassiveCallbackHandler(String username, String password) {
		this.username = username;
		// A null password becomes an empty array, so a PasswordCallback always receives a non-null
		// value.
		this.password = password == null ? new char[0] : password.toCharArray();
	}

	/**
	 * Every call hands out the same stored name and password array, so repeated login attempts
	 * through one handler see identical input.
	 */
	public void handle(Callback[] callbacks) throws UnsupportedCallbackException {
		for (int i = 0; i < callbacks.length; i++) {
			if (callbacks[i] instanceof NameCallback) {
				((NameCallback) callbacks[i]).setName(username);
			} else if (callbacks[i] instanceof PasswordCallback) {
				((PasswordCallback) callbacks[i]).setPassword(password);
			} else {
				// Any other callback type stops the loop with this exception, and the callbacks
				// before it in the array have already been filled.
				throw new UnsupportedCallbackException(callbacks[i], "Callback class not supported");
			}
		}
	}
}
