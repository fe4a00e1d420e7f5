package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's identity group interface (not available): a group of users (and
 * groups) known to the repository.
 */
public interface IdentityGroupInterface extends IdentityInterface {
}
