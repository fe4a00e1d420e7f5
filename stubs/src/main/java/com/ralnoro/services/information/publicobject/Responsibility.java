package com.ralnoro.services.information.publicobject;

/**
 * Stand-in for the maker's public object library (not available): a person or group responsible
 * for an object, in a role. Only passed along by the callers here.
 */
public class Responsibility implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final String party;
  private final String role;

  public Responsibility(String party, String role) {
    this.party = party;
    this.role = role;
  }

  public String getParty() {
    return party;
  }

  public String getRole() {
    return role;
  }
}
