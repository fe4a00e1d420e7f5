package com.ralnoro.svcs.authentication.client;

import java.io.Serializable;

/**
 * Stand-in for the maker's authentication client security context (not available): who calls a
 * service (name) and the key of the session that authenticated them.
 */
public class SecurityContext implements Serializable {

  static final long serialVersionUID = 1L;

  private final String name;
  private final String key;

  public SecurityContext(String name, String key) {
    this.name = name;
    this.key = key;
  }

  public String getName() { return name; }
  public String getKey() { return key; }
}
