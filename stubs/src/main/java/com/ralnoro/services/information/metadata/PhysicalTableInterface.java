package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's physical table interface (not available): a table of a library,
 * with its columns.
 */
public interface PhysicalTableInterface extends MetadataInterface {
}
