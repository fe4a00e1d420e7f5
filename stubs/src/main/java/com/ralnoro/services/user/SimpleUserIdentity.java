package com.ralnoro.services.user;

/**
 * Stand-in for the maker's simple user identity (not available): a user id and password in an
 * authentication domain.
 */
public class SimpleUserIdentity implements UserIdentityInterface {

  static final long serialVersionUID = 1L;

  private final String principal;
  private final String credential;
  private final String domain;

  public SimpleUserIdentity(String principal, String credential, String domain) {
    this.principal = principal;
    this.credential = credential;
    this.domain = domain;
  }

  public Object getPrincipal() {
    return principal;
  }

  public Object getCredential() {
    return credential;
  }

  public String getDomain() {
    return domain;
  }
}
