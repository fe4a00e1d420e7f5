package com.ralnoro.services.information.metadata;

import java.io.Serializable;

/**
 * Stand-in for the maker's identity reference (not available): a user or group named by the URL
 * of its principal.
 */
public class ReferenceIdentity implements Serializable {

  static final long serialVersionUID = 1L;

  private final String principal;

  public ReferenceIdentity(String principal) {
    this.principal = principal;
  }

  public String getPrincipal() {
    return principal;
  }

  public String toString() {
    return principal;
  }
}
