package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's document interface (not available): a document object of the
 * repository.
 */
public interface DocumentInterface extends MetadataInterface {
}
