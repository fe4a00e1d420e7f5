package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's property set interface (not available): a set of properties.
 */
public interface PropertySetInterface extends MetadataInterface {
}
