package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's property interface (not available): a named property object.
 */
public interface PropertyInterface extends MetadataInterface {
}
