package com.ralnoro.services.information.browse;

import com.ralnoro.services.information.metadata.MetadataInterface;

/**
 * Stand-in for the maker's information services browse interface (not available): a metadata
 * object as a browser shows it (its attributes).
 */
public interface BrowseMetadataInterface extends MetadataInterface {
}
