/*
 * One-method contract the application reaches by a configured class name.
 */
package com.ralnoro.aml.security;

/**
 * Implemented by a site's class that turns the stored LDAP administrator password back into
 * plain text (named by passwordDecrypterClass in the LDAP properties).
 */
public interface Decrypter {

	String decrypt(String encrypted);
}
