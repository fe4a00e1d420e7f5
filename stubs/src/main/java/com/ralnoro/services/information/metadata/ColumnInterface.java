package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's column interface (not available): a column of a table.
 */
public interface ColumnInterface extends MetadataInterface {
}
