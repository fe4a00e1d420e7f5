package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's role interface (not available): a role, a group whose members may take
 * the role's actions.
 */
public interface RoleInterface extends IdentityGroupInterface {
}
