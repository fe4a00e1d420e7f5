/*
 * One-method contract that maps a request to a user name, loaded by configured class name.
 */
package com.ralnoro.aml.security;

import javax.servlet.http.HttpServletRequest;

/**
 * Implemented by a site's class that tells, under EXTERNAL security, which user sent a request
 * (named by sasaml.security.external.publicCredentialsClass).
 */
public interface PublicCredentials {

	String getUserName(HttpServletRequest request);
}
