package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's library interface (not available): a data library with a libref
 * and tables.
 */
public interface SASLibraryInterface extends MetadataInterface {
}
