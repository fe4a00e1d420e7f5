package com.ralnoro.services.information.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's identity group object (not available): a group, with the groups it is
 * directly a member of.
 */
public class IdentityGroup extends Metadata implements IdentityGroupInterface {

  static final long serialVersionUID = 1L;

  private final List<IdentityInterface> groups = new ArrayList<IdentityInterface>();

  public IdentityGroup(String name, IdentityInterface... groups) {
    entity.name = name;
    entity.type = "IdentityGroup";
    for (IdentityInterface g : groups) {
      this.groups.add(g);
    }
  }

  public List<? extends IdentityInterface> getIdentityGroups() {
    return new ArrayList<IdentityInterface>(groups);
  }
}
