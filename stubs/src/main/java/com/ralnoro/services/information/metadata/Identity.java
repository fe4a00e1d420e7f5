package com.ralnoro.services.information.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's identity object (not available): a user (person) or group with the
 * groups it is directly a member of.
 */
public class Identity extends Metadata implements PersonInterface {

  static final long serialVersionUID = 1L;

  private final List<IdentityInterface> groups = new ArrayList<IdentityInterface>();

  public Identity(String name) {
    entity.name = name;
  }

  public Identity(String name, IdentityInterface... groups) {
    this(name);
    for (IdentityInterface g : groups) {
      this.groups.add(g);
    }
  }

  public List<? extends IdentityInterface> getIdentityGroups() {
    return new ArrayList<IdentityInterface>(groups);
  }

  public String getDisplayName() {
    String display = entity.attributes.get("DisplayName");
    return display != null ? display : entity.name;
  }
}
