package com.ralnoro.analytics.modelmanager.server;

/**
 * Stand-in for the maker's Model Manager server (not available): a login the user holds for an
 * authentication domain.
 */
public class AuthenticationEntry implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final String domain;
  private final String userId;

  public AuthenticationEntry(String domain, String userId) {
    this.domain = domain;
    this.userId = userId;
  }

  public String getDomain() {
    return domain;
  }

  public String getUserId() {
    return userId;
  }
}
