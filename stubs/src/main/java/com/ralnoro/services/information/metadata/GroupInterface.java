package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's group interface (not available): a group object of the repository.
 */
public interface GroupInterface extends MetadataInterface {
}
