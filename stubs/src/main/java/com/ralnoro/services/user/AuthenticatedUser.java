package com.ralnoro.services.user;

import com.ralnoro.services.information.metadata.Identity;

import java.util.Locale;

/**
 * Stand-in for the maker's authenticated user context (not available): a user who logged on to a
 * metadata server: its person object is the identity of its name.
 */
public class AuthenticatedUser extends UserContext {

  public AuthenticatedUser(String name) {
    this(name, null);
  }

  public AuthenticatedUser(String name, Locale locale) {
    super(name, locale, null);
    setPerson(new Identity(name));
  }
}
