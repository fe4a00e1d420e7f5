package com.ralnoro.analytics.modelmanager.server;

/**
 * Stand-in for the maker's Model Manager server (not available): selects logins by
 * authentication domain (all when the domain is null).
 */
public class AuthenticationFilter implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String domain;

  public String getDomain() {
    return domain;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  public boolean accepts(AuthenticationEntry entry) {
    return domain == null || domain.equalsIgnoreCase(entry.getDomain());
  }
}
