package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's identity interface (not available): a user or group known to the
 * repository.
 */
public interface IdentityInterface extends MetadataInterface {
}
