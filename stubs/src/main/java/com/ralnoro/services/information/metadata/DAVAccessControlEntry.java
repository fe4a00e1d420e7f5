package com.ralnoro.services.information.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's WebDAV access control entry (not available): the permissions granted
 * or denied to one identity on an object.
 */
public class DAVAccessControlEntry implements AccessControlEntryInterface {

  static final long serialVersionUID = 1L;

  private final ReferenceIdentity identity;
  private final List permissions;
  private final boolean inherited;
  private final boolean protectedEntry;

  public DAVAccessControlEntry(ReferenceIdentity identity, List permissions, boolean inherited,
                               boolean protectedEntry) {
    this.identity = identity;
    this.permissions = new ArrayList(permissions);
    this.inherited = inherited;
    this.protectedEntry = protectedEntry;
  }

  public ReferenceIdentity getIdentity() {
    return identity;
  }

  public List getPermissions() {
    return new ArrayList(permissions);
  }

  public boolean isInherited() {
    return inherited;
  }

  public boolean isProtected() {
    return protectedEntry;
  }
}
