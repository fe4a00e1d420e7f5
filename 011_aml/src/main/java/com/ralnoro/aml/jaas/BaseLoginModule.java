/*
 * Implements the JAAS login module life cycle around one abstract credential check. login()
 * gathers a user name and password through the callback handler and hands them to authenticate(),
 * which a subclass implements and in which it must call addPrincipal() for each principal it
 * grants. commit() moves those pending principals into the Subject, while abort() and logout()
 * reset the flags and drop or remove them. The loginFlag, commitFlag and principals fields carry
 * state from one phase to the next, so the calls must come in the order initialize, login, then
 * commit or abort, and later logout.
 */
package com.ralnoro.aml.jaas;

import java.io.IOException;
import java.security.Principal;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import org.apache.log4j.Logger;

/**
 * Common login flow; the actual credential check is done by subclasses.
 */
public abstract class BaseLoginModule implements LoginModule {

	/**
	 * Shared by every subclass; JaasConfiguration and its parser look up the same logger name, so
	 * all authentication logging goes to one logger.
	 */
	protected static Logger logger =
    	Logger.getLogger("amlAuthenticationLogger");

	/**
	 * Set in initialize(); login() calls handle() on it with no null check, so initialize() must
	 * run first.
	 */
	protected CallbackHandler callbackHandler = null;

	/**
	 * True only after authenticate() succeeded in login(); commit() and abort() branch on it.
	 */
	protected boolean        loginFlag        = false;

	/**
	 * Set by a successful commit() so that abort() knows it must undo the Subject changes through
	 * logout().
	 */
	protected boolean        commitFlag       = false;

	protected Map            options          = null;

	/**
	 * Pending principals gathered by addPrincipal() during authenticate(); null until the first
	 * one is added and reset to null by commit(), abort() and logout().
	 */
	protected Set            principals       = null;

	protected Map            sharedState      = null;

	protected Subject        subject          = null;

	/**
	 * Initialization of the login module
	 * @see javax.security.auth.spi.LoginModule#initialize(Subject,
	 *      CallbackHandler, Map, Map)
	 */
	public void initialize(
		Subject subject,
		CallbackHandler callbackHandler,
		Map sharedState,
		Map options) {

		this.subject = subject;
		this.callbackHandler = callbackHandler;
		this.sharedState = sharedState;
		this.options = options;
		// Clears pending principals so a reused instance does not carry over a previous user's
		// principals.
		principals = null;
	}

	/**
	 * Only getting the username and password is done in this method. 
	 * Authentication logic is done in a separate method. 
	 * @see javax.security.auth.spi.LoginModule#login()
	 */
	public boolean login() throws LoginException {

		try {

      if (logger.isDebugEnabled())
        logger.debug("login() entered.");

			String loginId = null;
			char tempPassword[] = null;

			// get the user login information from the Callback class
			Callback[] callbacks = new Callback[2];
			// The two callbacks are read back by position below, so index 0 must stay the name and
			// index 1 the password.
			callbacks[0] = new NameCallback("Username: ");
			callbacks[1] = new PasswordCallback("Password: ", false);
			callbackHandler.handle(callbacks);

			loginId = ((NameCallback) callbacks[0]).getName();
			tempPassword = ((PasswordCallback) callbacks[1]).getPassword();

			// A handler may leave the password unset; an empty array lets authenticate() still run
			// and reject it instead of failing on null.
			if (tempPassword == null) {
				tempPassword = new char[0];
			}
			char password[] = new char[tempPassword.length];
			// The copy is taken before clearPassword() wipes the callback's array, so
			// authenticate() receives usable characters.
			System.arraycopy(tempPassword, 0, password, 0, tempPassword.length);
			((PasswordCallback) callbacks[1]).clearPassword();

			// authenticate the user with the user login information
			loginFlag = authenticate(loginId, password);
			
			if (loginFlag) {
        if (logger.isDebugEnabled())
				  logger.debug("Phase-I login successful.");
				return true;
			} else {
				// A failed check is reported by throwing rather than by returning false, so the
				// caller sees it as a failed login.
				throw new FailedLoginException (
						"Login failed for user: " + loginId);
			}

		} catch (IOException e) {
			throw new LoginException("Login Error: " + e.toString());
		} catch (UnsupportedCallbackException uce) {
			// Raised when the handler cannot fill one of the two callbacks; the message names the
			// rejected callback class.
			throw new LoginException(
			"Login Error: " + uce.getCallback().getClass().getName()
					+ " is invalid callback function");
		}
	}

	/**
	 * All the authentication specific code should be added to this method
	 * within the extending class.
	 * 
	 * @param loginId
	 * @param password
	 * @return boolean value indicating the success/failure of authentication
	 * @throws LoginException
	 */
	abstract protected boolean authenticate(String loginId, char[] password) 
		throws LoginException;

	/**
	 * This method commits the user authentication and associates principals
	 * with the user
	 * @see javax.security.auth.spi.LoginModule#commit()
	 */
	public boolean commit() throws LoginException {

    if (logger.isDebugEnabled())
		  logger.debug("commit() entered.");

		// If login() did not succeed, this module takes no part and returns false without touching
		// the Subject.
		if (loginFlag) {
			if (principals != null) {
				subject.getPrincipals().addAll(principals);
				commitFlag = true;
				principals = null;
        if (logger.isDebugEnabled())
				  logger.debug("commit successful.");
				return true;
			} else {
				// A subclass that reports success but never calls addPrincipal() causes commit to
				// fail here.
				throw new LoginException("No principals associated with the user");
			}
		} else {
			principals = null;
			return false;
		}

	}
	
	/**
	 * This method executes when the commit phase fails
	 * @see javax.security.auth.spi.LoginModule#abort()
	 */
	public boolean abort() throws LoginException {

		if (logger.isDebugEnabled())
			logger.debug("abort() entered.");

		// Three cases: nothing to undo when login failed; only local state to drop when login
		// succeeded but commit did not run; a full logout when the Subject was already changed.
		if (!loginFlag) {
			return false;
		} else if (!commitFlag) {
			loginFlag = false;
			principals = null;
		} else {
			// if we committed, but the overall authentication failed, then
			// clean up everything
			logout();
		}

		return true;
	}

	/**
	 * This method performs the logout phase
	 * @see javax.security.auth.spi.LoginModule#logout()
	 */
	public boolean logout() throws LoginException {

		if (logger.isDebugEnabled())
			logger.debug("logout()entered.");
		loginFlag = false;
		commitFlag = false;

		// remove this LoginModule's principals
		if (subject != null) {
			// Removes from the Subject only principals this module still holds in its pending set.
			if (subject.getPrincipals() != null && principals != null) {
				subject.getPrincipals().removeAll(principals);
			}
		}

		principals = null;
		return true;
	}

	/**
	 * This method adds a principal to the class' Set of principals.
	 * 
	 * @param principal
	 */
	protected void addPrincipal(Principal principal) {
		// The set is created lazily, so principals stays null until a subclass grants at least
		// one.
		if (principals == null) {
			principals = new HashSet();
		}
		principals.add(principal);
	}

}
