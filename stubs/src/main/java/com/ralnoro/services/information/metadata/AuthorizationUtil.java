package com.ralnoro.services.information.metadata;

import java.util.List;

/**
 * Stand-in for the maker's authorization helper (not available): the access controls of one
 * object.
 */
public class AuthorizationUtil implements AuthorizationUtilInterface {

  private final List<AccessControlEntryInterface> accessControls;

  public AuthorizationUtil(List<AccessControlEntryInterface> accessControls) {
    this.accessControls = accessControls;
  }

  public List<AccessControlEntryInterface> getAccessControls() {
    return accessControls;
  }
}
