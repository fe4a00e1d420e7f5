/*
 * Returns the stored password text unchanged, since decode is an identity function, so a null
 * input gives null.
 */
package com.ralnoro.util;

/**
 * Stored-password text as the LDAP settings hold it. No encoded form is read here: a stored
 * password is taken as it is written, so the settings must hold it in plain text (or name a
 * decrypter class instead).
 */
public final class SasPasswordString {

  private SasPasswordString() {}

  public static String decode(String stored) {
    return stored;
  }
}
