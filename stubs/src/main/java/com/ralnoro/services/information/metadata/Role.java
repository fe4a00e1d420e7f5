package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's role object (not available): a role (an identity group of type Role).
 */
public class Role extends IdentityGroup implements RoleInterface {

  static final long serialVersionUID = 1L;

  public Role(String name, IdentityInterface... groups) {
    super(name, groups);
    entity.type = "Role";
  }
}
