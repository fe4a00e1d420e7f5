package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's information services person interface (not available): the metadata
 * object of a user. Only passed along by the callers here.
 */
public interface PersonInterface extends MetadataInterface {
}
