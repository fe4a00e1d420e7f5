package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's property group interface (not available): a group of properties.
 */
public interface PropertyGroupInterface extends MetadataInterface {
}
