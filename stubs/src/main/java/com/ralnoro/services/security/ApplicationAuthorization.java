package com.ralnoro.services.security;

/**
 * Stand-in for the maker's application authorization (not available): an action (capability) a
 * user may take in an application, by its identifier.
 */
public class ApplicationAuthorization implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final String actionIdentifier;

  public ApplicationAuthorization(String actionIdentifier) {
    this.actionIdentifier = actionIdentifier;
  }

  public String getActionIdentifier() {
    return actionIdentifier;
  }
}
