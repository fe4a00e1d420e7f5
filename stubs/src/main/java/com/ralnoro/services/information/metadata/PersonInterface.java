package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's information services person interface (not available): the metadata
 * object of a user, an identity that belongs to groups.
 */
public interface PersonInterface extends IdentityInterface {
}
