package com.ralnoro.services.user;

/**
 * Stand-in for the maker's user services profile domain (not available): names the domain
 * (such as an application) whose part of a profile is loaded.
 */
public class ProfileDomain implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final String name;

  public ProfileDomain(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
